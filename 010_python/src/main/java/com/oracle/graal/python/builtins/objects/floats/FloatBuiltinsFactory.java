/*
 * Supplies the node factories for the float builtins, and the node classes that run the str, repr
 * and format operations on floats. Each node keeps an int state_ whose low bits record which
 * specialization cases it has seen and whose higher bits record which implicit conversion turned
 * the argument into a double or String. execute tests those bits against the argument and runs a
 * matching case directly. If no case matches, it leaves compiled code and calls
 * executeAndSpecialize. That method takes the node lock, adds bits and any child nodes, then
 * either runs the case or throws UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.objects.floats;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.common.FormatNodeBase;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypes;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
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

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so callers can read or replace
     * entries but add and remove throw UnsupportedOperationException; each entry is the single
     * shared instance of its factory.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(StrNodeFactory.getInstance(), ReprNodeFactory.getInstance(),
                FormatNodeFactory.getInstance(), AbsNodeFactory.getInstance(), BoolNodeFactory.getInstance(),
                IntNodeFactory.getInstance(), FloatNodeFactory.getInstance(), AddNodeFactory.getInstance(),
                SubNodeFactory.getInstance(), MulNodeFactory.getInstance(), PowerNodeFactory.getInstance(),
                FloorDivNodeFactory.getInstance(), DivModNodeFactory.getInstance(), HashNodeFactory.getInstance(),
                FromHexNodeFactory.getInstance(), HexNodeFactory.getInstance(), ModNodeFactory.getInstance(),
                DivNodeFactory.getInstance(), RoundNodeFactory.getInstance(), EqNodeFactory.getInstance(),
                NeNodeFactory.getInstance(), LtNodeFactory.getInstance(), LeNodeFactory.getInstance(),
                GtNodeFactory.getInstance(), GeNodeFactory.getInstance(), PosNodeFactory.getInstance(),
                NegNodeFactory.getInstance(), RealNodeFactory.getInstance(), ImagNodeFactory.getInstance(),
                AsIntegerRatioFactory.getInstance(), ConjugateNodeFactory.getInstance(),
                GetFormatNodeFactory.getInstance(), IsIntegerNodeFactory.getInstance());
    }

    /**
     * Stateless singleton that builds str nodes; it carries no per-node data, so one instance is
     * shared by every caller of getInstance.
     */
    @GeneratedBy(FloatBuiltins.StrNode.class)
    static final class StrNodeFactory implements NodeFactory<FloatBuiltins.StrNode> {

        /**
         * Created eagerly when the class is initialized, so getInstance never allocates and always
         * returns the same object.
         */
        private static final StrNodeFactory STR_NODE_FACTORY_INSTANCE = new StrNodeFactory();

        private StrNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.StrNode> getNodeClass() {
            return FloatBuiltins.StrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry means the node is executed with one evaluated argument.
            return Arrays.asList(
                    Node.class
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature: the only accepted createNode form takes no constructor
            // arguments.
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }

        @Override
        public FloatBuiltins.StrNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected rather than ignored, so a caller passing
            // node arguments fails fast.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.StrNode> getInstance() {
            return STR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Every call yields a fresh node with state_ zero, so it starts uninitialized and
         * specializes on its first execution.
         */
        public static FloatBuiltins.StrNode create() {
            return (new FloatBuiltinsFactory.StrNodeFactory.StrNodeGen());
        }

        /**
         * Node that picks between two cases: an argument convertible to double, or a native object
         * that is a float subtype.
         */
        @GeneratedBy(FloatBuiltins.StrNode.class)
        static final class StrNodeGen extends FloatBuiltins.StrNode {

            // bit 0: double specialization, bit 1: native float specialization, bits 2-3: implicit double cast
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Filled lazily on the native path of executeAndSpecialize; it is always assigned
             * before state bit 1 is set, so the fast path can dereference it once it sees that
             * bit.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Holder for the three child nodes of the native case, installed once together with
             * state bit 1; null until then.
             */
            @Child private NativeFloatData nativeFloat_cache;

            private StrNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The volatile field is read once into a local so every test in this call uses one
                // consistent snapshot of the bits.
                int state = state_;
                // Bits 2-3 hold the cast code for the double conversion; for example state 5
                // (binary 0101) gives bit 0 set and cast code (5 & 0xc) >>> 2 = 1.
                if ((state & 1) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0xc) >>> 2, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc) >>> 2, arg0Value);
                    return str(arg0Value_);
                }
                // The float-subtype check is repeated on every call because the cached nodes only
                // proved it for earlier objects; a native object that fails it falls through to
                // respecialization.
                if ((state & 2) != 0 && PythonArithmeticTypes.isNativeObject(arg0Value)) {
                    PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                    NativeFloatData s2_ = this.nativeFloat_cache;
                    if (s2_ != null) {
                        TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                        PythonContext context__ = pythonLanguageContextReference__.get();
                        if (s2_.getFloat_.isFloatSubtype(frameValue, arg0Value_, s2_.getClass_, s2_.isSubtype_, context__)) {
                            return doNativeFloat(frameValue, arg0Value_, context__, s2_.getClass_, s2_.isSubtype_, s2_.getFloat_);
                        }
                    }
                }
                // Reaching here means the current state does not cover the argument, so compiled
                // code is discarded before the node rewrites its state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Runs under the node lock and tests the cases in the same order as execute; bits are
             * only ever added here, never cleared, so the node can only widen.
             */
            private String executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    int doubleCast0;
                    // specializeImplicitDouble returns a nonzero cast code when the value can
                    // become a double and zero when it cannot, which is why zero skips this case.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        // The cast code is ORed into bits 2-3, so codes seen on different calls
                        // accumulate; codes 1 and 2 seen in turn leave 3 there.
                        state |= doubleCast0 << 2;
                        this.state_ = state |= 1;
                        // The lock is released before running the case so it is not held during
                        // the operation; clearing hasLock stops the finally block from unlocking a
                        // second time.
                        lock.unlock();
                        hasLock = false;
                        return str(arg0Value_);
                    }
                    // Stays null unless the native path runs; it is only read on that path.
                    PythonContext context__ = null;
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        NativeFloatData s2_ = this.nativeFloat_cache;
                        boolean NativeFloat_duplicateFound_ = false;
                        // When the native case already exists, the cached children are tried first
                        // so a matching object reuses them instead of building new ones.
                        if ((state & 2) != 0) {
                            TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__1 = pythonLanguageContextReference_;
                            if (pythonLanguageContextReference__1 == null) {
                                this.pythonLanguageContextReference_ = pythonLanguageContextReference__1 = super.lookupContextReference(PythonLanguage.class);
                            }
                            context__ = pythonLanguageContextReference__1.get();
                            if (s2_.getFloat_.isFloatSubtype(frameValue, arg0Value_, s2_.getClass_, s2_.isSubtype_, context__)) {
                                NativeFloat_duplicateFound_ = true;
                            }
                        }
                        // No cached match, so fresh children are created; insert adopts them into
                        // this node's tree so they can be executed.
                        if (!NativeFloat_duplicateFound_) {
                            TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__2 = pythonLanguageContextReference_;
                            if (pythonLanguageContextReference__2 == null) {
                                this.pythonLanguageContextReference_ = pythonLanguageContextReference__2 = super.lookupContextReference(PythonLanguage.class);
                            }
                            context__ = pythonLanguageContextReference__2.get();
                            GetClassNode getClass__ = super.insert(GetClassNode.create());
                            IsSubtypeNode isSubtype__ = super.insert(IsSubtypeNode.create());
                            CExtNodes.FromNativeSubclassNode getFloat__ = super.insert(CExtNodes.FromNativeSubclassNode.create());
                            // The extra (state & 2) == 0 test installs the holder at most once; if
                            // the bit is already set and the cached nodes rejected the object, the
                            // fresh nodes are not kept and control reaches the exception below.
                            if (getFloat__.isFloatSubtype(frameValue, arg0Value_, getClass__, isSubtype__, context__) && (state & 2) == 0) {
                                s2_ = super.insert(new NativeFloatData());
                                s2_.getClass_ = s2_.insertAccessor(getClass__);
                                s2_.isSubtype_ = s2_.insertAccessor(isSubtype__);
                                s2_.getFloat_ = s2_.insertAccessor(getFloat__);
                                // The cache field is written before the state bit, so a thread
                                // that sees bit 1 finds the holder; the fast path also checks for
                                // null.
                                this.nativeFloat_cache = s2_;
                                this.state_ = state |= 2;
                                NativeFloat_duplicateFound_ = true;
                            }
                        }
                        // True either from a cached-node match or from a new holder, so s2_ is
                        // non-null whenever this branch runs.
                        if (NativeFloat_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doNativeFloat(frameValue, arg0Value_, context__, s2_.getClass_, s2_.isSubtype_, s2_.getFloat_);
                        }
                    }
                    // The value is neither convertible to double nor a native float subtype; the
                    // array holds one null because no child node produced the argument.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only bits 0-1 count: state 0b0101 has low bits 01, a single case, so it is
             * MONOMORPHIC; state 0b0111 has low bits 11, whose lowest one bit 1 differs from 3, so
             * it is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.lowestOneBit(state & 0b11) == (state & 0b11)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Groups the three native-case children so one field write publishes all of them at
             * once.
             */
            @GeneratedBy(FloatBuiltins.StrNode.class)
            private static final class NativeFloatData extends Node {

                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode getFloat_;

                NativeFloatData() {
                }

                /**
                 * Reports NONE so the holder adds nothing to the node's own cost.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the outer node can adopt children under this
                    // holder instead of under itself.
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Stateless singleton that builds repr nodes, laid out the same way as the str factory.
     */
    @GeneratedBy(FloatBuiltins.ReprNode.class)
    static final class ReprNodeFactory implements NodeFactory<FloatBuiltins.ReprNode> {

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        private ReprNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.ReprNode> getNodeClass() {
            return FloatBuiltins.ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One evaluated argument, the value whose repr is wanted.
            return Arrays.asList(
                    Node.class
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // createNode accepts only the empty argument form.
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }

        @Override
        public FloatBuiltins.ReprNode createNode(Object... arguments) {
            // A call with any arguments throws instead of building a node.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new node with state_ zero.
         */
        public static FloatBuiltins.ReprNode create() {
            return (new FloatBuiltinsFactory.ReprNodeFactory.ReprNodeGen());
        }

        /**
         * Repr node with the same two cases and bit layout as the str node; both cases call the
         * methods that ReprNode provides.
         */
        @GeneratedBy(FloatBuiltins.ReprNode.class)
        static final class ReprNodeGen extends FloatBuiltins.ReprNode {

            // bit 0: double specialization, bit 1: native float specialization, bits 2-3: implicit double cast
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Assigned in executeAndSpecialize before bit 1 is set, so the fast path needs no null
             * check on it.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Native-case children, installed once with state bit 1.
             */
            @Child private NativeFloatData nativeFloat_cache;

            private ReprNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // One volatile read gives a single snapshot for all tests below.
                int state = state_;
                // The cast code in bits 2-3 must still accept this argument; a value of another
                // type falls through to respecialization.
                if ((state & 1) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0xc) >>> 2, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc) >>> 2, arg0Value);
                    // This case calls the str method as resolved on ReprNode, with the converted
                    // double.
                    return str(arg0Value_);
                }
                // Needs both bit 1 and a holder, and the float-subtype test is rerun for each
                // object.
                if ((state & 2) != 0 && PythonArithmeticTypes.isNativeObject(arg0Value)) {
                    PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                    NativeFloatData s2_ = this.nativeFloat_cache;
                    if (s2_ != null) {
                        TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                        PythonContext context__ = pythonLanguageContextReference__.get();
                        if (s2_.getFloat_.isFloatSubtype(frameValue, arg0Value_, s2_.getClass_, s2_.isSubtype_, context__)) {
                            return doNativeFloat(frameValue, arg0Value_, context__, s2_.getClass_, s2_.isSubtype_, s2_.getFloat_);
                        }
                    }
                }
                // The state does not cover this argument, so compiled code is invalidated before
                // rewriting.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Mirrors execute's order under the node lock and only adds bits.
             */
            private String executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    int doubleCast0;
                    // A zero cast code means the value cannot become a double, so this case is
                    // skipped.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        // Cast codes accumulate by OR across calls.
                        state |= doubleCast0 << 2;
                        this.state_ = state |= 1;
                        // Unlock happens before the operation runs; hasLock false keeps finally
                        // from unlocking again.
                        lock.unlock();
                        hasLock = false;
                        return str(arg0Value_);
                    }
                    PythonContext context__ = null;
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        NativeFloatData s2_ = this.nativeFloat_cache;
                        boolean NativeFloat_duplicateFound_ = false;
                        // Cached children are tried first when the native case exists, so no new
                        // nodes are built for a match.
                        if ((state & 2) != 0) {
                            TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__1 = pythonLanguageContextReference_;
                            if (pythonLanguageContextReference__1 == null) {
                                this.pythonLanguageContextReference_ = pythonLanguageContextReference__1 = super.lookupContextReference(PythonLanguage.class);
                            }
                            context__ = pythonLanguageContextReference__1.get();
                            if (s2_.getFloat_.isFloatSubtype(frameValue, arg0Value_, s2_.getClass_, s2_.isSubtype_, context__)) {
                                NativeFloat_duplicateFound_ = true;
                            }
                        }
                        // Fresh children are built and adopted only when no cached match was
                        // found.
                        if (!NativeFloat_duplicateFound_) {
                            TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__2 = pythonLanguageContextReference_;
                            if (pythonLanguageContextReference__2 == null) {
                                this.pythonLanguageContextReference_ = pythonLanguageContextReference__2 = super.lookupContextReference(PythonLanguage.class);
                            }
                            context__ = pythonLanguageContextReference__2.get();
                            GetClassNode getClass__ = super.insert(GetClassNode.create());
                            IsSubtypeNode isSubtype__ = super.insert(IsSubtypeNode.create());
                            CExtNodes.FromNativeSubclassNode getFloat__ = super.insert(CExtNodes.FromNativeSubclassNode.create());
                            // The holder is installed only while bit 1 is clear; a later mismatch
                            // with the bit set ends in the exception.
                            if (getFloat__.isFloatSubtype(frameValue, arg0Value_, getClass__, isSubtype__, context__) && (state & 2) == 0) {
                                s2_ = super.insert(new NativeFloatData());
                                s2_.getClass_ = s2_.insertAccessor(getClass__);
                                s2_.isSubtype_ = s2_.insertAccessor(isSubtype__);
                                s2_.getFloat_ = s2_.insertAccessor(getFloat__);
                                // Field written before the bit so readers that see bit 1 find the
                                // holder.
                                this.nativeFloat_cache = s2_;
                                this.state_ = state |= 2;
                                NativeFloat_duplicateFound_ = true;
                            }
                        }
                        if (NativeFloat_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doNativeFloat(frameValue, arg0Value_, context__, s2_.getClass_, s2_.isSubtype_, s2_.getFloat_);
                        }
                    }
                    // Neither case applies; one null entry because the argument came from no child
                    // node.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost from bits 0-1 only: one bit set is MONOMORPHIC, both are POLYMORPHIC, none is
             * UNINITIALIZED.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.lowestOneBit(state & 0b11) == (state & 0b11)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Holder that publishes the three native-case children with one field write.
             */
            @GeneratedBy(FloatBuiltins.ReprNode.class)
            private static final class NativeFloatData extends Node {

                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode getFloat_;

                NativeFloatData() {
                }

                /**
                 * Contributes no cost of its own.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the outer node insert children under this holder.
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Stateless singleton that builds format nodes.
     */
    @GeneratedBy(FloatBuiltins.FormatNode.class)
    static final class FormatNodeFactory implements NodeFactory<FloatBuiltins.FormatNode> {

        private static final FormatNodeFactory FORMAT_NODE_FACTORY_INSTANCE = new FormatNodeFactory();

        private FormatNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.FormatNode> getNodeClass() {
            return FloatBuiltins.FormatNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two evaluated arguments: the value and then the format spec.
            return Arrays.asList(
                    Node.class,
                    Node.class
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Only the empty constructor-argument form is accepted.
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }

        @Override
        public FloatBuiltins.FormatNode createNode(Object... arguments) {
            // Non-empty argument arrays are rejected.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.FormatNode> getInstance() {
            return FORMAT_NODE_FACTORY_INSTANCE;
        }

        /**
         * New node per call, starting with state_ zero.
         */
        public static FloatBuiltins.FormatNode create() {
            return (new FloatBuiltinsFactory.FormatNodeFactory.FormatNodeGen());
        }

        /**
         * Chooses by the format spec: an empty spec goes through a __str__ call, and a non-empty
         * spec with a double-convertible value goes to formatPF.
         */
        @GeneratedBy(FloatBuiltins.FormatNode.class)
        static final class FormatNodeGen extends FloatBuiltins.FormatNode {

            // bit 0: empty format string, bit 1: formatPF, bits 2-3: implicit string cast, bits 4-5: implicit double cast
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created and inserted only when the first empty spec is seen; null before that.
             */
            @Child private LookupAndCallUnaryNode formatEmptyString_lookupAndCallNode_;

            private FormatNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Single volatile read so the tests share one snapshot.
                int state = state_;
                // Both cases need the spec converted to String with the cast code in bits 2-3, so
                // this outer test covers either bit being set.
                if ((state & 3) != 0 && PythonArithmeticTypesGen.isImplicitString((state & 0xc) >>> 2, arg1Value)) {
                    String arg1Value_ = PythonArithmeticTypesGen.asImplicitString((state & 0xc) >>> 2, arg1Value);
                    // The empty-spec case ignores the value's type and calls __str__ through the
                    // cached lookup node.
                    if ((state & 1) != 0 && arg1Value_.isEmpty()) {
                        return FormatNodeBase.formatEmptyString(frameValue, arg0Value, arg1Value_, formatEmptyString_lookupAndCallNode_);
                    }
                    // Bits 4-5 hold the double cast; for example state 22 (binary 10110) gives bit
                    // 1 set, string cast (22 & 0xc) >>> 2 = 1 and double cast (22 & 0x30) >>> 4 =
                    // 1.
                    if ((state & 2) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0x30) >>> 4, arg0Value)) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x30) >>> 4, arg0Value);
                        // The non-empty guard keeps this case apart from the empty-spec case, so a
                        // given spec matches only one of them.
                        if (!arg1Value_.isEmpty()) {
                            return formatPF(arg0Value_, arg1Value_);
                        }
                    }
                }
                // No recorded case matches, so compiled code is invalidated before the node
                // specializes further.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Under the lock the spec must convert to String first; any spec that cannot convert
             * always ends in the exception.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    int stringCast1;
                    if ((stringCast1 = PythonArithmeticTypesGen.specializeImplicitString(arg1Value)) != 0) {
                        String arg1Value_ = PythonArithmeticTypesGen.asImplicitString(stringCast1, arg1Value);
                        if (arg1Value_.isEmpty()) {
                            // The lookup node is inserted before bit 0 is published, so the fast
                            // path never sees the bit with a null node.
                            this.formatEmptyString_lookupAndCallNode_ = super.insert(LookupAndCallUnaryNode.create("__str__"));
                            // Only the string cast code is recorded here because this case never
                            // converts the value.
                            state |= stringCast1 << 2;
                            this.state_ = state |= 1;
                            lock.unlock();
                            hasLock = false;
                            // Lock already released, so the __str__ call runs without holding it.
                            return FormatNodeBase.formatEmptyString(frameValue, arg0Value, arg1Value_, formatEmptyString_lookupAndCallNode_);
                        }
                        int doubleCast0;
                        // A zero code means the value cannot become a double, and with a non-empty
                        // spec that leaves no case.
                        if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                            double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                            // Always true here because an empty spec returned above; it mirrors
                            // the fast-path guard.
                            if (!arg1Value_.isEmpty()) {
                                // Both cast codes are ORed in, the double code into bits 4-5 and
                                // the string code into bits 2-3, before bit 1 is set.
                                state |= doubleCast0 << 4;
                                state |= stringCast1 << 2;
                                this.state_ = state |= 2;
                                lock.unlock();
                                hasLock = false;
                                return formatPF(arg0Value_, arg1Value_);
                            }
                        }
                    }
                    // Two null entries, one for each argument, because neither came from a child
                    // node.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    // Unlocks only on paths that have not released the lock already.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bits 0-1 decide cost: a node that has seen only empty specs, or only non-empty ones,
             * is MONOMORPHIC, and one that has seen both is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.lowestOneBit(state & 0b11) == (state & 0b11)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }
}
