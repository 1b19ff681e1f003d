/*
 * Supplies the executable nodes and their factories for the builtins of PickleModuleBuiltins:
 * pickle-buffer, pickler, unpickler and memo-proxy construction, plus dump, dumps, load and loads.
 * Each node checks its argument types against a per-node state bitfield and calls the matching
 * inherited method on the fast path. Otherwise it drops to the interpreter, where
 * executeAndSpecialize creates and caches child nodes, sets state bits and makes the call. The two
 * buffer-driven nodes keep a linked list of at most three library-specialized entries, then fall
 * back to one uncached library and discard the list. getFactories hands out one shared factory
 * instance per node, and each factory checks the createNode arguments before building a node.
 */
package com.oracle.graal.python.enterprise.builtins.modules;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PPickleBuffer;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PPickler;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PPicklerFactory;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PPicklerMemoProxy;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PUnpickler;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PUnpicklerFactory;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PUnpicklerMemoProxy;
import com.oracle.graal.python.lib.PyObjectGetIter;
import com.oracle.graal.python.lib.PyObjectGetIterNodeGen;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Container for the nine node implementations and nine matching NodeFactory singletons. The
 * buffer-library factories at its end are shared by every node in it that takes a buffer library.
 */
@GeneratedBy(PickleModuleBuiltins.class)
public final class PickleModuleBuiltinsFactory {

    /**
     * Node with two specializations of construct, chosen by arg1. Bit 0b1 of state_0_ means the
     * cached list of PythonBufferAcquireLibrary instances is in use. Bit 0b10 means the uncached
     * library is in use. A node starts with state 0 and specializes on its first call.
     */
    @GeneratedBy(PickleModuleBuiltins.ConstructPickleBufferNode.class)
    static final class ConstructPickleBufferNodeGen extends PickleModuleBuiltins.ConstructPickleBufferNode {

        /**
         * Gives getVolatile and compareAndSet access to construct0_cache. Concurrent
         * specializations each prepend an entry, and without the compare-and-set one entry could
         * overwrite another.
         */
        static final InlineSupport.ReferenceField<Construct0Data> CONSTRUCT0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "construct0_cache", Construct0Data.class);

        /**
         * Compiled code treats this value as a constant. Every change happens after
         * transferToInterpreterAndInvalidate, so compiled code that relied on the old bits is
         * discarded first.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Head of the list of cached entries, newest first. Each new entry's next_ is the head
         * that was current when it was built.
         */
        @Child @InlineSupport.UnsafeAccessedField private Construct0Data construct0_cache;

        private ConstructPickleBufferNodeGen() {
        }

        /**
         * Fast path. It tries each cached entry whose library accepts arg1, then the uncached
         * library, and otherwise re-specializes. Returning from the first matching entry means at
         * most one construct call happens per execution.
         */
        @Override
        @ExplodeLoop
        public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0 /* is-active construct(VirtualFrame, Object, Object, PythonBufferAcquireLibrary) */) {
                    // ExplodeLoop unrolls this walk in compiled code. That only works because the
                    // list never grows beyond three entries.
                    for (Construct0Data s0_ = construct0_cache; s0_ != null; s0_ = s0_.next_) {
                        // accepts tells whether this cached library instance was specialized for a
                        // receiver like arg1. A false result moves on to the next entry rather
                        // than failing.
                        if ((s0_.acquireLib_.accepts(arg1Value))) {
                            return construct(frameValue, arg0Value, arg1Value, s0_.acquireLib_);
                        }
                    }
                }
                // Once bit 0b10 is set, any arg1 is handled here, because the uncached library
                // does not depend on the receiver's kind.
                if ((state_0 & 0b10) != 0 /* is-active construct(VirtualFrame, Object, Object, PythonBufferAcquireLibrary.Uncached) */) {
                    // The uncached library is not adopted by this node. Setting the encapsulating
                    // node makes this node the current location while construct runs, and the
                    // finally block restores the previous one even if construct throws.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonBufferAcquireLibrary acquireLib__ = PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached();
                        return construct(frameValue, arg0Value, arg1Value, acquireLib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            // Reached on the first call, or when no cached entry accepts arg1 and the uncached
            // mode is not yet on. The compiled code is invalidated before state_0_ changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value);
        }

        /**
         * Decides between adding a cached entry and switching to the uncached library, then calls
         * construct with the chosen library. It always returns a result or propagates what
         * construct throws.
         */
        private PPickleBuffer executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            // Once the uncached mode is active, no new cached entries are made. The node never
            // goes back from uncached to cached.
            if ((state_0 & 0b10) == 0 /* !is-active construct(VirtualFrame, Object, Object, PythonBufferAcquireLibrary.Uncached) */) {
                // The loop repeats only when the compare-and-set fails, so a concurrent change to
                // the list causes a fresh scan instead of a lost entry.
                while (true) {
                    int count0_ = 0;
                    Construct0Data s0_ = CONSTRUCT0_CACHE_UPDATER.getVolatile(this);
                    Construct0Data s0_original_ = s0_;
                    for (; s0_ != null; s0_ = s0_.next_) {
                        if ((s0_.acquireLib_.accepts(arg1Value))) {
                            break;
                        }
                        count0_++;
                    }
                    // Counts the entries that did not accept arg1. Example: entries for receiver
                    // kinds A, B and C exist and a fourth kind D arrives. count0_ reaches 3, no
                    // entry is added, and control falls through to the uncached switch below.
                    if (s0_ == null && count0_ < 3) {
                        // insert adopts the new entry as a child of this node. Passing
                        // s0_original_ links the entry in front of the list that was read.
                        s0_ = insert(new Construct0Data(s0_original_));
                        PythonBufferAcquireLibrary acquireLib__ = s0_.insert((PYTHON_BUFFER_ACQUIRE_LIBRARY_.create(arg1Value)));
                        acquireLib__ = Objects.requireNonNull(acquireLib__, "Specialization 'construct(VirtualFrame, Object, Object, PythonBufferAcquireLibrary)' cache 'acquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.acquireLib_ = acquireLib__;
                        // Fails if another thread replaced the head after it was read. The entry
                        // built here is then dropped and the scan restarts against the new head.
                        if (!CONSTRUCT0_CACHE_UPDATER.compareAndSet(this, s0_original_, s0_)) {
                            continue;
                        }
                        state_0 = state_0 | 0b1 /* add activeState construct(VirtualFrame, Object, Object, PythonBufferAcquireLibrary) */;
                        state_0_ = state_0;
                    }
                    // s0_ is non-null either because an existing entry accepted arg1 or because a
                    // new one was just published. If neither holds, the loop breaks to the
                    // uncached path.
                    if (s0_ != null) {
                        return construct(frameValue, arg0Value, arg1Value, s0_.acquireLib_);
                    }
                    break;
                }
            }
            // Switches to the uncached library. The cached list is released and bit 0b1 is
            // cleared, so execute stops scanning it. 0xfffffffe keeps every bit except bit 0, and
            // bit 0b10 is then set.
            PythonBufferAcquireLibrary acquireLib__ = null;
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                acquireLib__ = PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached();
                construct0_cache = null;
                state_0 = state_0 & 0xfffffffe /* remove state; */;
                state_0 = state_0 | 0b10 /* add activeState construct(VirtualFrame, Object, Object, PythonBufferAcquireLibrary.Uncached) */;
                state_0_ = state_0;
                return construct(frameValue, arg0Value, arg1Value, acquireLib__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Cost reporting only; dispatch does not use it. state & (state - 1) == 0 holds when
         * exactly one bit is set: for state 0b10 it is 0b10 & 0b01 = 0. With a single bit set, the
         * node counts as polymorphic only when the cached list has two or more entries.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else if (((state_0 & (state_0 - 1)) == 0 /* is-single-active  */)) {
                Construct0Data s0_ = this.construct0_cache;
                return s0_ == null || s0_.next_ == null ? NodeCost.MONOMORPHIC : NodeCost.POLYMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * One cached list entry holding a PythonBufferAcquireLibrary specialized for one receiver
         * kind. DenyReplace keeps the entry from being replaced as a node. A cost of NONE means it
         * adds nothing to the cost of the owning node.
         */
        @GeneratedBy(PickleModuleBuiltins.ConstructPickleBufferNode.class)
        @DenyReplace
        private static final class Construct0Data extends Node implements DSLSupport.SpecializationDataNode {

            @Child Construct0Data next_;
            @Child PythonBufferAcquireLibrary acquireLib_;

            Construct0Data(Construct0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

        }
    }

    /**
     * Single specialization: construct runs only when arg1 is a PPickler. The state is 0 before
     * the first successful call and 1 after it.
     */
    @GeneratedBy(PickleModuleBuiltins.ConstructPicklerMemoProxyNode.class)
    static final class ConstructPicklerMemoProxyNodeGen extends PickleModuleBuiltins.ConstructPicklerMemoProxyNode {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private ConstructPicklerMemoProxyNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                // Even with the state set, a non-PPickler arg1 takes the slow path. That path then
                // throws, because there is nothing else to specialize to.
                if (arg1Value instanceof PPickler) {
                    PPickler arg1Value_ = (PPickler) arg1Value;
                    return construct(arg0Value, arg1Value_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        private PPicklerMemoProxy executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg1Value instanceof PPickler) {
                PPickler arg1Value_ = (PPickler) arg1Value;
                state_0 = state_0 | 0b1 /* add activeState construct(Object, PPickler) */;
                state_0_ = state_0;
                return construct(arg0Value, arg1Value_);
            }
            // The Node array holds nulls because both values were handed to execute directly and
            // not produced by child nodes of this node.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            return state_0 == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Same shape as the pickler memo-proxy node, with PUnpickler as the required type of arg1. Any
     * other arg1 ends in UnsupportedSpecializationException.
     */
    @GeneratedBy(PickleModuleBuiltins.ConstructUnpicklerMemoProxyNode.class)
    static final class ConstructUnpicklerMemoProxyNodeGen extends PickleModuleBuiltins.ConstructUnpicklerMemoProxyNode {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private ConstructUnpicklerMemoProxyNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                if (arg1Value instanceof PUnpickler) {
                    PUnpickler arg1Value_ = (PUnpickler) arg1Value;
                    return construct(arg0Value, arg1Value_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        private PUnpicklerMemoProxy executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg1Value instanceof PUnpickler) {
                PUnpickler arg1Value_ = (PUnpickler) arg1Value;
                state_0 = state_0 | 0b1 /* add activeState construct(Object, PUnpickler) */;
                state_0_ = state_0;
                return construct(arg0Value, arg1Value_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            return state_0 == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Reads six arguments through its own children. Its single specialization needs arg0 as
     * PythonModule, arg2 as Boolean, and arg3 and arg4 as TruffleString. Inside state_0_, bit 0
     * marks the specialization, bits 1 to 5 belong to the inlined attribute lookup and bits 6 to 7
     * to the inlined iterator node.
     */
    @GeneratedBy(PickleModuleBuiltins.PickleLoadNode.class)
    static final class PickleLoadNodeGen extends PickleModuleBuiltins.PickleLoadNode {

        private static final InlineSupport.StateField STATE_0_PickleLoadNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The inlined lookup node is a single static instance. Its state lives in bits 1 to 5 of
         * state_0_ and in the ten lookup__field reference fields of each PickleLoadNodeGen, so
         * calls must pass this node as inliningTarget to reach the right fields.
         */
        private static final PyObjectLookupAttr INLINED_LOOKUP_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_0_PickleLoadNode_UPDATER.subUpdater(1, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field10_", Node.class)));
        /**
         * Bits 6 to 7 of state_0_ and the two getIter__field slots hold the inlined iterator
         * node's state. These ranges must not overlap the lookup's bits 1 to 5 or bit 0.
         */
        private static final PyObjectGetIter INLINED_GET_ITER_ = PyObjectGetIterNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetIter.class, STATE_0_PickleLoadNode_UPDATER.subUpdater(6, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getIter__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getIter__field2_", Node.class)));

        @Child private ReadArgumentNode arguments0_;
        @Child private ReadArgumentNode arguments1_;
        @Child private ReadArgumentNode arguments2_;
        @Child private ReadArgumentNode arguments3_;
        @Child private ReadArgumentNode arguments4_;
        @Child private ReadArgumentNode arguments5_;
        /**
         * Shared by this node's specialization bit and the two inlined nodes, hence the updater
         * access. Code here that reads the specialization only tests bit 0.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Null until the first successful specialization. The fast path also requires it to be
         * non-null before calling load.
         */
        @Child private PUnpickler.LoadNode loadNode_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field5_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field6_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field7_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field8_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field9_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field10_;
        @Child @InlineSupport.UnsafeAccessedField private Node getIter__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node getIter__field2_;

        /**
         * createCasts may wrap the given argument readers. Any slot beyond the array's length is
         * left null.
         */
        private PickleLoadNodeGen(ReadArgumentNode[] arguments) {
            ReadArgumentNode[] arguments_ = arguments != null ? this.createCasts(arguments) : null;
            this.arguments0_ = ((arguments_ != null) && (0 < arguments_.length)) ? arguments_[0] : null;
            this.arguments1_ = ((arguments_ != null) && (1 < arguments_.length)) ? arguments_[1] : null;
            this.arguments2_ = ((arguments_ != null) && (2 < arguments_.length)) ? arguments_[2] : null;
            this.arguments3_ = ((arguments_ != null) && (3 < arguments_.length)) ? arguments_[3] : null;
            this.arguments4_ = ((arguments_ != null) && (4 < arguments_.length)) ? arguments_[4] : null;
            this.arguments5_ = ((arguments_ != null) && (5 < arguments_.length)) ? arguments_[5] : null;
        }

        /**
         * All six arguments are read once, before any type test. The same values then go to the
         * slow path so no argument is evaluated twice.
         */
        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = this.arguments0_.execute(frameValue);
            Object arguments1Value_ = this.arguments1_.execute(frameValue);
            Object arguments2Value_ = this.arguments2_.execute(frameValue);
            Object arguments3Value_ = this.arguments3_.execute(frameValue);
            Object arguments4Value_ = this.arguments4_.execute(frameValue);
            Object arguments5Value_ = this.arguments5_.execute(frameValue);
            if ((state_0 & 0b1) != 0 /* is-active load(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, Node, LoadNode, PyObjectLookupAttr, PyObjectGetIter) */) {
                if (arguments0Value_ instanceof PythonModule) {
                    PythonModule arguments0Value__ = (PythonModule) arguments0Value_;
                    if (arguments2Value_ instanceof Boolean) {
                        boolean arguments2Value__ = (boolean) arguments2Value_;
                        if (arguments3Value_ instanceof TruffleString) {
                            TruffleString arguments3Value__ = (TruffleString) arguments3Value_;
                            if (arguments4Value_ instanceof TruffleString) {
                                TruffleString arguments4Value__ = (TruffleString) arguments4Value_;
                                PUnpickler.LoadNode loadNode__ = this.loadNode_;
                                // Taken together with bit 0, a non-null loadNode_ confirms that
                                // the cached node has been published before it is used.
                                if (loadNode__ != null) {
                                    Node inliningTarget__ = this;
                                    return load(frameValue, arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value__, arguments5Value_, inliningTarget__, loadNode__, INLINED_LOOKUP_, INLINED_GET_ITER_);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_);
        }

        /**
         * Checks the same four argument types as execute. On success it creates and adopts a
         * LoadNode, publishes it, sets bit 0 and calls load.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value, Object arguments5Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (arguments0Value instanceof PythonModule) {
                PythonModule arguments0Value_ = (PythonModule) arguments0Value;
                if (arguments2Value instanceof Boolean) {
                    boolean arguments2Value_ = (boolean) arguments2Value;
                    if (arguments3Value instanceof TruffleString) {
                        TruffleString arguments3Value_ = (TruffleString) arguments3Value;
                        if (arguments4Value instanceof TruffleString) {
                            TruffleString arguments4Value_ = (TruffleString) arguments4Value;
                            inliningTarget__ = this;
                            PUnpickler.LoadNode loadNode__ = this.insert(PUnpicklerFactory.LoadNodeGen.create());
                            loadNode__ = Objects.requireNonNull(loadNode__, "Specialization 'load(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, Node, LoadNode, PyObjectLookupAttr, PyObjectGetIter)' cache 'loadNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // Orders the LoadNode's construction before the field write. A reader
                            // that sees a non-null loadNode_ then also sees a fully built node.
                            VarHandle.storeStoreFence();
                            this.loadNode_ = loadNode__;
                            state_0 = state_0 | 0b1 /* add activeState load(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, Node, LoadNode, PyObjectLookupAttr, PyObjectGetIter) */;
                            state_0_ = state_0;
                            return load(frameValue, arguments0Value_, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value, inliningTarget__, loadNode__, INLINED_LOOKUP_, INLINED_GET_ITER_);
                        }
                    }
                }
            }
            // Lists the six argument children so the exception can report which nodes produced the
            // rejected values.
            throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_, arguments5_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value);
        }

        /**
         * Masks bit 0 because the other bits of state_0_ belong to the inlined nodes and say
         * nothing about this node's specialization.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            return (state_0 & 0b1) == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Calls loads with arg1 read through a PythonBufferAccessLibrary, under the same type rules
     * for arguments 0, 2, 3 and 4 as load. Bit 0 marks the cached list of up to three entries,
     * each with its own library, LoadNode and inlined iterator state. Bit 1 marks the uncached
     * library with one shared LoadNode. Bits 2 to 3 hold the inlined iterator state for that
     * uncached path.
     */
    @GeneratedBy(PickleModuleBuiltins.PickleLoadsNode.class)
    static final class PickleLoadsNodeGen extends PickleModuleBuiltins.PickleLoadsNode {

        /**
         * Points at a private field inside Loads0Data. It uses that class's lookup_ so the field
         * can be reached.
         */
        private static final InlineSupport.StateField LOADS0__PICKLE_LOADS_NODE_LOADS0_STATE_0_UPDATER = InlineSupport.StateField.create(Loads0Data.lookup_(), "loads0_state_0_");
        private static final InlineSupport.StateField STATE_0_PickleLoadsNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        static final InlineSupport.ReferenceField<Loads0Data> LOADS0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "loads0_cache", Loads0Data.class);
        /**
         * For cached entries the inlined iterator keeps its state in the entry's loads0_state_0_
         * bits 0 to 1 and the entry's two reference fields. That is why the entry itself is passed
         * as inliningTarget.
         */
        private static final PyObjectGetIter INLINED_LOADS0_GET_ITER_ = PyObjectGetIterNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetIter.class, LOADS0__PICKLE_LOADS_NODE_LOADS0_STATE_0_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(Loads0Data.lookup_(), "loads0_getIter__field1_", Node.class), InlineSupport.ReferenceField.create(Loads0Data.lookup_(), "loads0_getIter__field2_", Node.class)));
        /**
         * The uncached path's iterator state sits in bits 2 to 3 of this node's state_0_, above
         * the two specialization bits.
         */
        private static final PyObjectGetIter INLINED_LOADS1_GET_ITER_ = PyObjectGetIterNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetIter.class, STATE_0_PickleLoadsNode_UPDATER.subUpdater(2, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "loads1_getIter__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "loads1_getIter__field2_", Node.class)));

        @Child private ReadArgumentNode arguments0_;
        @Child private ReadArgumentNode arguments1_;
        @Child private ReadArgumentNode arguments2_;
        @Child private ReadArgumentNode arguments3_;
        @Child private ReadArgumentNode arguments4_;
        @Child private ReadArgumentNode arguments5_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Head of the cached entry list, newest first, replaced only through LOADS0_CACHE_UPDATER.
         */
        @Child @InlineSupport.UnsafeAccessedField private Loads0Data loads0_cache;
        /**
         * LoadNode used only by the uncached path. It stays null until that path is first taken.
         */
        @Child private PUnpickler.LoadNode loads1_loadNode_;
        @Child @InlineSupport.UnsafeAccessedField private Node loads1_getIter__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node loads1_getIter__field2_;

        private PickleLoadsNodeGen(ReadArgumentNode[] arguments) {
            ReadArgumentNode[] arguments_ = arguments != null ? this.createCasts(arguments) : null;
            this.arguments0_ = ((arguments_ != null) && (0 < arguments_.length)) ? arguments_[0] : null;
            this.arguments1_ = ((arguments_ != null) && (1 < arguments_.length)) ? arguments_[1] : null;
            this.arguments2_ = ((arguments_ != null) && (2 < arguments_.length)) ? arguments_[2] : null;
            this.arguments3_ = ((arguments_ != null) && (3 < arguments_.length)) ? arguments_[3] : null;
            this.arguments4_ = ((arguments_ != null) && (4 < arguments_.length)) ? arguments_[4] : null;
            this.arguments5_ = ((arguments_ != null) && (5 < arguments_.length)) ? arguments_[5] : null;
        }

        /**
         * Argument type checks come first and are shared by both specializations. Only after they
         * pass does the node try the cached entries and then the uncached path.
         */
        @Override
        @ExplodeLoop
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = this.arguments0_.execute(frameValue);
            Object arguments1Value_ = this.arguments1_.execute(frameValue);
            Object arguments2Value_ = this.arguments2_.execute(frameValue);
            Object arguments3Value_ = this.arguments3_.execute(frameValue);
            Object arguments4Value_ = this.arguments4_.execute(frameValue);
            Object arguments5Value_ = this.arguments5_.execute(frameValue);
            // Only the two specialization bits are tested. The iterator bits above them do not
            // make the node active on their own.
            if ((state_0 & 0b11) != 0 /* is-active */) {
                if (arguments0Value_ instanceof PythonModule) {
                    PythonModule arguments0Value__ = (PythonModule) arguments0Value_;
                    if (arguments2Value_ instanceof Boolean) {
                        boolean arguments2Value__ = (boolean) arguments2Value_;
                        if (arguments3Value_ instanceof TruffleString) {
                            TruffleString arguments3Value__ = (TruffleString) arguments3Value_;
                            if (arguments4Value_ instanceof TruffleString) {
                                TruffleString arguments4Value__ = (TruffleString) arguments4Value_;
                                if ((state_0 & 0b1) != 0 /* is-active loads(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, PythonBufferAccessLibrary, Node, LoadNode, PyObjectGetIter) */) {
                                    for (Loads0Data s0_ = loads0_cache; s0_ != null; s0_ = s0_.next_) {
                                        if ((s0_.bufferLib_.accepts(arguments1Value_))) {
                                            // The matching entry, not this node, is the inlining
                                            // target, because that entry owns the inlined
                                            // iterator's state.
                                            Node inliningTarget__ = s0_;
                                            return loads(frameValue, arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value__, arguments5Value_, s0_.bufferLib_, inliningTarget__, s0_.loadNode_, INLINED_LOADS0_GET_ITER_);
                                        }
                                    }
                                }
                                // Any arg1 is served here once bit 0b10 is set. The shared
                                // LoadNode must already be published.
                                if ((state_0 & 0b10) != 0 /* is-active loads(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, PythonBufferAccessLibrary.Uncached, Node, LoadNode, PyObjectGetIter) */) {
                                    PUnpickler.LoadNode loadNode__ = this.loads1_loadNode_;
                                    if (loadNode__ != null) {
                                        // The uncached library is not a child of this node.
                                        // Marking this node as current gives the library a
                                        // location while loads runs, and the finally block
                                        // restores the previous value.
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                            Node inliningTarget__ = this;
                                            return loads(frameValue, arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value__, arguments5Value_, bufferLib__, inliningTarget__, loadNode__, INLINED_LOADS1_GET_ITER_);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_);
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value, Object arguments5Value) {
            int state_0 = state_0_;
            if (arguments0Value instanceof PythonModule) {
                PythonModule arguments0Value_ = (PythonModule) arguments0Value;
                if (arguments2Value instanceof Boolean) {
                    boolean arguments2Value_ = (boolean) arguments2Value;
                    if (arguments3Value instanceof TruffleString) {
                        TruffleString arguments3Value_ = (TruffleString) arguments3Value;
                        if (arguments4Value instanceof TruffleString) {
                            TruffleString arguments4Value_ = (TruffleString) arguments4Value;
                            Node inliningTarget__ = null;
                            // Cached entries are tried only while the uncached mode is off. Once
                            // it is on, every call goes through the uncached library.
                            if ((state_0 & 0b10) == 0 /* !is-active loads(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, PythonBufferAccessLibrary.Uncached, Node, LoadNode, PyObjectGetIter) */) {
                                while (true) {
                                    int count0_ = 0;
                                    Loads0Data s0_ = LOADS0_CACHE_UPDATER.getVolatile(this);
                                    Loads0Data s0_original_ = s0_;
                                    for (; s0_ != null; s0_ = s0_.next_) {
                                        if ((s0_.bufferLib_.accepts(arguments1Value))) {
                                            inliningTarget__ = s0_;
                                            break;
                                        }
                                        count0_++;
                                    }
                                    // An entry is added only when none accepts arg1 and fewer than
                                    // three exist. A fourth receiver kind skips this and reaches
                                    // the uncached switch.
                                    if (s0_ == null && count0_ < 3) {
                                        s0_ = insert(new Loads0Data(s0_original_));
                                        PythonBufferAccessLibrary bufferLib__ = s0_.insert((PYTHON_BUFFER_ACCESS_LIBRARY_.create(arguments1Value)));
                                        bufferLib__ = Objects.requireNonNull(bufferLib__, "Specialization 'loads(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, PythonBufferAccessLibrary, Node, LoadNode, PyObjectGetIter)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s0_.bufferLib_ = bufferLib__;
                                        inliningTarget__ = s0_;
                                        // Each entry gets its own LoadNode, adopted by the entry.
                                        // LoadNodes are not shared across entries or with the
                                        // uncached path.
                                        PUnpickler.LoadNode loadNode__ = s0_.insert(PUnpicklerFactory.LoadNodeGen.create());
                                        loadNode__ = Objects.requireNonNull(loadNode__, "Specialization 'loads(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, PythonBufferAccessLibrary, Node, LoadNode, PyObjectGetIter)' cache 'loadNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s0_.loadNode_ = loadNode__;
                                        // On a lost race the entry built above is dropped and the
                                        // scan restarts from the new head, so no concurrently
                                        // added entry is overwritten.
                                        if (!LOADS0_CACHE_UPDATER.compareAndSet(this, s0_original_, s0_)) {
                                            continue;
                                        }
                                        state_0 = state_0 | 0b1 /* add activeState loads(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, PythonBufferAccessLibrary, Node, LoadNode, PyObjectGetIter) */;
                                        state_0_ = state_0;
                                    }
                                    if (s0_ != null) {
                                        return loads(frameValue, arguments0Value_, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value, s0_.bufferLib_, inliningTarget__, s0_.loadNode_, INLINED_LOADS0_GET_ITER_);
                                    }
                                    break;
                                }
                            }
                            // Switches to the uncached library. A fresh LoadNode is adopted by
                            // this node and published behind a store fence, and then the cached
                            // list is discarded.
                            Node inliningTarget__1 = null;
                            PythonBufferAccessLibrary bufferLib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                inliningTarget__1 = this;
                                PUnpickler.LoadNode loadNode__ = insert(PUnpicklerFactory.LoadNodeGen.create());
                                loadNode__ = Objects.requireNonNull(loadNode__, "Specialization 'loads(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, PythonBufferAccessLibrary, Node, LoadNode, PyObjectGetIter)' cache 'loadNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                VarHandle.storeStoreFence();
                                this.loads1_loadNode_ = loadNode__;
                                this.loads0_cache = null;
                                // Clears only bit 0 and keeps the iterator bits 2 to 3, then sets
                                // bit 1. After this, execute no longer walks the list.
                                state_0 = state_0 & 0xfffffffe /* remove state; */;
                                state_0 = state_0 | 0b10 /* add activeState loads(VirtualFrame, PythonModule, Object, boolean, TruffleString, TruffleString, Object, PythonBufferAccessLibrary.Uncached, Node, LoadNode, PyObjectGetIter) */;
                                state_0_ = state_0;
                                return loads(frameValue, arguments0Value_, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value, bufferLib__, inliningTarget__1, loadNode__, INLINED_LOADS1_GET_ITER_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_, arguments5_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value);
        }

        /**
         * Masks to the two specialization bits before the single-bit test, so iterator state never
         * makes the node look polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0 /* is-single-active  */)) {
                Loads0Data s0_ = this.loads0_cache;
                return s0_ == null || s0_.next_ == null ? NodeCost.MONOMORPHIC : NodeCost.POLYMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * One cached entry for loads. Besides its buffer library and LoadNode, it holds the full
         * state of its own inlined iterator node.
         */
        @GeneratedBy(PickleModuleBuiltins.PickleLoadsNode.class)
        @DenyReplace
        private static final class Loads0Data extends Node implements DSLSupport.SpecializationDataNode {

            @Child Loads0Data next_;
            /**
             * Bits 0 to 1 of this int belong to the inlined iterator node for this entry alone.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int loads0_state_0_;
            @Child PythonBufferAccessLibrary bufferLib_;
            @Child PUnpickler.LoadNode loadNode_;
            @Child @InlineSupport.UnsafeAccessedField private Node loads0_getIter__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node loads0_getIter__field2_;

            Loads0Data(Loads0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the static updaters a Lookup that can reach the private fields declared in
             * this class.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }

    /**
     * Reads six arguments. The node needs arg0 as PythonModule, arg3 as Integer and arg4 as
     * Boolean, and caches one DumpNode and one FlushToFileNode. Bit 0 of state_0_ marks the
     * specialization and bits 1 to 5 belong to the inlined attribute lookup.
     */
    @GeneratedBy(PickleModuleBuiltins.PickleDumpNode.class)
    static final class PickleDumpNodeGen extends PickleModuleBuiltins.PickleDumpNode {

        private static final InlineSupport.StateField STATE_0_PickleDumpNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Shares the single static inlined lookup pattern used by the load node. Its state sits in
         * bits 1 to 5 and in the ten lookup__field slots of each instance.
         */
        private static final PyObjectLookupAttr INLINED_LOOKUP_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_0_PickleDumpNode_UPDATER.subUpdater(1, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field10_", Node.class)));

        @Child private ReadArgumentNode arguments0_;
        @Child private ReadArgumentNode arguments1_;
        @Child private ReadArgumentNode arguments2_;
        @Child private ReadArgumentNode arguments3_;
        @Child private ReadArgumentNode arguments4_;
        @Child private ReadArgumentNode arguments5_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child private PPickler.DumpNode dumpNode_;
        @Child private PPickler.FlushToFileNode flushToFileNode_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field5_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field6_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field7_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field8_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field9_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookup__field10_;

        private PickleDumpNodeGen(ReadArgumentNode[] arguments) {
            ReadArgumentNode[] arguments_ = arguments != null ? this.createCasts(arguments) : null;
            this.arguments0_ = ((arguments_ != null) && (0 < arguments_.length)) ? arguments_[0] : null;
            this.arguments1_ = ((arguments_ != null) && (1 < arguments_.length)) ? arguments_[1] : null;
            this.arguments2_ = ((arguments_ != null) && (2 < arguments_.length)) ? arguments_[2] : null;
            this.arguments3_ = ((arguments_ != null) && (3 < arguments_.length)) ? arguments_[3] : null;
            this.arguments4_ = ((arguments_ != null) && (4 < arguments_.length)) ? arguments_[4] : null;
            this.arguments5_ = ((arguments_ != null) && (5 < arguments_.length)) ? arguments_[5] : null;
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = this.arguments0_.execute(frameValue);
            Object arguments1Value_ = this.arguments1_.execute(frameValue);
            Object arguments2Value_ = this.arguments2_.execute(frameValue);
            Object arguments3Value_ = this.arguments3_.execute(frameValue);
            Object arguments4Value_ = this.arguments4_.execute(frameValue);
            Object arguments5Value_ = this.arguments5_.execute(frameValue);
            if ((state_0 & 0b1) != 0 /* is-active dump(VirtualFrame, PythonModule, Object, Object, int, boolean, Object, Node, DumpNode, FlushToFileNode, PyObjectLookupAttr) */) {
                if (arguments0Value_ instanceof PythonModule) {
                    PythonModule arguments0Value__ = (PythonModule) arguments0Value_;
                    if (arguments3Value_ instanceof Integer) {
                        int arguments3Value__ = (int) arguments3Value_;
                        if (arguments4Value_ instanceof Boolean) {
                            boolean arguments4Value__ = (boolean) arguments4Value_;
                            PPickler.DumpNode dumpNode__ = this.dumpNode_;
                            // Both cached nodes must be visible before the fast path calls dump.
                            // Either one being null sends the call to the slow path.
                            if (dumpNode__ != null) {
                                PPickler.FlushToFileNode flushToFileNode__ = this.flushToFileNode_;
                                if (flushToFileNode__ != null) {
                                    Node inliningTarget__ = this;
                                    return dump(frameValue, arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value__, arguments4Value__, arguments5Value_, inliningTarget__, dumpNode__, flushToFileNode__, INLINED_LOOKUP_);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_);
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value, Object arguments5Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (arguments0Value instanceof PythonModule) {
                PythonModule arguments0Value_ = (PythonModule) arguments0Value;
                if (arguments3Value instanceof Integer) {
                    int arguments3Value_ = (int) arguments3Value;
                    if (arguments4Value instanceof Boolean) {
                        boolean arguments4Value_ = (boolean) arguments4Value;
                        inliningTarget__ = this;
                        // Each child node is adopted and then published behind its own store
                        // fence. This way a reader never sees a field pointing at a node that is
                        // only partly built.
                        PPickler.DumpNode dumpNode__ = this.insert(PPicklerFactory.DumpNodeGen.create());
                        dumpNode__ = Objects.requireNonNull(dumpNode__, "Specialization 'dump(VirtualFrame, PythonModule, Object, Object, int, boolean, Object, Node, DumpNode, FlushToFileNode, PyObjectLookupAttr)' cache 'dumpNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.dumpNode_ = dumpNode__;
                        PPickler.FlushToFileNode flushToFileNode__ = this.insert(PPicklerFactory.FlushToFileNodeGen.create());
                        flushToFileNode__ = Objects.requireNonNull(flushToFileNode__, "Specialization 'dump(VirtualFrame, PythonModule, Object, Object, int, boolean, Object, Node, DumpNode, FlushToFileNode, PyObjectLookupAttr)' cache 'flushToFileNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.flushToFileNode_ = flushToFileNode__;
                        state_0 = state_0 | 0b1 /* add activeState dump(VirtualFrame, PythonModule, Object, Object, int, boolean, Object, Node, DumpNode, FlushToFileNode, PyObjectLookupAttr) */;
                        state_0_ = state_0;
                        return dump(frameValue, arguments0Value_, arguments1Value, arguments2Value, arguments3Value_, arguments4Value_, arguments5Value, inliningTarget__, dumpNode__, flushToFileNode__, INLINED_LOOKUP_);
                    }
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_, arguments5_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Only bit 0 reflects this node's specialization; the higher bits are lookup state.
            return (state_0 & 0b1) == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Reads five arguments. The node needs arg0 as PythonModule, arg2 as Integer and arg3 as
     * Boolean, and caches one DumpNode. It has no inlined nodes, so any non-zero state means the
     * specialization is active.
     */
    @GeneratedBy(PickleModuleBuiltins.PickleDumpsNode.class)
    static final class PickleDumpsNodeGen extends PickleModuleBuiltins.PickleDumpsNode {

        @Child private ReadArgumentNode arguments0_;
        @Child private ReadArgumentNode arguments1_;
        @Child private ReadArgumentNode arguments2_;
        @Child private ReadArgumentNode arguments3_;
        @Child private ReadArgumentNode arguments4_;
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private PPickler.DumpNode dumpNode_;

        private PickleDumpsNodeGen(ReadArgumentNode[] arguments) {
            ReadArgumentNode[] arguments_ = arguments != null ? this.createCasts(arguments) : null;
            this.arguments0_ = ((arguments_ != null) && (0 < arguments_.length)) ? arguments_[0] : null;
            this.arguments1_ = ((arguments_ != null) && (1 < arguments_.length)) ? arguments_[1] : null;
            this.arguments2_ = ((arguments_ != null) && (2 < arguments_.length)) ? arguments_[2] : null;
            this.arguments3_ = ((arguments_ != null) && (3 < arguments_.length)) ? arguments_[3] : null;
            this.arguments4_ = ((arguments_ != null) && (4 < arguments_.length)) ? arguments_[4] : null;
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = this.arguments0_.execute(frameValue);
            Object arguments1Value_ = this.arguments1_.execute(frameValue);
            Object arguments2Value_ = this.arguments2_.execute(frameValue);
            Object arguments3Value_ = this.arguments3_.execute(frameValue);
            Object arguments4Value_ = this.arguments4_.execute(frameValue);
            if (state_0 != 0 /* is-active */) {
                if (arguments0Value_ instanceof PythonModule) {
                    PythonModule arguments0Value__ = (PythonModule) arguments0Value_;
                    if (arguments2Value_ instanceof Integer) {
                        int arguments2Value__ = (int) arguments2Value_;
                        if (arguments3Value_ instanceof Boolean) {
                            boolean arguments3Value__ = (boolean) arguments3Value_;
                            PPickler.DumpNode dumpNode__ = this.dumpNode_;
                            if (dumpNode__ != null) {
                                return dump(frameValue, arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value_, dumpNode__);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value) {
            int state_0 = state_0_;
            if (arguments0Value instanceof PythonModule) {
                PythonModule arguments0Value_ = (PythonModule) arguments0Value;
                if (arguments2Value instanceof Integer) {
                    int arguments2Value_ = (int) arguments2Value;
                    if (arguments3Value instanceof Boolean) {
                        boolean arguments3Value_ = (boolean) arguments3Value;
                        PPickler.DumpNode dumpNode__ = this.insert(PPicklerFactory.DumpNodeGen.create());
                        dumpNode__ = Objects.requireNonNull(dumpNode__, "Specialization 'dump(VirtualFrame, PythonModule, Object, int, boolean, Object, DumpNode)' cache 'dumpNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.dumpNode_ = dumpNode__;
                        state_0 = state_0 | 0b1 /* add activeState dump(VirtualFrame, PythonModule, Object, int, boolean, Object, DumpNode) */;
                        state_0_ = state_0;
                        return dump(frameValue, arguments0Value_, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value, dumpNode__);
                    }
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            return state_0 == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Has no type checks and no state. The receiver, positional array and keyword array pass
     * straight to construct, so the node reports itself as monomorphic from the start.
     */
    @GeneratedBy(PickleModuleBuiltins.ConstructPicklerNode.class)
    static final class ConstructPicklerNodeGen extends PickleModuleBuiltins.ConstructPicklerNode {

        private ConstructPicklerNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
            return construct(arg0Value, arg1Value, arg2Value);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Same forwarding shape as the pickler constructor node, calling this class's own construct
     * with the receiver, positional array and keyword array.
     */
    @GeneratedBy(PickleModuleBuiltins.ConstructUnpicklerNode.class)
    static final class ConstructUnpicklerNodeGen extends PickleModuleBuiltins.ConstructUnpicklerNode {

        private ConstructUnpicklerNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
            return construct(arg0Value, arg1Value, arg2Value);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Returns the nine factory singletons in a fixed order as a fixed-size list backed by an
     * array.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.<NodeFactory<? extends PythonBuiltinBaseNode>>asList(new NodeFactory[] {ConstructPickleBufferNodeFactory.getInstance(), ConstructPicklerNodeFactory.getInstance(), ConstructPicklerMemoProxyNodeFactory.getInstance(), ConstructUnpicklerMemoProxyNodeFactory.getInstance(), ConstructUnpicklerNodeFactory.getInstance(), PickleDumpNodeFactory.getInstance(), PickleDumpsNodeFactory.getInstance(), PickleLoadNodeFactory.getInstance(), PickleLoadsNodeFactory.getInstance()});
    }

    /**
     * Factory for the pickle-buffer constructor node. Nodes it creates take no constructor
     * arguments, and their two executed values are supplied directly to execute.
     */
    @GeneratedBy(PickleModuleBuiltins.ConstructPickleBufferNode.class)
    static final class ConstructPickleBufferNodeFactory implements NodeFactory<PickleModuleBuiltins.ConstructPickleBufferNode> {

        private ConstructPickleBufferNodeFactory() {
        }

        @Override
        public PickleModuleBuiltins.ConstructPickleBufferNode createNode(Object... arguments) {
            // Only an empty argument list is valid; anything else ends in
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PickleModuleBuiltins.ConstructPickleBufferNode> getNodeClass() {
            return PickleModuleBuiltins.ConstructPickleBufferNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<PickleModuleBuiltins.ConstructPickleBufferNode> getInstance() {
            return CONSTRUCTPICKLEBUFFERNODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleModuleBuiltins.ConstructPickleBufferNode create() {
            return new ConstructPickleBufferNodeGen();
        }

        /**
         * Created once when the class initializes, and returned by every getInstance call.
         */
        private static final ConstructPickleBufferNodeFactory CONSTRUCTPICKLEBUFFERNODE_FACTORY_INSTANCE = new ConstructPickleBufferNodeFactory();
    }

    /**
     * Factory for the pickler constructor node. Its three-entry execution signature matches the
     * receiver, positional array and keyword array passed to execute.
     */
    @GeneratedBy(PickleModuleBuiltins.ConstructPicklerNode.class)
    static final class ConstructPicklerNodeFactory implements NodeFactory<PickleModuleBuiltins.ConstructPicklerNode> {

        private ConstructPicklerNodeFactory() {
        }

        @Override
        public PickleModuleBuiltins.ConstructPicklerNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PickleModuleBuiltins.ConstructPicklerNode> getNodeClass() {
            return PickleModuleBuiltins.ConstructPicklerNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        static NodeFactory<PickleModuleBuiltins.ConstructPicklerNode> getInstance() {
            return CONSTRUCTPICKLERNODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleModuleBuiltins.ConstructPicklerNode create() {
            return new ConstructPicklerNodeGen();
        }

        private static final ConstructPicklerNodeFactory CONSTRUCTPICKLERNODE_FACTORY_INSTANCE = new ConstructPicklerNodeFactory();
    }

    /**
     * Factory for the pickler memo-proxy node. It takes no constructor arguments and reports two
     * executed values.
     */
    @GeneratedBy(PickleModuleBuiltins.ConstructPicklerMemoProxyNode.class)
    static final class ConstructPicklerMemoProxyNodeFactory implements NodeFactory<PickleModuleBuiltins.ConstructPicklerMemoProxyNode> {

        private ConstructPicklerMemoProxyNodeFactory() {
        }

        @Override
        public PickleModuleBuiltins.ConstructPicklerMemoProxyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PickleModuleBuiltins.ConstructPicklerMemoProxyNode> getNodeClass() {
            return PickleModuleBuiltins.ConstructPicklerMemoProxyNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<PickleModuleBuiltins.ConstructPicklerMemoProxyNode> getInstance() {
            return CONSTRUCTPICKLERMEMOPROXYNODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleModuleBuiltins.ConstructPicklerMemoProxyNode create() {
            return new ConstructPicklerMemoProxyNodeGen();
        }

        private static final ConstructPicklerMemoProxyNodeFactory CONSTRUCTPICKLERMEMOPROXYNODE_FACTORY_INSTANCE = new ConstructPicklerMemoProxyNodeFactory();
    }

    /**
     * Factory for the unpickler memo-proxy node, set up the same way as the pickler memo-proxy
     * factory.
     */
    @GeneratedBy(PickleModuleBuiltins.ConstructUnpicklerMemoProxyNode.class)
    static final class ConstructUnpicklerMemoProxyNodeFactory implements NodeFactory<PickleModuleBuiltins.ConstructUnpicklerMemoProxyNode> {

        private ConstructUnpicklerMemoProxyNodeFactory() {
        }

        @Override
        public PickleModuleBuiltins.ConstructUnpicklerMemoProxyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PickleModuleBuiltins.ConstructUnpicklerMemoProxyNode> getNodeClass() {
            return PickleModuleBuiltins.ConstructUnpicklerMemoProxyNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<PickleModuleBuiltins.ConstructUnpicklerMemoProxyNode> getInstance() {
            return CONSTRUCTUNPICKLERMEMOPROXYNODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleModuleBuiltins.ConstructUnpicklerMemoProxyNode create() {
            return new ConstructUnpicklerMemoProxyNodeGen();
        }

        private static final ConstructUnpicklerMemoProxyNodeFactory CONSTRUCTUNPICKLERMEMOPROXYNODE_FACTORY_INSTANCE = new ConstructUnpicklerMemoProxyNodeFactory();
    }

    /**
     * Factory for the unpickler constructor node, with the same three-value execution signature as
     * the pickler constructor factory.
     */
    @GeneratedBy(PickleModuleBuiltins.ConstructUnpicklerNode.class)
    static final class ConstructUnpicklerNodeFactory implements NodeFactory<PickleModuleBuiltins.ConstructUnpicklerNode> {

        private ConstructUnpicklerNodeFactory() {
        }

        @Override
        public PickleModuleBuiltins.ConstructUnpicklerNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PickleModuleBuiltins.ConstructUnpicklerNode> getNodeClass() {
            return PickleModuleBuiltins.ConstructUnpicklerNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        static NodeFactory<PickleModuleBuiltins.ConstructUnpicklerNode> getInstance() {
            return CONSTRUCTUNPICKLERNODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleModuleBuiltins.ConstructUnpicklerNode create() {
            return new ConstructUnpicklerNodeGen();
        }

        private static final ConstructUnpicklerNodeFactory CONSTRUCTUNPICKLERNODE_FACTORY_INSTANCE = new ConstructUnpicklerNodeFactory();
    }

    /**
     * Factory for the dump node, which needs an array of argument readers to build.
     */
    @GeneratedBy(PickleModuleBuiltins.PickleDumpNode.class)
    static final class PickleDumpNodeFactory implements NodeFactory<PickleModuleBuiltins.PickleDumpNode> {

        private PickleDumpNodeFactory() {
        }

        @Override
        public PickleModuleBuiltins.PickleDumpNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array. A null array
            // reaches the constructor, which then leaves all six argument children null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PickleModuleBuiltins.PickleDumpNode> getNodeClass() {
            return PickleModuleBuiltins.PickleDumpNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Six entries, one per argument child that the dump node reads in execute.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        static NodeFactory<PickleModuleBuiltins.PickleDumpNode> getInstance() {
            return PICKLEDUMPNODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleModuleBuiltins.PickleDumpNode create(ReadArgumentNode[] arguments) {
            return new PickleDumpNodeGen(arguments);
        }

        private static final PickleDumpNodeFactory PICKLEDUMPNODE_FACTORY_INSTANCE = new PickleDumpNodeFactory();
    }

    /**
     * Factory for the dumps node. It checks its arguments the same way as the dump factory but
     * reports five argument readers.
     */
    @GeneratedBy(PickleModuleBuiltins.PickleDumpsNode.class)
    static final class PickleDumpsNodeFactory implements NodeFactory<PickleModuleBuiltins.PickleDumpsNode> {

        private PickleDumpsNodeFactory() {
        }

        @Override
        public PickleModuleBuiltins.PickleDumpsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PickleModuleBuiltins.PickleDumpsNode> getNodeClass() {
            return PickleModuleBuiltins.PickleDumpsNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        static NodeFactory<PickleModuleBuiltins.PickleDumpsNode> getInstance() {
            return PICKLEDUMPSNODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleModuleBuiltins.PickleDumpsNode create(ReadArgumentNode[] arguments) {
            return new PickleDumpsNodeGen(arguments);
        }

        private static final PickleDumpsNodeFactory PICKLEDUMPSNODE_FACTORY_INSTANCE = new PickleDumpsNodeFactory();
    }

    /**
     * Factory for the load node. It takes one ReadArgumentNode array, or null, and reports six
     * argument readers.
     */
    @GeneratedBy(PickleModuleBuiltins.PickleLoadNode.class)
    static final class PickleLoadNodeFactory implements NodeFactory<PickleModuleBuiltins.PickleLoadNode> {

        private PickleLoadNodeFactory() {
        }

        @Override
        public PickleModuleBuiltins.PickleLoadNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PickleModuleBuiltins.PickleLoadNode> getNodeClass() {
            return PickleModuleBuiltins.PickleLoadNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        static NodeFactory<PickleModuleBuiltins.PickleLoadNode> getInstance() {
            return PICKLELOADNODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleModuleBuiltins.PickleLoadNode create(ReadArgumentNode[] arguments) {
            return new PickleLoadNodeGen(arguments);
        }

        private static final PickleLoadNodeFactory PICKLELOADNODE_FACTORY_INSTANCE = new PickleLoadNodeFactory();
    }

    /**
     * Factory for the loads node, with the same argument rule and six-reader signature as the load
     * factory.
     */
    @GeneratedBy(PickleModuleBuiltins.PickleLoadsNode.class)
    static final class PickleLoadsNodeFactory implements NodeFactory<PickleModuleBuiltins.PickleLoadsNode> {

        private PickleLoadsNodeFactory() {
        }

        @Override
        public PickleModuleBuiltins.PickleLoadsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PickleModuleBuiltins.PickleLoadsNode> getNodeClass() {
            return PickleModuleBuiltins.PickleLoadsNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        static NodeFactory<PickleModuleBuiltins.PickleLoadsNode> getInstance() {
            return PICKLELOADSNODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PickleModuleBuiltins.PickleLoadsNode create(ReadArgumentNode[] arguments) {
            return new PickleLoadsNodeGen(arguments);
        }

        private static final PickleLoadsNodeFactory PICKLELOADSNODE_FACTORY_INSTANCE = new PickleLoadsNodeFactory();
    }

    /**
     * Resolved once and shared by all nodes here. create(receiver) yields a library specialized to
     * that receiver's kind, while getUncached yields one usable for any receiver.
     */
    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

}
