/*
 * Supplies the specializing node classes and singleton factories for four operator-module
 * builtins: truth testing, item lookup, digest comparison and index conversion. getFactories hands
 * out the four factory singletons, and each factory's create builds a fresh node whose stateBits
 * start at zero. On every call a node tests its stateBits against the argument types. If no active
 * specialization fits, it drops to the interpreter with transferToInterpreterAndInvalidate and
 * runs executeAndSpecialize, which ORs in the matching bit and runs that specialization. The item
 * and index nodes take the node lock while they rewrite their state. The index node also keeps a
 * bounded linked cache of per-receiver libraries and swaps it for an uncached library once the
 * cache is full.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.sequence.PSequence;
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

@GeneratedBy(OperatorModuleBuiltins.class)
public final class OperatorModuleBuiltinsFactory {

    /**
     * Resolved once and shared by every IndexNodeGen: create(objValue) builds a library cached for
     * one receiver, and getUncached(objValue) returns a general one used after the cache has been
     * given up.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // The list holds the four factories in the order truth, item lookup, digest comparison,
        // index. The raw NodeFactory array is widened to the declared element type by an unchecked
        // conversion.
        return Arrays.asList(new NodeFactory[]{TruthNodeFactory.getInstance(), GetItemNodeFactory.getInstance(),
                        CompareDigestNodeFactory.getInstance(), IndexNodeFactory.getInstance()});
    }

    @GeneratedBy(OperatorModuleBuiltins.TruthNode.class)
    @SuppressWarnings("unused")
    public static final class TruthNodeFactory implements NodeFactory<OperatorModuleBuiltins.TruthNode> {

        /**
         * The constructor is private, so this instance, returned by getInstance, is the only
         * TruthNodeFactory.
         */
        private static final TruthNodeFactory TRUTH_NODE_FACTORY_INSTANCE = new TruthNodeFactory();

        private TruthNodeFactory() {
        }

        @Override
        public Class<OperatorModuleBuiltins.TruthNode> getNodeClass() {
            return OperatorModuleBuiltins.TruthNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares one executed argument, the operand whose truth value is computed.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature: nodes are built with no constructor arguments, which
            // matches the length check in createNode.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public OperatorModuleBuiltins.TruthNode createNode(Object... arguments) {
            // Only the zero-argument form is accepted. Any argument at all makes it throw
            // IllegalArgumentException rather than ignore the extras.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<OperatorModuleBuiltins.TruthNode> getInstance() {
            return TRUTH_NODE_FACTORY_INSTANCE;
        }

        public static OperatorModuleBuiltins.TruthNode create() {
            // Every call returns a new node with stateBits 0, so its first execution always goes
            // through executeAndSpecialize.
            return new TruthNodeGen();
        }

        @GeneratedBy(OperatorModuleBuiltins.TruthNode.class)
        public static final class TruthNodeGen extends OperatorModuleBuiltins.TruthNode {

            // bits 0-6: active specializations; bits 7-9, 10-11 and 12-13: implicit casts for long, double and String
            @CompilerDirectives.CompilationFinal private int stateBits;

            private TruthNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xValue) {
                // State is read once into a local so that every test in this call sees the same
                // snapshot of the specialization bits.
                int state = stateBits;
                // The branches are tested in the same priority order that executeAndSpecialize
                // uses to activate them. The first active specialization whose type test passes
                // handles the value.
                if ((state & 0b1) != 0 /* is: doBoolean */ && xValue instanceof Boolean) {
                    boolean xValue_ = (boolean) xValue;
                    return doBoolean(xValue_);
                } else if ((state & 0b10) != 0 /* is: doNone */ && xValue instanceof PNone) {
                    PNone xValue_ = (PNone) xValue;
                    return doNone(xValue_);
                } else if ((state & 0b100) != 0 /* is: doInt */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000) >>> 7, xValue)) {
                    long xValue_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000) >>> 7, xValue);
                    return doInt(xValue_);
                } else if ((state & 0b1000) != 0 /* is: doPInt */ && xValue instanceof PInt) {
                    PInt xValue_ = (PInt) xValue;
                    return doPInt(xValue_);
                } else if ((state & 0b10000) != 0 /* is: doDouble */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000000) >>> 10, xValue)) {
                    double xValue_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000000) >>> 10, xValue);
                    return doDouble(xValue_);
                } else if ((state & 0b100000) != 0 /* is: doString */ && PythonArithmeticTypesGen.isImplicitString((state & 0b11000000000000) >>> 12, xValue)) {
                    String xValue_ = PythonArithmeticTypesGen.asImplicitString((state & 0b11000000000000) >>> 12, xValue);
                    return doString(xValue_);
                } else if ((state & 0b1000000) != 0 /* is: fallback */ && fallbackGuard_(state, xValue)) {
                    return doObject(frameValue, xValue);
                } else {
                    // No active specialization fits. The node leaves compiled code, which is
                    // invalidated, and widens its state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, xValue);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean xValue) {
                int state = stateBits;
                if ((state & 0b1) != 0 /* is: doBoolean */) {
                    return doBoolean(xValue);
                } else if ((state & 0b100) != 0 /* is: doInt */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000) >>> 7, xValue)) {
                    long xValue_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000) >>> 7, xValue);
                    return doInt(xValue_);
                } else if ((state & 0b1000000) != 0 /* is: fallback */ && fallbackGuard_(state, xValue)) {
                    return doObject(frameValue, xValue);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The primitive is boxed so that one specialization routine serves every entry
                    // point.
                    return executeAndSpecialize(frameValue, (Object) xValue);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xValue) {
                int state = stateBits;
                if ((state & 0b10000) != 0 /* is: doDouble */) {
                    return doDouble(xValue);
                } else if ((state & 0b1000000) != 0 /* is: fallback */ && fallbackGuard_(state, xValue)) {
                    return doObject(frameValue, xValue);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, (Object) xValue);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int xValue) {
                int state = stateBits;
                if ((state & 0b100) != 0 /* is: doInt */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000) >>> 7, xValue)) {
                    long xValue_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000) >>> 7, xValue);
                    return doInt(xValue_);
                } else if ((state & 0b1000000) != 0 /* is: fallback */ && fallbackGuard_(state, xValue)) {
                    return doObject(frameValue, xValue);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, (Object) xValue);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long xValue) {
                int state = stateBits;
                if ((state & 0b100) != 0 /* is: doInt */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000) >>> 7, xValue)) {
                    long xValue_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000) >>> 7, xValue);
                    return doInt(xValue_);
                } else if ((state & 0b1000000) != 0 /* is: fallback */ && fallbackGuard_(state, xValue)) {
                    return doObject(frameValue, xValue);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, (Object) xValue);
                }
            }

            /**
             * Candidates are tried in fixed priority: Boolean, PNone, implicit long, PInt,
             * implicit double, implicit String, then anything else. Each branch ORs in its bit,
             * together with its cast code where it has one, and then runs. Bits are never cleared,
             * so the node can only widen. This node takes no lock here.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object xValue) {
                int state = stateBits;
                if (xValue instanceof Boolean) {
                    boolean xValue_ = (boolean) xValue;
                    this.stateBits = state = state | 0b1;
                    return doBoolean(xValue_);
                } else if (xValue instanceof PNone) {
                    PNone xValue_ = (PNone) xValue;
                    this.stateBits = state = state | 0b10;
                    return doNone(xValue_);
                }
                int xValue_cast0;
                // A nonzero result is the cast code for this value's source type. It is stored
                // shifted into bits 7-9 so that later calls reuse the same conversion.
                if ((xValue_cast0 = PythonArithmeticTypesGen.specializeImplicitLong(xValue)) != 0) {
                    long xValue_ = PythonArithmeticTypesGen.asImplicitLong(xValue_cast0, xValue);
                    this.stateBits = state = state | (xValue_cast0 << 7) | 0b100;
                    return doInt(xValue_);
                }
                if (xValue instanceof PInt) {
                    PInt xValue_ = (PInt) xValue;
                    this.stateBits = state = state | 0b1000;
                    return doPInt(xValue_);
                }
                int xValue_cast1;
                if ((xValue_cast1 = PythonArithmeticTypesGen.specializeImplicitDouble(xValue)) != 0) {
                    double xValue_ = PythonArithmeticTypesGen.asImplicitDouble(xValue_cast1, xValue);
                    // The double cast code occupies bits 10-11, beside the long field.
                    this.stateBits = state = state | (xValue_cast1 << 10) | 0b10000;
                    return doDouble(xValue_);
                }
                int xValue_cast2;
                if ((xValue_cast2 = PythonArithmeticTypesGen.specializeImplicitString(xValue)) != 0) {
                    String xValue_ = PythonArithmeticTypesGen.asImplicitString(xValue_cast2, xValue);
                    // The String cast code occupies bits 12-13, the last of the cast fields.
                    this.stateBits = state = state | (xValue_cast2 << 12) | 0b100000;
                    return doString(xValue_);
                }
                {
                    // Any value that no typed branch accepted activates the fallback. doObject is
                    // the only specialization that takes the frame.
                    this.stateBits = state = state | 0b1000000;
                    return doObject(frameValue, xValue);
                }
            }

            @Override
            public NodeCost getCost() {
                int state = stateBits;
                // 0b1111111 keeps only the seven specialization bits, so the cast-code fields
                // never affect the reported cost.
                if ((state & 0b1111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b1111111 & (state & 0b1111111) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * The guard returns false for PNone or PInt values whose own specialization is not yet
             * active, which forces respecialization instead of the generic path. It returns false
             * for any value convertible to long, double or String, whatever cast was recorded. If
             * the matching specialization were already active, its earlier branch would have taken
             * the value.
             */
            private static boolean fallbackGuard_(int state, Object xValue) {
                if ((state & 0b10) == 0 /* is-not: doNone */ && xValue instanceof PNone) {
                    return false;
                } else if (PythonArithmeticTypesGen.isImplicitLong(xValue)) {
                    return false;
                } else if ((state & 0b1000) == 0 /* is-not: doPInt */ && xValue instanceof PInt) {
                    return false;
                } else if (PythonArithmeticTypesGen.isImplicitDouble(xValue)) {
                    return false;
                } else if (PythonArithmeticTypesGen.isImplicitString(xValue)) {
                    return false;
                }
                return true;
            }
        }
    }

    @GeneratedBy(OperatorModuleBuiltins.GetItemNode.class)
    @SuppressWarnings("unused")
    public static final class GetItemNodeFactory implements NodeFactory<OperatorModuleBuiltins.GetItemNode> {

        private static final GetItemNodeFactory GET_ITEM_NODE_FACTORY_INSTANCE = new GetItemNodeFactory();

        private GetItemNodeFactory() {
        }

        @Override
        public Class<OperatorModuleBuiltins.GetItemNode> getNodeClass() {
            return OperatorModuleBuiltins.GetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public OperatorModuleBuiltins.GetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<OperatorModuleBuiltins.GetItemNode> getInstance() {
            return GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static OperatorModuleBuiltins.GetItemNode create() {
            return new GetItemNodeGen();
        }

        @GeneratedBy(OperatorModuleBuiltins.GetItemNode.class)
        public static final class GetItemNodeGen extends OperatorModuleBuiltins.GetItemNode {

            /**
             * Bit 0 is doDict, bit 1 doSequence and bit 2 doObject. The field is volatile because
             * it is written under the node lock but read without it on the fast path.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * These two children stay null until doSequence is first activated, and they are
             * passed into every doSequence call.
             */
            @Child private SequenceNodes.GetSequenceStorageNode sequenceGetStorage;
            @Child private SequenceStorageNodes.GetItemNode sequenceGetItemNode;
            /**
             * This child stays null until doObject is first activated.
             */
            @Child private LookupAndCallBinaryNode objectGetItemNode;

            private GetItemNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object containerValue, Object index) {
                int state = stateBits;
                // Zero means the node has never run, so every type test is skipped.
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is: doDict */ && containerValue instanceof PDict) {
                        PDict containerValue_ = (PDict) containerValue;
                        return doDict(containerValue_, index);
                    } else if ((state & 0b10) != 0 /* is: doSequence */ && containerValue instanceof PSequence) {
                        PSequence containerValue_ = (PSequence) containerValue;
                        return doSequence(frameValue, containerValue_, index, this.sequenceGetStorage, this.sequenceGetItemNode);
                    } else if ((state & 0b100) != 0 /* is: doObject */) {
                        return doObject(frameValue, containerValue, index, this.objectGetItemNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, containerValue, index);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object containerValue, Object index) {
                // The node lock serializes concurrent rewrites. The hasLock flag lets each branch
                // release the lock before running its specialization, while the finally block
                // still releases it if anything throws first.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    // A PDict is tested before PSequence, so a value that was both would take the
                    // dict path.
                    if (containerValue instanceof PDict) {
                        PDict containerValue_ = (PDict) containerValue;
                        this.stateBits = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doDict(containerValue_, index);
                    } else if (containerValue instanceof PSequence) {
                        PSequence containerValue_ = (PSequence) containerValue;
                        // The children are inserted before the state bit is set. A thread that
                        // sees the bit through the volatile read therefore also finds them
                        // non-null.
                        this.sequenceGetStorage = super.insert(SequenceNodes.GetSequenceStorageNode.create());
                        this.sequenceGetItemNode = super.insert(SequenceStorageNodes.GetItemNode.create());
                        this.stateBits = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doSequence(frameValue, containerValue_, index, this.sequenceGetStorage, this.sequenceGetItemNode);
                    } else {
                        // This node looks up and calls "__getitem__" with the container and the
                        // index as its two operands.
                        this.objectGetItemNode = super.insert(LookupAndCallBinaryNode.create("__getitem__"));
                        this.stateBits = state = state | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return doObject(frameValue, containerValue, index, this.objectGetItemNode);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = stateBits;
                if (state == 0 /* is-not: is-active */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & state - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    @GeneratedBy(OperatorModuleBuiltins.CompareDigestNode.class)
    @SuppressWarnings("unused")
    public static final class CompareDigestNodeFactory implements NodeFactory<OperatorModuleBuiltins.CompareDigestNode> {

        private static final CompareDigestNodeFactory COMPARE_DIGEST_NODE_FACTORY_INSTANCE = new CompareDigestNodeFactory();

        private CompareDigestNodeFactory() {
        }

        @Override
        public Class<OperatorModuleBuiltins.CompareDigestNode> getNodeClass() {
            return OperatorModuleBuiltins.CompareDigestNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares two executed arguments, the two values being compared.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public OperatorModuleBuiltins.CompareDigestNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<OperatorModuleBuiltins.CompareDigestNode> getInstance() {
            return COMPARE_DIGEST_NODE_FACTORY_INSTANCE;
        }

        public static OperatorModuleBuiltins.CompareDigestNode create() {
            return new CompareDigestNodeGen();
        }

        @GeneratedBy(OperatorModuleBuiltins.CompareDigestNode.class)
        public static final class CompareDigestNodeGen extends OperatorModuleBuiltins.CompareDigestNode {

            // bit 0: doString active; bits 1-2 and 3-4: implicit String casts of the two arguments
            @CompilerDirectives.CompilationFinal private int stateBits;

            private CompareDigestNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object aValue, Object bValue) {
                int state = stateBits;
                // Both operands must pass the String cast recorded for their own position. A new
                // source type in either position falls through to executeAndSpecialize.
                if ((state & 0b1) != 0 /* is: doString */ && PythonArithmeticTypesGen.isImplicitString((state & 0b110) >>> 1, aValue)) {
                    String aValue_ = PythonArithmeticTypesGen.asImplicitString((state & 0b110) >>> 1, aValue);
                    if (PythonArithmeticTypesGen.isImplicitString((state & 0b11000) >>> 3, bValue)) {
                        String bValue_ = PythonArithmeticTypesGen.asImplicitString((state & 0b11000) >>> 3, bValue);
                        return doString(aValue_, bValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // executeAndSpecialize does not take the frame, because doString is its only
                // specialization and does not use it.
                return executeAndSpecialize(aValue, bValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean aValue, boolean bValue) {
                // Every primitive executeBool overload throws immediately. The only specialization
                // takes two String values, so these entry points have no result to give.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double aValue, double bValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double aValue, int bValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double aValue, long bValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int aValue, double bValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int aValue, int bValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long aValue, double bValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long aValue, long bValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * The node is activated only when both operands convert to String. If a = cast 1 and b
             * = cast 2, the state becomes (1 << 1) | (2 << 3) | 1 = 0b10011, from which the
             * execute masks recover 1 and 2. In any other case UnsupportedSpecializationException
             * is thrown, with both values and null entries for the two child slots.
             */
            private boolean executeAndSpecialize(Object aValue, Object bValue) {
                int state = stateBits;
                int aValue_cast0;
                if ((aValue_cast0 = PythonArithmeticTypesGen.specializeImplicitString(aValue)) != 0) {
                    String aValue_ = PythonArithmeticTypesGen.asImplicitString(aValue_cast0, aValue);
                    int bValue_cast1;
                    if ((bValue_cast1 = PythonArithmeticTypesGen.specializeImplicitString(bValue)) != 0) {
                        String bValue_ = PythonArithmeticTypesGen.asImplicitString(bValue_cast1, bValue);
                        this.stateBits = state = state | (aValue_cast0 << 1) | (bValue_cast1 << 3) | 0b1;
                        return doString(aValue_, bValue_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, aValue, bValue);
            }

            @Override
            public NodeCost getCost() {
                int state = stateBits;
                // The node has a single specialization, so it is either uninitialized or
                // monomorphic.
                if ((state & 0b1) == 0 /* is-not: doString */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    @GeneratedBy(OperatorModuleBuiltins.IndexNode.class)
    @SuppressWarnings("unused")
    static final class IndexNodeFactory implements NodeFactory<OperatorModuleBuiltins.IndexNode> {

        private static final IndexNodeFactory INDEX_NODE_FACTORY_INSTANCE = new IndexNodeFactory();

        private IndexNodeFactory() {
        }

        @Override
        public Class<OperatorModuleBuiltins.IndexNode> getNodeClass() {
            return OperatorModuleBuiltins.IndexNode.class;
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
        public OperatorModuleBuiltins.IndexNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<OperatorModuleBuiltins.IndexNode> getInstance() {
            return INDEX_NODE_FACTORY_INSTANCE;
        }

        public static OperatorModuleBuiltins.IndexNode create() {
            return new IndexNodeGen();
        }

        @GeneratedBy(OperatorModuleBuiltins.IndexNode.class)
        static final class IndexNodeGen extends OperatorModuleBuiltins.IndexNode {

            /**
             * Bit 0 marks the cached-library path and bit 1 the uncached path.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Bit 0 is set once the cached path has been given up. It is never cleared, so the
             * cache is never rebuilt afterwards.
             */
            @CompilerDirectives.CompilationFinal private volatile int excludeBits;
            /**
             * This is the head of a singly linked list of per-receiver library entries, with the
             * newest entry first. Its length is bounded by the inline cache limit.
             */
            @Child private AsIndex0Data asIndex0Cache;

            private IndexNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object objValue) {
                int state = stateBits;
                if (state != 0 /* is-active */) {
                    // ExplodeLoop unrolls this walk in compiled code. That works because the list
                    // is bounded and the field is compilation-final.
                    if ((state & 0b1) != 0 /* is-active asIndex with cached library */) {
                        AsIndex0Data s0_ = this.asIndex0Cache;
                        while (s0_ != null) {
                            // accepts decides whether a library created for an earlier receiver
                            // also serves objValue. The first entry that accepts it wins.
                            if (s0_.library.accepts(objValue)) {
                                return asIndex(objValue, s0_.library);
                            }
                            s0_ = s0_.next;
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active asIndex with uncached library */) {
                        // Once the uncached path is active it takes every value the cached entries
                        // missed, without respecializing.
                        return asIndex1Boundary(state, objValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(objValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object asIndex1Boundary(int state, Object objValue) {
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    PythonObjectLibrary library = PYTHON_OBJECT_LIBRARY.getUncached(objValue);
                    return asIndex(objValue, library);
                } finally {
                    encapsulating.set(prev);
                }
            }

            private Object executeAndSpecialize(Object objValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    int exclude = excludeBits;
                    // After exclusion the cache search is skipped entirely and control goes
                    // straight to the uncached path.
                    if (exclude == 0 /* is-not-excluded */) {
                        int count0_ = 0;
                        AsIndex0Data s0_ = this.asIndex0Cache;
                        if ((state & 0b1) != 0 /* is-active asIndex with cached library */) {
                            // count0_ counts the entries that rejected the value, and it is
                            // compared with the cache limit below.
                            while (s0_ != null) {
                                if (s0_.library.accepts(objValue)) {
                                    break;
                                }
                                s0_ = s0_.next;
                                count0_++;
                            }
                        }
                        if (s0_ == null /* is-not-cached */) {
                            // A new entry is added only while fewer entries than
                            // PythonOptions.getCallSiteInlineCacheMaxDepth() exist. With a limit
                            // of 3 and three rejecting entries, count0_ is 3, nothing is inserted,
                            // and the node switches to the uncached path.
                            if (count0_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                // The new entry takes the current head as its next and then
                                // becomes the head, so entries are prepended.
                                s0_ = super.insert(new AsIndex0Data(asIndex0Cache));
                                // The library is specialized for objValue's receiver and adopted
                                // as a child of the entry.
                                s0_.library = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY.create(objValue));
                                this.asIndex0Cache = s0_;
                                this.stateBits = state = state | 0b1;
                            }
                        }
                        // Here s0_ is non-null if an existing entry accepted the value or a new
                        // one was just added.
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return asIndex(objValue, s0_.library);
                        }
                    }
                    PythonObjectLibrary uncached = null;
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        // Switching to uncached mode sets the exclude bit, drops the whole cache
                        // list and clears bit 0 with the 0xfffffffe mask. Bit 1 is then set, so
                        // execute only calls asIndex1Boundary from then on.
                        uncached = PYTHON_OBJECT_LIBRARY.getUncached(objValue);
                        this.excludeBits = exclude = exclude | 0b1;
                        this.asIndex0Cache = null;
                        state = state & 0xfffffffe;
                        this.stateBits = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return asIndex(objValue, uncached);
                    } finally {
                        encapsulating.set(prev);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = stateBits;
                if (state == 0 /* is-not: is-active */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & state - 1) == 0) {
                    // Cost is monomorphic when exactly one path is active and the cache holds at
                    // most one entry. With only the uncached path active the cache is null, which
                    // also counts as monomorphic.
                    AsIndex0Data cache = this.asIndex0Cache;
                    if (cache == null || cache.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(OperatorModuleBuiltins.IndexNode.class)
            private static final class AsIndex0Data extends Node {

                @Child AsIndex0Data next;
                @Child PythonObjectLibrary library;

                AsIndex0Data(AsIndex0Data next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so that entries do not count toward the cost of the node tree.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so that the enclosing node can have the
                    // library adopted by this entry rather than by itself.
                    return super.insert(node);
                }
            }
        }
    }
}
