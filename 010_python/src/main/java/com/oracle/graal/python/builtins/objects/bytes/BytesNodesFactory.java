/*
 * Builds the specializing nodes behind a family of byte-sequence operations: creating bytes
 * objects, joining, converting values to byte arrays, forward and reverse search, draining an
 * iterator, comparing, checking string arguments, handling constructor arguments, hex formatting
 * and turning an iterable into bytes. Each node keeps an int bit set, state_, that records which
 * of its cases it has already met. execute tests those bits together with instanceof checks or
 * guards and runs the first case that matches. Otherwise it drops to the interpreter and calls
 * executeAndSpecialize, which, mostly under the node lock, sets a bit, creates the child nodes or
 * profiles that case needs, releases the lock and runs the case. Nodes that cache per-receiver
 * libraries keep a short chain of entries; once the chain is full they switch to the uncached
 * library and record the switch in exclude_, so the cached case is not rebuilt.
 */
package com.oracle.graal.python.builtins.objects.bytes;

import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToByteNode;
import com.oracle.graal.python.nodes.util.CastToJavaByteNode;
import com.oracle.graal.python.nodes.util.CastToJavaByteNodeGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.graal.python.runtime.sequence.storage.SequenceStorage;
import com.oracle.graal.python.util.Function;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(BytesNodes.class)
public final class BytesNodesFactory {

    /**
     * One resolved library factory serves every node below. It creates receiver-specific instances
     * through create(value), bounded dispatching instances through createDispatched(3), and the
     * shared uncached instance used on megamorphic paths and inside fallback guards.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * The list holds a single factory, for ByteToHexNode. Every other node in this class is
     * obtained through its own static create method, not through this list.
     */
    public static List<NodeFactory<BytesNodes.ByteToHexNode>> getFactories() {
        return Collections.singletonList(ByteToHexNodeFactory.getInstance());
    }

    /**
     * Dispatches on the pair of element kind and self kind. Three element kinds (byte[],
     * SequenceStorage, PBytesLike) times two self kinds (PBytes, PByteArray) give six cases, bits
     * 0x1 to 0x20. Unlike the other nodes here it creates no children and takes no lock, so
     * specializing only ORs a bit into the state.
     */
    @GeneratedBy(BytesNodes.CreateBytesNode.class)
    public static final class CreateBytesNodeGen extends BytesNodes.CreateBytesNode {

        /**
         * A single stateless instance is handed out by getUncached; it repeats the full type tests
         * on every call instead of keeping bits.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bits come in pairs per element kind: 0x3 for byte[], 0xc for SequenceStorage, 0x30 for
         * PBytesLike. Within each pair the low bit means a PBytes self and the high bit a
         * PByteArray self.
         */
        private  @CompilationFinal int state_0_;

        private CreateBytesNodeGen() {
        }

        @Override
        @SuppressWarnings("unused")
        public PBytesLike execute(PythonObjectFactory factory, PBytesLike self, Object typeElement) {
            // The field is read once into a local so that every test in this call sees the same
            // bit set, even if another call specializes the node meanwhile.
            int state_0 = state_0_;
            if (state_0 != 0) {
                // Testing the pair mask first lets one AND skip both byte[] cases before any
                // instanceof runs. With state 0x4, for example, 0x4 & 0x3 is 0 and control moves
                // straight on to the storage cases.
                if ((state_0 & 0x3) != 0 && typeElement instanceof byte[]) {
                    byte[] typeElementCasted = (byte[]) typeElement;
                    if ((state_0 & 0x1) != 0 && self instanceof PBytes) {
                        PBytes selfCasted = (PBytes) self;
                        return bytes(factory, selfCasted, typeElementCasted);
                    }
                    if ((state_0 & 0x2) != 0 && self instanceof PByteArray) {
                        PByteArray selfCasted1 = (PByteArray) self;
                        return bytearray(factory, selfCasted1, typeElementCasted);
                    }
                }
                // Reached when the byte[] cases were skipped or did not match, for example a
                // byte[] element with a self kind whose bit is not yet set.
                if ((state_0 & 0xc) != 0 && typeElement instanceof SequenceStorage) {
                    SequenceStorage typeElementCasted1 = (SequenceStorage) typeElement;
                    if ((state_0 & 0x4) != 0 && self instanceof PBytes) {
                        PBytes selfCasted2 = (PBytes) self;
                        return bytes(factory, selfCasted2, typeElementCasted1);
                    }
                    if ((state_0 & 0x8) != 0 && self instanceof PByteArray) {
                        PByteArray selfCasted3 = (PByteArray) self;
                        return bytearray(factory, selfCasted3, typeElementCasted1);
                    }
                }
                if ((state_0 & 0x30) != 0 && typeElement instanceof PBytesLike) {
                    PBytesLike typeElementCasted2 = (PBytesLike) typeElement;
                    if ((state_0 & 0x10) != 0 && self instanceof PBytes) {
                        PBytes selfCasted4 = (PBytes) self;
                        return bytes(factory, selfCasted4, typeElementCasted2);
                    }
                    if ((state_0 & 0x20) != 0 && self instanceof PByteArray) {
                        PByteArray selfCasted5 = (PByteArray) self;
                        return bytearray(factory, selfCasted5, typeElementCasted2);
                    }
                }
            }
            // Compiled code was built assuming the current bits; since the slow path may add a
            // bit, that code is thrown away and execution continues in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(factory, self, typeElement);
        }

        /**
         * Tests the cases in the same order as execute, but without looking at the bits. The first
         * matching pair ORs its bit into the state, stores it, and then calls the case, so the
         * next call with the same kinds stays on the fast path.
         */
        private PBytesLike executeAndSpecialize(PythonObjectFactory factory, PBytesLike self, Object typeElement) {
            int state_0 = state_0_;
            if (typeElement instanceof byte[]) {
                byte[] typeElementCasted = (byte[]) typeElement;
                if (self instanceof PBytes) {
                    PBytes selfCasted = (PBytes) self;
                    state_0 = state_0 | 0x1;
                    state_0_ = state_0;
                    return bytes(factory, selfCasted, typeElementCasted);
                }
                if (self instanceof PByteArray) {
                    PByteArray selfCasted1 = (PByteArray) self;
                    state_0 = state_0 | 0x2;
                    state_0_ = state_0;
                    return bytearray(factory, selfCasted1, typeElementCasted);
                }
            }
            if (typeElement instanceof SequenceStorage) {
                SequenceStorage typeElementCasted1 = (SequenceStorage) typeElement;
                if (self instanceof PBytes) {
                    PBytes selfCasted2 = (PBytes) self;
                    state_0 = state_0 | 0x4;
                    state_0_ = state_0;
                    return bytes(factory, selfCasted2, typeElementCasted1);
                }
                if (self instanceof PByteArray) {
                    PByteArray selfCasted3 = (PByteArray) self;
                    state_0 = state_0 | 0x8;
                    state_0_ = state_0;
                    return bytearray(factory, selfCasted3, typeElementCasted1);
                }
            }
            if (typeElement instanceof PBytesLike) {
                PBytesLike typeElementCasted2 = (PBytesLike) typeElement;
                if (self instanceof PBytes) {
                    PBytes selfCasted4 = (PBytes) self;
                    state_0 = state_0 | 0x10;
                    state_0_ = state_0;
                    return bytes(factory, selfCasted4, typeElementCasted2);
                }
                if (self instanceof PByteArray) {
                    PByteArray selfCasted5 = (PByteArray) self;
                    state_0 = state_0 | 0x20;
                    state_0_ = state_0;
                    return bytearray(factory, selfCasted5, typeElementCasted2);
                }
            }
            // Reached when self is neither PBytes nor PByteArray, or the element is none of the
            // three kinds, for example a String. The array holds nulls because the three values
            // arrive as plain parameters, not from child nodes.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, factory, self, typeElement);
        }

        /**
         * x & (x - 1) clears the lowest set bit, so a zero result means exactly one case has been
         * seen. For example 0x4 & 0x3 is 0, giving MONOMORPHIC, while 0x5 & 0x4 is 4, giving
         * POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static BytesNodes.CreateBytesNode create() {
            return new CreateBytesNodeGen();
        }

        public static BytesNodes.CreateBytesNode getUncached() {
            return UNCACHED;
        }

        /**
         * Reused instance for callers that are not part of a node tree. The compilation boundary
         * keeps its six-way type test out of compiled callers, and since isAdoptable returns false
         * it is never inserted as a child.
         */
        @GeneratedBy(BytesNodes.CreateBytesNode.class)
        private static final class Uncached extends BytesNodes.CreateBytesNode {

            @TruffleBoundary
            @Override
            @SuppressWarnings("unused")
            public PBytesLike execute(PythonObjectFactory factory, PBytesLike self, Object typeElement) {
                if (typeElement instanceof byte[]) {
                    byte[] typeElementCasted = (byte[]) typeElement;
                    if (self instanceof PBytes) {
                        PBytes selfCasted = (PBytes) self;
                        return bytes(factory, selfCasted, typeElementCasted);
                    }
                    if (self instanceof PByteArray) {
                        PByteArray selfCasted1 = (PByteArray) self;
                        return bytearray(factory, selfCasted1, typeElementCasted);
                    }
                }
                if (typeElement instanceof SequenceStorage) {
                    SequenceStorage typeElementCasted1 = (SequenceStorage) typeElement;
                    if (self instanceof PBytes) {
                        PBytes selfCasted2 = (PBytes) self;
                        return bytes(factory, selfCasted2, typeElementCasted1);
                    }
                    if (self instanceof PByteArray) {
                        PByteArray selfCasted3 = (PByteArray) self;
                        return bytearray(factory, selfCasted3, typeElementCasted1);
                    }
                }
                if (typeElement instanceof PBytesLike) {
                    PBytesLike typeElementCasted2 = (PBytesLike) typeElement;
                    if (self instanceof PBytes) {
                        PBytes selfCasted4 = (PBytes) self;
                        return bytes(factory, selfCasted4, typeElementCasted2);
                    }
                    if (self instanceof PByteArray) {
                        PByteArray selfCasted5 = (PByteArray) self;
                        return bytearray(factory, selfCasted5, typeElementCasted2);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, factory, self, typeElement);
            }

            /**
             * With no state to narrow the cases, every call may take any of the six paths, which
             * is reported as the widest cost.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Two forms of the same join case. The cached form keeps a chain of Join0Data entries, each
     * holding a library created for one iterable receiver; the uncached form keeps one Join1Data
     * and takes the library from getUncached. The chain length is bounded by
     * PythonOptions.getCallSiteInlineCacheMaxDepth().
     */
    @GeneratedBy(BytesNodes.BytesJoinNode.class)
    public static final class BytesJoinNodeGen extends BytesNodes.BytesJoinNode {

        /**
         * 0x1 means the cached chain is in use and 0x2 means the uncached form is in use. The
         * field is volatile because it is written under the lock and read without it on the fast
         * path.
         */
        private @CompilationFinal volatile int state_;
        /**
         * Bit 0x1 is set once the uncached form takes over; from then on the slow path skips
         * building cached entries.
         */
        private @CompilationFinal volatile int exclude_;

        /**
         * Head of a singly linked chain; new entries are pushed at the front, so the newest
         * receiver type is tested first.
         */
        @Child private Join0Data join0Cache;
        @Child private Join1Data join1Cache;

        private BytesJoinNodeGen() {
        }

        /**
         * ExplodeLoop unrolls the chain walk when compiled; this relies on the chain length being
         * bounded by the specialization limit.
         */
        @Override
        @ExplodeLoop
        public byte[] execute(VirtualFrame frameValue, byte[] separatorValue, Object iterableValue) {
            int state_ = this.state_;
            if (state_ != 0) {
                if ((state_ & 0x1) != 0) {
                    Join0Data s0_ = join0Cache;
                    while (s0_ != null) {
                        // accepts asks whether the library instance created for an earlier
                        // receiver can serve this iterable; the first entry that says yes is used.
                        if ((s0_.lib.accepts(iterableValue))) {
                            return join(frameValue, separatorValue, iterableValue, s0_.lib, s0_.getNextNode_, s0_.toBytesNode_, s0_.errorProfile_);
                        }
                        s0_ = s0_.next_;
                    }
                }
                if ((state_ & 0x2) != 0) {
                    Join1Data s1_ = this.join1Cache;
                    if (s1_ != null) {
                        // The uncached library has no node of its own, so this node is installed
                        // as the current encapsulating node for the call and the previous one is
                        // restored in finally, even if join throws.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                            return join(frameValue, separatorValue, iterableValue, uncached, s1_.getNextNode_, s1_.toBytesNode_, s1_.errorProfile_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, separatorValue, iterableValue);
        }

        /**
         * Tries the cached form first, then falls back to the uncached form. The lock keeps two
         * threads from editing state_, exclude_ and the chain at the same time; hasLock tells the
         * outer finally whether it still has to release.
         */
        private byte[] executeAndSpecialize(VirtualFrame frameValue, byte[] separatorValue, Object iterableValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            int exclude_ = this.exclude_;
            try {
                // Once exclude_ has bit 0x1 the cached form is never tried again, so receivers go
                // directly to the uncached form.
                if (exclude_ == 0) {
                    int count0_ = 0;
                    Join0Data s0_ = this.join0Cache;
                    if ((state_ & 0x1) != 0) {
                        // The walk counts the entries that did not accept the value; count0_ ends
                        // as the chain length when none matched.
                        while (s0_ != null) {
                            if ((s0_.lib.accepts(iterableValue))) {
                                break;
                            }
                            s0_ = s0_.next_;
                            count0_++;
                        }
                    }
                    if (s0_ == null) {
                        // A new entry is added only while the chain is shorter than the limit. If
                        // the limit were 3 and three entries all rejected the value, count0_ would
                        // be 3, no entry would be made and control would fall through to the
                        // uncached form.
                        if (count0_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                            // The entry is built with the current head as its successor, filled
                            // with children through insertAccessor, and only then published as the
                            // new head.
                            s0_ = super.insert(new Join0Data(join0Cache));
                            // The library is created for this specific iterable, which is what
                            // later accepts checks are compared against.
                            s0_.lib = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY.create(iterableValue));
                            s0_.getNextNode_ = s0_.insertAccessor(GetNextNode.create());
                            s0_.toBytesNode_ = s0_.insertAccessor(BytesNodes.ToBytesNode.create());
                            s0_.errorProfile_ = s0_.insertAccessor(IsBuiltinClassProfile.create());
                            this.join0Cache = s0_;
                            state_ = state_ | 0x1;
                            this.state_ = state_;
                        }
                    }
                    if (s0_ != null) {
                        // The lock is released before join runs, so the actual work does not
                        // happen while the node lock is held.
                        lock.unlock();
                        hasLock = false;
                        return join(frameValue, separatorValue, iterableValue, s0_.lib, s0_.getNextNode_, s0_.toBytesNode_, s0_.errorProfile_);
                    }
                }
                PythonObjectLibrary uncached = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    // The uncached form still needs its own GetNextNode, ToBytesNode and error
                    // profile; only the library is shared.
                    Join1Data s1_ = super.insert(new Join1Data());
                    uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                    s1_.getNextNode_ = s1_.insertAccessor(GetNextNode.create());
                    s1_.toBytesNode_ = s1_.insertAccessor(BytesNodes.ToBytesNode.create());
                    s1_.errorProfile_ = s1_.insertAccessor(IsBuiltinClassProfile.create());
                    this.join1Cache = s1_;
                    // Switching forms: the exclude bit is set, the chain is dropped, bit 0x1 is
                    // cleared with the mask 0xfffffffe and bit 0x2 is set. After this execute goes
                    // straight to the uncached branch.
                    this.exclude_ = exclude_ = exclude_ | 0x1;
                    this.join0Cache = null;
                    state_ = state_ & 0xfffffffe;
                    state_ = state_ | 0x2;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return join(frameValue, separatorValue, iterableValue, uncached, s1_.getNextNode_, s1_.toBytesNode_, s1_.errorProfile_);
                } finally {
                    encapsulating_.set(prev_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports MONOMORPHIC only when one form is active and the cached chain has at most one
         * entry; two or more entries count as polymorphic even with a single state bit.
         */
        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if (state_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_ & (state_ - 1)) == 0 && (join0Cache == null || join0Cache.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static BytesNodes.BytesJoinNode create() {
            return new BytesJoinNodeGen();
        }

        @GeneratedBy(BytesNodes.BytesJoinNode.class)
        private static final class Join0Data extends Node {

            /**
             * Link to the next older entry, or null at the end of the chain.
             */
            @Child Join0Data next_;
            @Child PythonObjectLibrary lib;
            @Child GetNextNode getNextNode_;
            @Child BytesNodes.ToBytesNode toBytesNode_;
            @Child IsBuiltinClassProfile errorProfile_;

            Join0Data(Join0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Holder for the uncached form; it has no library field because the library is fetched
         * with getUncached on each call.
         */
        @GeneratedBy(BytesNodes.BytesJoinNode.class)
        private static final class Join1Data extends Node {

            @Child GetNextNode getNextNode_;
            @Child BytesNodes.ToBytesNode toBytesNode_;
            @Child IsBuiltinClassProfile errorProfile_;

            Join1Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }

    /**
     * Converts a value to a byte array through four cases: PBytesLike (0x1), a buffer served by a
     * cached library chain of up to three entries (0x2), a buffer served by the uncached library
     * (0x4), and the error case (0x8). exclude_ bit 0x1 records that the cached buffer chain has
     * been abandoned.
     */
    @GeneratedBy(BytesNodes.ToBytesNode.class)
    public static final class ToBytesNodeGen extends BytesNodes.ToBytesNode {

        private  @CompilationFinal volatile int state_;
        private @CompilationFinal volatile int exclude_;
        /**
         * Created when the PBytesLike case is first enabled and passed into doBytes together with
         * the exception profile.
         */
        @Child private SequenceStorageNodes.ToByteArrayNode bytesToByteArrayNode_;
        @Child private IsBuiltinClassProfile bytesExceptionProfile_;
        @Child private Buffer0Data buffer0Cache;

        /**
         * Both values are passed unchanged to the superclass constructor; this class does not read
         * them.
         */
        private ToBytesNodeGen(PythonBuiltinClassType errorType, String errorMessageFormat) {
            super(errorType, errorMessageFormat);
        }

        @Override
        @ExplodeLoop
        @SuppressWarnings("static-method")
        public byte[] execute(Object valueValue) {
            int state_ = this.state_;
            // PBytesLike is tested before the buffer cases, so a bytes-like value that is also a
            // buffer takes this case.
            if ((state_ & 0x1) != 0 && valueValue instanceof PBytesLike) {
                PBytesLike valueValueCasted = (PBytesLike) valueValue;
                return doBytes(valueValueCasted, bytesToByteArrayNode_, bytesExceptionProfile_);
            }
            if ((state_ & 0xe) != 0) {
                if ((state_ & 0x2) != 0) {
                    Buffer0Data s1_ = this.buffer0Cache;
                    while (s1_ != null) {
                        // An entry is used only if its library accepts the value and also reports
                        // it as a buffer; both conditions are re-evaluated on every call.
                        if ((s1_.bufferLib.accepts(valueValue)) && (s1_.bufferLib.isBuffer(valueValue))) {
                            return doBuffer(valueValue, s1_.bufferLib);
                        }
                        s1_ = s1_.next_;
                    }
                }
                if ((state_ & 0x4) != 0) {
                    // Like the join node, this node is installed as the encapsulating node while
                    // the uncached library is consulted, and restored in finally.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary buffer1BufferLib = PYTHON_OBJECT_LIBRARY.getUncached();
                        if ((buffer1BufferLib.isBuffer(valueValue))) {
                            // The conversion itself runs in the boundary method below, which
                            // fetches the uncached library again instead of receiving it.
                            return buffer1Boundary(state_, valueValue);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // The error case runs only if the fallback guard confirms that no other case,
                // including one not yet enabled, could take the value.
                if ((state_ & 0x8) != 0 && fallbackGuard_(state_, valueValue)) {
                    return doError(valueValue);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(valueValue);
        }

        // the uncached buffer conversion runs behind a compilation boundary
        @TruffleBoundary
        private byte[] buffer1Boundary(int state_, Object valueValue) {
            PythonObjectLibrary buffer1BufferLib = PYTHON_OBJECT_LIBRARY.getUncached();
            return doBuffer(valueValue, buffer1BufferLib);
        }

        /**
         * Tests PBytesLike first, then the cached buffer chain, then the uncached buffer library,
         * and finally enables the error case.
         */
        private byte[] executeAndSpecialize(Object valueValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            int exclude_ = this.exclude_;
            try {
                // For a PBytesLike the children are created, bit 0x1 is set, and the lock is
                // released before doBytes runs.
                if (valueValue instanceof PBytesLike) {
                    PBytesLike valueValueCasted = (PBytesLike) valueValue;
                    bytesToByteArrayNode_ = super.insert(SequenceStorageNodesFactory.ToByteArrayNodeGen.create());
                    bytesExceptionProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state_ | 0x1;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return doBytes(valueValueCasted, bytesToByteArrayNode_, bytesExceptionProfile_);
                }
                // The cached chain is considered only while exclude_ bit 0x1 is clear.
                if ((exclude_ & 0x1) == 0) {
                    int count2_ = 0;
                    Buffer0Data s1_ = this.buffer0Cache;
                    if ((state_ & 0x2) != 0) {
                        while (s1_ != null) {
                            if ((s1_.bufferLib.accepts(valueValue)) && (s1_.bufferLib.isBuffer(valueValue))) {
                                break;
                            }
                            s1_ = s1_.next_;
                            count2_++;
                        }
                    }
                    if (s1_ == null) {
                        // A library specialized to this value is created and inserted before it is
                        // known whether the chain has room; it is used only to test isBuffer and
                        // to fill a new entry.
                        PythonObjectLibrary bufferLib = super.insert(PYTHON_OBJECT_LIBRARY.create(valueValue));
                        if ((bufferLib.isBuffer(valueValue))) {
                            // The chain is capped at three entries. A fourth buffer type finds
                            // count2_ equal to 3, gets no entry and moves on to the uncached form
                            // below.
                            if (count2_ < (3)) {
                                s1_ = super.insert(new Buffer0Data(buffer0Cache));
                                s1_.bufferLib = s1_.insertAccessor(bufferLib);
                                this.buffer0Cache = s1_;
                                state_ = state_ | 0x2;
                                this.state_ = state_;
                            }
                        }
                    }
                    if (s1_ != null) {
                        {
                            lock.unlock();
                            hasLock = false;
                            return doBuffer(valueValue, s1_.bufferLib);
                        }
                    }
                }
                PythonObjectLibrary buffer1BufferLib = null;
                {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        buffer1BufferLib = PYTHON_OBJECT_LIBRARY.getUncached();
                        if ((buffer1BufferLib.isBuffer(valueValue))) {
                            // Switching to the uncached form: the exclude bit stops rebuilding,
                            // the chain is dropped, the mask 0xfffffffd clears bit 0x2 and bit 0x4
                            // is set.
                            this.exclude_ = exclude_ = exclude_ | 0x1;
                            this.buffer0Cache = null;
                            state_ = state_ & 0xfffffffd;
                            state_ = state_ | 0x4;
                            this.state_ = state_;
                            lock.unlock();
                            hasLock = false;
                            return doBuffer(valueValue, buffer1BufferLib);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                {
                    // Reached when the value is neither PBytesLike nor a buffer by the uncached
                    // library's test.
                    state_ = state_ | 0x8;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return doError(valueValue);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if (state_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // As in the join node, MONOMORPHIC needs a single state bit and at most one cached
                // buffer entry.
                if ((state_ & (state_ - 1)) == 0 && (buffer0Cache == null || buffer0Cache.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Returns false whenever a case not yet enabled would accept the value, so execute goes to
         * the slow path to enable it rather than reporting an error. When bit 0x4 is set the
         * buffer test is skipped, because execute already ran the uncached buffer branch. For
         * example, with state 0x9 a buffer arrives: bit 0x4 is clear, isBuffer holds, the guard
         * returns false and the value is specialized.
         */
        private static boolean fallbackGuard_(int state_, Object valueValue) {
            if ((state_ & 0x1) == 0) {
                if (valueValue instanceof PBytesLike) {
                    return false;
                }
            }
            if ((state_ & 0x4) == 0) {
                if ((PYTHON_OBJECT_LIBRARY.getUncached().isBuffer(valueValue))) {
                    return false;
                }
            }
            return true;
        }

        public static BytesNodes.ToBytesNode create(PythonBuiltinClassType errorType, String errorMessageFormat) {
            return new ToBytesNodeGen(errorType, errorMessageFormat);
        }

        /**
         * One cached buffer library in the chain. It extends Node so the library is adopted as a
         * child; insertAccessor gives the enclosing node access to insert.
         */
        @GeneratedBy(BytesNodes.ToBytesNode.class)
        private static final class Buffer0Data extends Node {

            @Child Buffer0Data next_;
            @Child PythonObjectLibrary bufferLib;

            Buffer0Data(Buffer0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }

    /**
     * Forward search with five cases and an error case: byte[] self with a Byte (0x1), byte[] with
     * byte[] (0x2), SequenceStorage with PBytesLike (0x4), SequenceStorage with Integer (0x8),
     * SequenceStorage with any index-capable value (0x10), and error (0x40). Bit 0x20 only records
     * that useIndexCache holds a library for the canBeIndex guard.
     */
    @GeneratedBy(BytesNodes.FindNode.class)
    public static final class FindNodeGen extends BytesNodes.FindNode {

        private @CompilationFinal volatile int state_;
        /**
         * Created when the Byte case is first enabled. As a compilation-final field its value is
         * treated as a constant by compiled code once set.
         */
        private @CompilationFinal ConditionProfile find0EarlyExit;
        /**
         * Plain object, not a Node, because it holds only profiles and no children; it is
         * therefore neither inserted nor adopted.
         */
        private @CompilationFinal Find1Data find1Cache;
        @Child private Find2Data find2Cache;
        @Child private Find3Data find3Cache;
        @Child private UseIndexData useIndexCache;

        private FindNodeGen() {
        }

        /**
         * _doError_limit_ is not used for dispatch; it is passed through unchanged to whichever
         * case runs.
         */
        @Override
        public int execute(Object selfValue, int startValue, Object subValue, int endValue, int _doError_limit_) {
            int state_ = this.state_;
            // The mask 0x5f covers the six real cases and leaves out 0x20, which marks the guard
            // library and does not by itself let any case run.
            if ((state_ & 0x5f) != 0) {
                if ((state_ & 0x3) != 0) {
                    if (selfValue instanceof byte[]) {
                        byte[] selfValueCasted = (byte[]) selfValue;
                        // The boxed Byte is unboxed here; a byte value passed as an Integer does
                        // not match this case.
                        if ((state_ & 0x1) != 0 && subValue instanceof Byte) {
                            byte subValueCasted = (Byte) subValue;
                            return find(selfValueCasted, startValue, subValueCasted, endValue, _doError_limit_, find0EarlyExit);
                        }
                        if ((state_ & 0x2) != 0 && subValue instanceof byte[]) {
                            byte[] subValueCasted1 = (byte[]) subValue;
                            Find1Data s1_ = this.find1Cache;
                            if (s1_ != null) {
                                return find(selfValueCasted, startValue, subValueCasted1, endValue, _doError_limit_, s1_.earlyExit1_, s1_.earlyExit2_, s1_.lenIsOne_);
                            }
                        }
                    }
                }
                // 0x1c groups the three SequenceStorage cases so one AND skips all of them.
                if ((state_ & 0x1c) != 0) {
                    if (selfValue instanceof SequenceStorage) {
                        SequenceStorage selfValueCasted1 = (SequenceStorage) selfValue;
                        if ((state_ & 0x4) != 0 && subValue instanceof PBytesLike) {
                            PBytesLike subValueCasted2 = (PBytesLike) subValue;
                            Find2Data s2_ = this.find2Cache;
                            if (s2_ != null) {
                                return find(selfValueCasted1, startValue, subValueCasted2, endValue, _doError_limit_, s2_.earlyExit1_, s2_.earlyExit2_, s2_.getBytes_, s2_.lenNode_);
                            }
                        }
                        if ((state_ & 0x8) != 0 && subValue instanceof Integer) {
                            int subValueCasted3 = (Integer) subValue;
                            Find3Data s3_ = this.find3Cache;
                            if (s3_ != null) {
                                return find(selfValueCasted1, startValue, subValueCasted3, endValue, _doError_limit_, s3_.earlyExit_, s3_.getBytes_, s3_.cast_);
                            }
                        }
                        if ((state_ & 0x10) != 0) {
                            UseIndexData s4_ = this.useIndexCache;
                            if (s4_ != null) {
                                // The index case needs both bit 0x10 and the guard; a sub that the
                                // dispatched library says cannot be an index falls through to the
                                // error test.
                                if ((s4_.lib.canBeIndex(subValue))) {
                                    return useIndex(selfValueCasted1, startValue, subValue, endValue, _doError_limit_, s4_.earlyExit_, s4_.lib, s4_.cast_, s4_.getBytes_);
                                }
                            }
                        }
                    }
                }
                if ((state_ & 0x40) != 0 && fallbackGuard_(state_, selfValue, startValue, subValue, endValue, _doError_limit_)) {
                    return doError(selfValue, startValue, subValue, endValue, _doError_limit_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(selfValue, startValue, subValue, endValue, _doError_limit_);
        }

        /**
         * Each case is enabled at most once and none keeps a chain, so there is no exclude_ here.
         * Within the lock the cases are tried in the same order as execute.
         */
        private int executeAndSpecialize(Object selfValue, int startValue, Object subValue, int endValue, int _doError_limit_) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                if (selfValue instanceof byte[]) {
                    byte[] selfValueCasted = (byte[]) selfValue;
                    if (subValue instanceof Byte) {
                        byte subValueCasted = (Byte) subValue;
                        // The profile is stored in a field and then read back for the call, so the
                        // first call uses the same profile that later calls will use.
                        this.find0EarlyExit = ConditionProfile.create();
                        state_ = state_ | 0x1;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return find(selfValueCasted, startValue, subValueCasted, endValue, _doError_limit_, find0EarlyExit);
                    }
                    if (subValue instanceof byte[]) {
                        byte[] subValueCasted1 = (byte[]) subValue;
                        // Find1Data is stored without insert because it is not a Node and holds
                        // only profiles.
                        Find1Data s1_ = new Find1Data();
                        s1_.earlyExit1_ = ConditionProfile.create();
                        s1_.earlyExit2_ = ConditionProfile.create();
                        s1_.lenIsOne_ = ConditionProfile.create();
                        this.find1Cache = s1_;
                        state_ = state_ | 0x2;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return find(selfValueCasted, startValue, subValueCasted1, endValue, _doError_limit_, s1_.earlyExit1_, s1_.earlyExit2_, s1_.lenIsOne_);
                    }
                }
                if (selfValue instanceof SequenceStorage) {
                    SequenceStorage selfValueCasted1 = (SequenceStorage) selfValue;
                    if (subValue instanceof PBytesLike) {
                        PBytesLike subValueCasted2 = (PBytesLike) subValue;
                        // Find2Data is inserted so that its GetInternalByteArrayNode and LenNode
                        // children are adopted under this node.
                        Find2Data s2_ = super.insert(new Find2Data());
                        s2_.earlyExit1_ = ConditionProfile.create();
                        s2_.earlyExit2_ = ConditionProfile.create();
                        s2_.getBytes_ = s2_.insertAccessor(SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.create());
                        s2_.lenNode_ = s2_.insertAccessor(SequenceStorageNodes.LenNode.create());
                        this.find2Cache = s2_;
                        state_ = state_ | 0x4;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return find(selfValueCasted1, startValue, subValueCasted2, endValue, _doError_limit_, s2_.earlyExit1_, s2_.earlyExit2_, s2_.getBytes_, s2_.lenNode_);
                    }
                    if (subValue instanceof Integer) {
                        int subValueCasted3 = (Integer) subValue;
                        Find3Data s3_ = super.insert(new Find3Data());
                        s3_.earlyExit_ = ConditionProfile.create();
                        s3_.getBytes_ = s3_.insertAccessor(SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.create());
                        s3_.cast_ = s3_.insertAccessor(CastToJavaByteNodeGen.create());
                        this.find3Cache = s3_;
                        state_ = state_ | 0x8;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return find(selfValueCasted1, startValue, subValueCasted3, endValue, _doError_limit_, s3_.earlyExit_, s3_.getBytes_, s3_.cast_);
                    }
                    // Before the index guard can be tested, a UseIndexData holding only a
                    // dispatched library (covering up to three receiver types) is installed and
                    // bit 0x20 set. This lets the guard here, and fallbackGuard_ later, call
                    // canBeIndex.
                    if ((state_ & 0x20) == 0) {
                        UseIndexData s4_ = super.insert(new UseIndexData());
                        this.useIndexCache = s4_;
                        s4_.lib = s4_.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                        state_ = state_ | 0x20;
                        this.state_ = state_;
                    }
                    // The guard is evaluated with the library installed just above or on an
                    // earlier slow-path call.
                    if ((useIndexCache.lib.canBeIndex(subValue))) {
                        {
                            // A complete UseIndexData, with profile, its own dispatched library,
                            // cast node and byte-array node, replaces the guard-only entry before
                            // bit 0x10 is set.
                            UseIndexData s4_ = super.insert(new UseIndexData());
                            s4_.earlyExit_ = ConditionProfile.create();
                            s4_.lib = s4_.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                            s4_.cast_ = s4_.insertAccessor(CastToJavaByteNodeGen.create());
                            s4_.getBytes_ = s4_.insertAccessor(SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.create());
                            this.useIndexCache = s4_;
                            state_ = state_ | 0x10;
                            this.state_ = state_;
                            lock.unlock();
                            hasLock = false;
                            return useIndex(selfValueCasted1, startValue, subValue, endValue, _doError_limit_, s4_.earlyExit_, s4_.lib, s4_.cast_, s4_.getBytes_);
                        }
                    }
                }
                {
                    // Reached for byte[] self with any other sub, SequenceStorage self with a sub
                    // that cannot be an index, or any other self. For example, a byte[] self with
                    // a PBytesLike sub matches no case and ends here.
                    state_ = state_ | 0x40;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return doError(selfValue, startValue, subValue, endValue, _doError_limit_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * The cost uses only the 0x5f case bits, so a node that has set nothing but the guard bit
         * 0x20 still counts as UNINITIALIZED.
         */
        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if ((state_ & 0x5f) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if (((state_ & 0x5f) & ((state_ & 0x5f) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Mirrors the case order and returns false if some case not yet enabled would accept the
         * arguments. For the index case, a missing guard library (bit 0x20 clear) also returns
         * false, since canBeIndex cannot be asked yet and the slow path will decide.
         */
        private boolean fallbackGuard_(int state_, Object selfValue, int startValue, Object subValue, int endValue, int _doError_limit_) {
            if (selfValue instanceof byte[]) {
                if ((state_ & 0x1) == 0 && subValue instanceof Byte) {
                    return false;
                }
                if ((state_ & 0x2) == 0 && subValue instanceof byte[]) {
                    return false;
                }
            }
            if (selfValue instanceof SequenceStorage) {
                if ((state_ & 0x4) == 0 && subValue instanceof PBytesLike) {
                    return false;
                }
                if ((state_ & 0x8) == 0 && subValue instanceof Integer) {
                    return false;
                }
                if ((state_ & 0x10) == 0 && ((state_ & 0x20) == 0 || useIndexCache.lib.canBeIndex(subValue))) {
                    return false;
                }
            }
            return true;
        }

        public static BytesNodes.FindNode create() {
            return new FindNodeGen();
        }

        /**
         * Profiles for the byte[]-in-byte[] case; as a plain object it is published by assignment
         * only.
         */
        @GeneratedBy(BytesNodes.FindNode.class)
        private static final class Find1Data {

            @CompilationFinal ConditionProfile earlyExit1_;
            @CompilationFinal ConditionProfile earlyExit2_;
            @CompilationFinal ConditionProfile lenIsOne_;

            Find1Data() {
            }
        }

        /**
         * Holds the profiles and storage helper children for searching a bytes-like sub inside a
         * storage; it extends Node so the children are adopted.
         */
        @GeneratedBy(BytesNodes.FindNode.class)
        private static final class Find2Data extends Node {

            @CompilationFinal ConditionProfile earlyExit1_;
            @CompilationFinal ConditionProfile earlyExit2_;
            @Child SequenceStorageNodes.GetInternalByteArrayNode getBytes_;
            @Child SequenceStorageNodes.LenNode lenNode_;

            Find2Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Holds the profile, byte-array helper and byte cast node for searching an Integer sub
         * inside a storage.
         */
        @GeneratedBy(BytesNodes.FindNode.class)
        private static final class Find3Data extends Node {

            @CompilationFinal ConditionProfile earlyExit_;
            @Child SequenceStorageNodes.GetInternalByteArrayNode getBytes_;
            @Child CastToJavaByteNode cast_;

            Find3Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Holds the library used both for the canBeIndex guard and for the index case, plus the
         * cast and byte-array helpers.
         */
        @GeneratedBy(BytesNodes.FindNode.class)
        private static final class UseIndexData extends Node {

            @CompilationFinal ConditionProfile earlyExit_;
            @Child PythonObjectLibrary lib;
            @Child CastToJavaByteNode cast_;
            @Child SequenceStorageNodes.GetInternalByteArrayNode getBytes_;

            UseIndexData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }

    /**
     * Reverse search node with the same six cases, bit layout and guard-library scheme as the
     * forward search node above; it differs only in calling the find and useIndex inherited from
     * RFindNode.
     */
    @GeneratedBy(BytesNodes.RFindNode.class)
    public static final class RFindNodeGen extends BytesNodes.RFindNode {

        private @CompilationFinal volatile int state_;
        /**
         * Profile for the byte[] self with Byte sub case, set once when bit 0x1 is first enabled.
         */
        private @CompilationFinal ConditionProfile find0EarlyExit;
        private @CompilationFinal Find1Data find1Cache;
        @Child private Find2Data find2Cache;
        @Child private Find3Data find3Cache;
        @Child private UseIndexData useIndexCache;

        private RFindNodeGen() {
        }

        @Override
        public int execute(Object selfValue, int startValue, Object subValue, int endValue, int _doError_limit_) {
            int state_ = this.state_;
            // As in the forward node, 0x5f leaves out the guard-library bit 0x20.
            if ((state_ & 0x5f) != 0) {
                if ((state_ & 0x3) != 0) {
                    if (selfValue instanceof byte[]) {
                        byte[] selfValueCasted = (byte[]) selfValue;
                        if ((state_ & 0x1) != 0 && subValue instanceof Byte) {
                            byte subValueCasted = (Byte) subValue;
                            return find(selfValueCasted, startValue, subValueCasted, endValue, _doError_limit_, find0EarlyExit);
                        }
                        if ((state_ & 0x2) != 0 && subValue instanceof byte[]) {
                            byte[] subValueCasted1 = (byte[]) subValue;
                            Find1Data s1_ = this.find1Cache;
                            if (s1_ != null) {
                                return find(selfValueCasted, startValue, subValueCasted1, endValue, _doError_limit_, s1_.earlyExit1_, s1_.earlyExit2_, s1_.lenIsOne_);
                            }
                        }
                    }
                }
                if ((state_ & 0x1c) != 0) {
                    if (selfValue instanceof SequenceStorage) {
                        SequenceStorage selfValueCasted1 = (SequenceStorage) selfValue;
                        if ((state_ & 0x4) != 0 && subValue instanceof PBytesLike) {
                            PBytesLike subValueCasted2 = (PBytesLike) subValue;
                            Find2Data s2_ = this.find2Cache;
                            if (s2_ != null) {
                                return find(selfValueCasted1, startValue, subValueCasted2, endValue, _doError_limit_, s2_.earlyExit1_, s2_.earlyExit2_, s2_.getBytes_, s2_.lenNode_);
                            }
                        }
                        if ((state_ & 0x8) != 0 && subValue instanceof Integer) {
                            int subValueCasted3 = (Integer) subValue;
                            Find3Data s3_ = this.find3Cache;
                            if (s3_ != null) {
                                return find(selfValueCasted1, startValue, subValueCasted3, endValue, _doError_limit_, s3_.earlyExit_, s3_.getBytes_, s3_.cast_);
                            }
                        }
                        if ((state_ & 0x10) != 0) {
                            UseIndexData s4_ = this.useIndexCache;
                            if (s4_ != null) {
                                // The cached dispatched library decides whether sub can be an
                                // index; if not, control continues to the error test.
                                if ((s4_.lib.canBeIndex(subValue))) {
                                    return useIndex(selfValueCasted1, startValue, subValue, endValue, _doError_limit_, s4_.earlyExit_, s4_.lib, s4_.cast_, s4_.getBytes_);
                                }
                            }
                        }
                    }
                }
                if ((state_ & 0x40) != 0 && fallbackGuard_(state_, selfValue, startValue, subValue, endValue, _doError_limit_)) {
                    return doError(selfValue, startValue, subValue, endValue, _doError_limit_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(selfValue, startValue, subValue, endValue, _doError_limit_);
        }

        /**
         * Same order of cases as execute: the two byte[] cases, then the three SequenceStorage
         * cases, then the error case.
         */
        private int executeAndSpecialize(Object selfValue, int startValue, Object subValue, int endValue, int _doError_limit_) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                if (selfValue instanceof byte[]) {
                    byte[] selfValueCasted = (byte[]) selfValue;
                    if (subValue instanceof Byte) {
                        byte subValueCasted = (Byte) subValue;
                        this.find0EarlyExit = ConditionProfile.create();
                        state_ = state_ | 0x1;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return find(selfValueCasted, startValue, subValueCasted, endValue, _doError_limit_, find0EarlyExit);
                    }
                    if (subValue instanceof byte[]) {
                        byte[] subValueCasted1 = (byte[]) subValue;
                        Find1Data s1_ = new Find1Data();
                        s1_.earlyExit1_ = ConditionProfile.create();
                        s1_.earlyExit2_ = ConditionProfile.create();
                        s1_.lenIsOne_ = ConditionProfile.create();
                        this.find1Cache = s1_;
                        state_ = state_ | 0x2;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return find(selfValueCasted, startValue, subValueCasted1, endValue, _doError_limit_, s1_.earlyExit1_, s1_.earlyExit2_, s1_.lenIsOne_);
                    }
                }
                if (selfValue instanceof SequenceStorage) {
                    SequenceStorage selfValueCasted1 = (SequenceStorage) selfValue;
                    if (subValue instanceof PBytesLike) {
                        PBytesLike subValueCasted2 = (PBytesLike) subValue;
                        Find2Data s2_ = super.insert(new Find2Data());
                        s2_.earlyExit1_ = ConditionProfile.create();
                        s2_.earlyExit2_ = ConditionProfile.create();
                        s2_.getBytes_ = s2_.insertAccessor(SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.create());
                        s2_.lenNode_ = s2_.insertAccessor(SequenceStorageNodes.LenNode.create());
                        this.find2Cache = s2_;
                        state_ = state_ | 0x4;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return find(selfValueCasted1, startValue, subValueCasted2, endValue, _doError_limit_, s2_.earlyExit1_, s2_.earlyExit2_, s2_.getBytes_, s2_.lenNode_);
                    }
                    if (subValue instanceof Integer) {
                        int subValueCasted3 = (Integer) subValue;
                        Find3Data s3_ = super.insert(new Find3Data());
                        s3_.earlyExit_ = ConditionProfile.create();
                        s3_.getBytes_ = s3_.insertAccessor(SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.create());
                        s3_.cast_ = s3_.insertAccessor(CastToJavaByteNodeGen.create());
                        this.find3Cache = s3_;
                        state_ = state_ | 0x8;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return find(selfValueCasted1, startValue, subValueCasted3, endValue, _doError_limit_, s3_.earlyExit_, s3_.getBytes_, s3_.cast_);
                    }
                    // Installs the guard-only entry and bit 0x20 so that canBeIndex can be asked
                    // of sub.
                    if ((state_ & 0x20) == 0) {
                        UseIndexData s4_ = super.insert(new UseIndexData());
                        this.useIndexCache = s4_;
                        s4_.lib = s4_.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                        state_ = state_ | 0x20;
                        this.state_ = state_;
                    }
                    if ((useIndexCache.lib.canBeIndex(subValue))) {
                        {
                            // The complete entry replaces the guard-only one and bit 0x10 enables
                            // the index case.
                            UseIndexData s4_ = super.insert(new UseIndexData());
                            s4_.earlyExit_ = ConditionProfile.create();
                            s4_.lib = s4_.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                            s4_.cast_ = s4_.insertAccessor(CastToJavaByteNodeGen.create());
                            s4_.getBytes_ = s4_.insertAccessor(SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.create());
                            this.useIndexCache = s4_;
                            state_ = state_ | 0x10;
                            this.state_ = state_;
                            lock.unlock();
                            hasLock = false;
                            return useIndex(selfValueCasted1, startValue, subValue, endValue, _doError_limit_, s4_.earlyExit_, s4_.lib, s4_.cast_, s4_.getBytes_);
                        }
                    }
                }
                {
                    // Reached when no typed case matches the self and sub kinds; the error case is
                    // enabled and run.
                    state_ = state_ | 0x40;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return doError(selfValue, startValue, subValue, endValue, _doError_limit_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if ((state_ & 0x5f) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if (((state_ & 0x5f) & ((state_ & 0x5f) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Returns false while a case not yet enabled would still accept the arguments, so execute
         * keeps specializing instead of raising.
         */
        private boolean fallbackGuard_(int state_, Object selfValue, int startValue, Object subValue, int endValue, int _doError_limit_) {
            if (selfValue instanceof byte[]) {
                if ((state_ & 0x1) == 0 && subValue instanceof Byte) {
                    return false;
                }
                if ((state_ & 0x2) == 0 && subValue instanceof byte[]) {
                    return false;
                }
            }
            if (selfValue instanceof SequenceStorage) {
                if ((state_ & 0x4) == 0 && subValue instanceof PBytesLike) {
                    return false;
                }
                if ((state_ & 0x8) == 0 && subValue instanceof Integer) {
                    return false;
                }
                if ((state_ & 0x10) == 0 && ((state_ & 0x20) == 0 || useIndexCache.lib.canBeIndex(subValue))) {
                    return false;
                }
            }
            return true;
        }

        public static BytesNodes.RFindNode create() {
            return new RFindNodeGen();
        }

        /**
         * Profiles for the byte[] sub case of the reverse search; not a Node, so no insert is
         * needed.
         */
        @GeneratedBy(BytesNodes.RFindNode.class)
        private static final class Find1Data {

            @CompilationFinal ConditionProfile earlyExit1_;
            @CompilationFinal ConditionProfile earlyExit2_;
            @CompilationFinal ConditionProfile lenIsOne_;

            Find1Data() {
            }
        }

        /**
         * Children and profiles for searching a bytes-like sub in a storage from the end.
         */
        @GeneratedBy(BytesNodes.RFindNode.class)
        private static final class Find2Data extends Node {

            @CompilationFinal ConditionProfile earlyExit1_;
            @CompilationFinal ConditionProfile earlyExit2_;
            @Child SequenceStorageNodes.GetInternalByteArrayNode getBytes_;
            @Child SequenceStorageNodes.LenNode lenNode_;

            Find2Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Children and profile for the Integer sub case of the reverse search.
         */
        @GeneratedBy(BytesNodes.RFindNode.class)
        private static final class Find3Data extends Node {

            @CompilationFinal ConditionProfile earlyExit_;
            @Child SequenceStorageNodes.GetInternalByteArrayNode getBytes_;
            @Child CastToJavaByteNode cast_;

            Find3Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Library, cast and byte-array helpers for the index case of the reverse search.
         */
        @GeneratedBy(BytesNodes.RFindNode.class)
        private static final class UseIndexData extends Node {

            @CompilationFinal ConditionProfile earlyExit_;
            @Child PythonObjectLibrary lib;
            @Child CastToJavaByteNode cast_;
            @Child SequenceStorageNodes.GetInternalByteArrayNode getBytes_;

            UseIndexData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }

    /**
     * A single case: the first call creates a GetNextNode and an error profile, sets bit 0b1, and
     * every later call passes them to doIt.
     */
    @GeneratedBy(BytesNodes.FromIteratorNode.class)
    public static final class FromIteratorNodeGen extends BytesNodes.FromIteratorNode {

        private @CompilationFinal volatile int state_;
        @Child private GetNextNode getNextNode;
        @Child private IsBuiltinClassProfile errorProfile;

        private FromIteratorNodeGen() {
        }

        @Override
        public byte[] execute(VirtualFrame frameValue, Object iteratorValue) {
            int state_ = this.state_;
            if (state_ != 0) {
                return doIt(frameValue, iteratorValue, getNextNode, errorProfile);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, iteratorValue);
        }

        private byte[] executeAndSpecialize(VirtualFrame frameValue, Object iteratorValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                // Children are inserted before the bit is published, so no fast-path call can see
                // the bit without the children.
                getNextNode = super.insert(GetNextNode.create());
                errorProfile = super.insert(IsBuiltinClassProfile.create());
                this.state_ = state_ = state_ | 0b1;
                lock.unlock();
                hasLock = false;
                return doIt(frameValue, iteratorValue, getNextNode, errorProfile);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Only one case exists, so any set state is MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if (state_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static BytesNodes.FromIteratorNode create() {
            return new FromIteratorNodeGen();
        }
    }

    /**
     * A single case: on first use a CmpData with two GetItemNode children and one LenNode is
     * built, then reused for every comparison.
     */
    @GeneratedBy(BytesNodes.CmpNode.class)
    public static final class CmpNodeGen extends BytesNodes.CmpNode {

        private @CompilationFinal volatile int state_;
        @Child private CmpData cmpCache;

        private CmpNodeGen() {
        }

        @Override
        public int execute(VirtualFrame frameValue, PBytesLike selfValue, PBytesLike otherValue) {
            int state_ = this.state_;
            if (state_ != 0) {
                CmpData s0_ = this.cmpCache;
                if (s0_ != null) {
                    return cmp(frameValue, selfValue, otherValue, s0_.getLeftItemNode_, s0_.getRightItemNode_, s0_.lenNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, selfValue, otherValue);
        }

        private int executeAndSpecialize(VirtualFrame frameValue, PBytesLike selfValue, PBytesLike otherValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                // Each operand gets its own GetItemNode, so each can specialize on its own storage
                // kind.
                CmpData s0_ = super.insert(new CmpData());
                s0_.getLeftItemNode_ = s0_.insertAccessor(SequenceStorageNodes.GetItemNode.create());
                s0_.getRightItemNode_ = s0_.insertAccessor(SequenceStorageNodes.GetItemNode.create());
                s0_.lenNode_ = s0_.insertAccessor(SequenceStorageNodes.LenNode.create());
                cmpCache = s0_;
                state_ = state_ | 0b1;
                this.state_ = state_;
                lock.unlock();
                hasLock = false;
                return cmp(frameValue, selfValue, otherValue, s0_.getLeftItemNode_, s0_.getRightItemNode_, s0_.lenNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if (state_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static BytesNodes.CmpNode create() {
            return new CmpNodeGen();
        }

        /**
         * Holder for the three children used by cmp; it extends Node so they are adopted, with
         * insertAccessor giving access to insert.
         */
        @GeneratedBy(BytesNodes.CmpNode.class)
        private static final class CmpData extends Node {

            @Child SequenceStorageNodes.GetItemNode getLeftItemNode_;
            @Child SequenceStorageNodes.GetItemNode getRightItemNode_;
            @Child SequenceStorageNodes.LenNode lenNode_;

            CmpData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }

    /**
     * Four cases: PNone that is the no-value marker (0x1), a Java String (0x2), a PString, which
     * needs a StringMaterializeNode (0x4), and any other value, which goes to doOthers (0x8).
     */
    @GeneratedBy(BytesNodes.ExpectStringNode.class)
    public static final class ExpectStringNodeGen extends BytesNodes.ExpectStringNode {

        private @CompilationFinal volatile int state_;
        @Child private StringNodes.StringMaterializeNode str1ToStr;

        /**
         * Both values are forwarded to the superclass constructor; this class does not read them.
         */
        private ExpectStringNodeGen(int argNum, String className) {
            super(argNum, className);
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object valueValue) {
            int state_ = this.state_;
            if ((state_ & 0x1) != 0 && valueValue instanceof PNone) {
                PNone valueValueCasted = (PNone) valueValue;
                // A PNone that is not the no-value marker fails this guard and falls through to
                // the later cases, ending in doOthers.
                if ((PGuards.isNoValue(valueValueCasted))) {
                    return none(valueValueCasted);
                }
            }
            if ((state_ & 0x2) != 0 && valueValue instanceof String) {
                String valueValueCasted1 = (String) valueValue;
                return str(valueValueCasted1);
            }
            if ((state_ & 0x4) != 0 && valueValue instanceof PString) {
                PString valueValueCasted2 = (PString) valueValue;
                return str(valueValueCasted2, str1ToStr);
            }
            if ((state_ & 0x8) != 0 && fallbackGuard_(state_, valueValue)) {
                return doOthers(frameValue, valueValue);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, valueValue);
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, Object valueValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                if (valueValue instanceof PNone) {
                    PNone valueValueCasted = (PNone) valueValue;
                    if ((PGuards.isNoValue(valueValueCasted))) {
                        state_ = state_ | 0x1;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return none(valueValueCasted);
                    }
                }
                if (valueValue instanceof String) {
                    String valueValueCasted1 = (String) valueValue;
                    state_ = state_ | 0x2;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return str(valueValueCasted1);
                }
                if (valueValue instanceof PString) {
                    PString valueValueCasted2 = (PString) valueValue;
                    // The materialize node is created only once a PString has been seen, so nodes
                    // that only meet Java Strings never build it.
                    this.str1ToStr = super.insert(StringNodesFactory.StringMaterializeNodeGen.create());
                    state_ = state_ | 0x4;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return str(valueValueCasted2, str1ToStr);
                }
                {
                    // Any value that is not a no-value PNone, String or PString enables the
                    // doOthers case.
                    state_ = state_ | 0x8;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return doOthers(frameValue, valueValue);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if (state_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_ & (state_ - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * The no-value test does not depend on a state bit, so a no-value PNone is always sent
         * back to the slow path rather than to doOthers. The String and PString tests apply only
         * while their bits are clear, since execute has already tried them once the bits are set.
         */
        private static boolean fallbackGuard_(int state_, Object valueValue) {
            if (valueValue instanceof PNone) {
                PNone valueValueCasted = (PNone) valueValue;
                if ((PGuards.isNoValue(valueValueCasted))) {
                    return false;
                }
            }
            if ((state_ & 0x2) == 0) {
                if (valueValue instanceof String) {
                    return false;
                }
            }
            if ((state_ & 0x4) == 0) {
                if (valueValue instanceof PString) {
                    return false;
                }
            }
            return true;
        }

        public static BytesNodes.ExpectStringNode create(int argNum, String className) {
            return new ExpectStringNodeGen(argNum, className);
        }
    }

    /**
     * Handles constructor arguments. With PNone encoding and errors it has cases for PNone source
     * (0x1), a PBytesLike with byte storage (0x2), an index-capable source through a cached chain
     * (0x4) or uncached (0x8), and other non-string iterables through a cached chain (0x10) or
     * uncached (0x20). String sources go to 0x40 with a string encoding or 0x80 with PNone
     * encoding; 0x100 is the error case. exclude_ bit 0x1 closes the size chain and bit 0x2 closes
     * the iterable chain.
     */
    @GeneratedBy(BytesNodes.BytesInitNode.class)
    public static final class BytesInitNodeGen extends BytesNodes.BytesInitNode {

        private  @CompilationFinal volatile int state_;
        private  @CompilationFinal volatile int exclude_;
        @Child private Size0Data size0Cache;
        @Child private Iterable0Data iterable0Cache;
        /**
         * These two children belong to the uncached iterable case only; the cached iterable
         * entries carry their own copies.
         */
        @Child private IteratorNodes.GetLength iterable1LenNode_;
        @Child private BytesNodes.IterableToByteNode iterable1ToByteNode_;
        /**
         * Separate raise nodes for the two string cases, created when each case is first enabled.
         */
        @Child private PRaiseNode fromString0Raise_;
        @Child private PRaiseNode fromString1Raise_;

        private BytesInitNodeGen() {
        }

        @Override
        @ExplodeLoop
        @SuppressWarnings("static-method")
        public byte[] execute(VirtualFrame frameValue, Object sourceValue, Object encodingValue, Object errorsValue) {
            int state_ = this.state_;
            // 0x3f covers the six cases that need PNone encoding and PNone errors, so one test
            // skips them when none is enabled.
            if ((state_ & 0x3f) != 0 && encodingValue instanceof PNone) {
                PNone encodingValueCasted = (PNone) encodingValue;
                if (errorsValue instanceof PNone) {
                    PNone errorsValueCasted = (PNone) errorsValue;
                    if ((state_ & 0x1) != 0 && sourceValue instanceof PNone) {
                        PNone sourceValueCasted = (PNone) sourceValue;
                        return none(sourceValueCasted, encodingValueCasted, errorsValueCasted);
                    }
                    if ((state_ & 0x2) != 0 && sourceValue instanceof PBytesLike) {
                        PBytesLike sourceValueCasted1 = (PBytesLike) sourceValue;
                        // A PBytesLike whose storage is not a byte storage fails here and may
                        // still be taken by the size or iterable cases below.
                        if ((PGuards.isByteStorage(sourceValueCasted1))) {
                            return byteslike(sourceValueCasted1, encodingValueCasted, errorsValueCasted);
                        }
                    }
                    if ((state_ & 0x3c) != 0) {
                        if ((state_ & 0x4) != 0) {
                            Size0Data s3_ = this.size0Cache;
                            while (s3_ != null) {
                                // A size entry is used only if its library accepts the source and
                                // reports that it can be an index.
                                if ((s3_.lib.accepts(sourceValue)) && (s3_.lib.canBeIndex(sourceValue))) {
                                    return size(frameValue, sourceValue, encodingValueCasted, errorsValueCasted, s3_.lib);
                                }
                                s3_ = s3_.next_;
                            }
                        }
                        if ((state_ & 0x8) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary size1Lib = PYTHON_OBJECT_LIBRARY.getUncached();
                                if ((size1Lib.canBeIndex(sourceValue))) {
                                    return size(frameValue, sourceValue, encodingValueCasted, errorsValueCasted, size1Lib);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        if ((state_ & 0x10) != 0) {
                            Iterable0Data s5_ = this.iterable0Cache;
                            while (s5_ != null) {
                                // The iterable case excludes strings, the no-value marker and
                                // anything that can be an index, so an int-like source never
                                // reaches it.
                                if ((s5_.lib.accepts(sourceValue)) && !(((PGuards.isString(sourceValue))) || ((PGuards.isNoValue(sourceValue)))) && (!s5_.lib.canBeIndex(sourceValue))) {
                                    return iterable(frameValue, sourceValue, encodingValueCasted, errorsValueCasted, s5_.lenNode_, s5_.toByteNode_, s5_.lib);
                                }
                                s5_ = s5_.next_;
                            }
                        }
                        if ((state_ & 0x20) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                if (!(((PGuards.isString(sourceValue))) || ((PGuards.isNoValue(sourceValue))))) {
                                    PythonObjectLibrary iterable1Lib = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if ((!iterable1Lib.canBeIndex(sourceValue))) {
                                        return iterable(frameValue, sourceValue, encodingValueCasted, errorsValueCasted, iterable1LenNode_, iterable1ToByteNode_, iterable1Lib);
                                    }
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
            }
            // 0x1c0 covers the two string cases and the error case.
            if ((state_ & 0x1c0) != 0) {
                // Bits 9 and 10 store the implicit-cast code recorded when the source string was
                // first seen; the fast path accepts only that representation. For example, a
                // recorded code 1 is stored as 1 << 9 = 0x200, and (0x200 & 0x600) >>> 9 gives 1
                // back.
                if ((state_ & 0xc0) != 0 && PythonArithmeticTypesGen.isImplicitString((state_ & 0x600) >>> 9, sourceValue)) {
                    String sourceValueCasted2 = PythonArithmeticTypesGen.asImplicitString((state_ & 0x600) >>> 9, sourceValue);
                    // Bits 11 and 12 hold the cast code for the encoding in the same way.
                    if ((state_ & 0x40) != 0 && PythonArithmeticTypesGen.isImplicitString((state_ & 0x1800) >>> 11, encodingValue)) {
                        String encodingValueCasted1 = PythonArithmeticTypesGen.asImplicitString((state_ & 0x1800) >>> 11, encodingValue);
                        return fromString(sourceValueCasted2, encodingValueCasted1, errorsValue, fromString0Raise_);
                    }
                    if ((state_ & 0x80) != 0 && encodingValue instanceof PNone) {
                        PNone encodingValueCasted2 = (PNone) encodingValue;
                        return fromString(sourceValueCasted2, encodingValueCasted2, errorsValue, fromString1Raise_);
                    }
                }
                // The error case runs only after the fallback guard rules out every other case,
                // including string representations not yet recorded.
                if ((state_ & 0x100) != 0 && fallbackGuard_(state_, sourceValue, encodingValue, errorsValue)) {
                    return error(sourceValue, encodingValue, errorsValue);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, sourceValue, encodingValue, errorsValue);
        }

        /**
         * Tries the cases in the same order as execute. For the size and iterable cases the cached
         * chain is tried first; if it is full or excluded, the uncached library is tried, and the
         * switch is recorded in exclude_.
         */
        private byte[] executeAndSpecialize(VirtualFrame frameValue, Object sourceValue, Object encodingValue,
                        Object errorsValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            int exclude_ = this.exclude_;
            try {
                if (encodingValue instanceof PNone) {
                    PNone encodingValueCasted = (PNone) encodingValue;
                    if (errorsValue instanceof PNone) {
                        PNone errorsValueCasted = (PNone) errorsValue;
                        if (sourceValue instanceof PNone) {
                            PNone sourceValueCasted = (PNone) sourceValue;
                            state_ = state_ | 0x1;
                            this.state_ = state_;
                            lock.unlock();
                            hasLock = false;
                            return none(sourceValueCasted, encodingValueCasted, errorsValueCasted);
                        }
                        if (sourceValue instanceof PBytesLike) {
                            PBytesLike sourceValueCasted1 = (PBytesLike) sourceValue;
                            if ((PGuards.isByteStorage(sourceValueCasted1))) {
                                state_ = state_ | 0x2;
                                this.state_ = state_;
                                lock.unlock();
                                hasLock = false;
                                return byteslike(sourceValueCasted1, encodingValueCasted, errorsValueCasted);
                            }
                        }
                        // The size chain is built only while exclude_ bit 0x1 is clear.
                        if ((exclude_ & 0x1) == 0) {
                            int count6_ = 0;
                            Size0Data s3_ = this.size0Cache;
                            if ((state_ & 0x4) != 0) {
                                while (s3_ != null) {
                                    if ((s3_.lib.accepts(sourceValue)) && (s3_.lib.canBeIndex(sourceValue))) {
                                        break;
                                    }
                                    s3_ = s3_.next_;
                                    count6_++;
                                }
                            }
                            if (s3_ == null) {
                                // The library is created for this source and inserted before the
                                // cap check, because its canBeIndex answer decides whether the
                                // size case applies at all.
                                PythonObjectLibrary lib = super.insert(PYTHON_OBJECT_LIBRARY.create(sourceValue));
                                if ((lib.canBeIndex(sourceValue))) {
                                    // At most three size entries. A fourth index-capable receiver
                                    // type finds count6_ equal to 3 and goes on to the uncached
                                    // size form.
                                    if (count6_ < (3)) {
                                        s3_ = super.insert(new Size0Data(size0Cache));
                                        s3_.lib = s3_.insertAccessor(lib);
                                        this.size0Cache = s3_;
                                        state_ = state_ | 0x4;
                                        this.state_ = state_;
                                    }
                                }
                            }
                            if (s3_ != null) {
                                {
                                    lock.unlock();
                                    hasLock = false;
                                    return size(frameValue, sourceValue, encodingValueCasted, errorsValueCasted, s3_.lib);
                                }
                            }
                        }
                        PythonObjectLibrary size1Lib = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                size1Lib = PYTHON_OBJECT_LIBRARY.getUncached();
                                if ((size1Lib.canBeIndex(sourceValue))) {
                                    // Switching the size case to uncached: the chain is dropped,
                                    // the mask 0xfffffffb clears bit 0x4 and bit 0x8 is set.
                                    this.exclude_ = exclude_ = exclude_ | 0x1;
                                    this.size0Cache = null;
                                    state_ = state_ & 0xfffffffb;
                                    state_ = state_ | 0x8;
                                    this.state_ = state_;
                                    lock.unlock();
                                    hasLock = false;
                                    return size(frameValue, sourceValue, encodingValueCasted, errorsValueCasted, size1Lib);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // The iterable chain is considered only while exclude_ bit 0x2 is clear;
                        // it is reached only when the source cannot be an index.
                        if ((exclude_ & 0x2) == 0) {
                            int count5_ = 0;
                            Iterable0Data s5_ = this.iterable0Cache;
                            if ((state_ & 0x10) != 0) {
                                while (s5_ != null) {
                                    if ((s5_.lib.accepts(sourceValue)) && !(((PGuards.isString(sourceValue))) || ((PGuards.isNoValue(sourceValue)))) && (!s5_.lib.canBeIndex(sourceValue))) {
                                        break;
                                    }
                                    s5_ = s5_.next_;
                                    count5_++;
                                }
                            }
                            if (s5_ == null) {
                                // The string and no-value test comes before any library is
                                // created, so a string source with PNone encoding goes on to the
                                // string cases below.
                                if (!(((PGuards.isString(sourceValue))) || ((PGuards.isNoValue(sourceValue))))) {
                                    PythonObjectLibrary lib1 = super.insert(PYTHON_OBJECT_LIBRARY.create(sourceValue));
                                    if ((!lib1.canBeIndex(sourceValue))) {
                                        // Same cap of three entries as the size chain.
                                        if (count5_ < (3)) {
                                            s5_ = super.insert(new Iterable0Data(iterable0Cache));
                                            s5_.lenNode_ = s5_.insertAccessor(IteratorNodesFactory.GetLengthFactory.create());
                                            // The cast node for each entry comes from
                                            // BytesInitNode.createCast, paired with a length node
                                            // from IteratorNodes.
                                            s5_.toByteNode_ = s5_.insertAccessor(BytesNodes.BytesInitNode.createCast());
                                            s5_.lib = s5_.insertAccessor(lib1);
                                            this.iterable0Cache = s5_;
                                            state_ = state_ | 0x10;
                                            this.state_ = state_;
                                        }
                                    }
                                }
                            }
                            if (s5_ != null) {
                                {
                                    lock.unlock();
                                    hasLock = false;
                                    return iterable(frameValue, sourceValue, encodingValueCasted, errorsValueCasted, s5_.lenNode_, s5_.toByteNode_, s5_.lib);
                                }
                            }
                        }
                        PythonObjectLibrary iterable1Lib = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                if (!(((PGuards.isString(sourceValue))) || ((PGuards.isNoValue(sourceValue))))) {
                                    iterable1Lib = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if ((!iterable1Lib.canBeIndex(sourceValue))) {
                                        // The uncached iterable form needs a length node and a
                                        // cast node as direct fields, since it has no chain entry
                                        // to hold them.
                                        this.iterable1LenNode_ = super.insert(IteratorNodesFactory.GetLengthFactory.create());
                                        this.iterable1ToByteNode_ = super.insert(BytesNodes.BytesInitNode.createCast());
                                        // The mask 0xffffffef clears the cached iterable bit 0x10,
                                        // and 0x20 marks the uncached form.
                                        this.exclude_ = exclude_ = exclude_ | 0x2;
                                        this.iterable0Cache = null;
                                        state_ = state_ & 0xffffffef;
                                        state_ = state_ | 0x20;
                                        this.state_ = state_;
                                        lock.unlock();
                                        hasLock = false;
                                        return iterable(frameValue, sourceValue, encodingValueCasted, errorsValueCasted, iterable1LenNode_, iterable1ToByteNode_, iterable1Lib);
                                    }
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                int stringCast0_;
                // specializeImplicitString returns a nonzero code when the source converts to a
                // String, and zero when it does not; the code tells asImplicitString how to
                // convert.
                if ((stringCast0_ = PythonArithmeticTypesGen.specializeImplicitString(sourceValue)) != 0) {
                    String sourceValueCasted2 = PythonArithmeticTypesGen.asImplicitString(stringCast0_, sourceValue);
                    int stringCast1_;
                    if ((stringCast1_ = PythonArithmeticTypesGen.specializeImplicitString(encodingValue)) != 0) {
                        String encodingValueCasted1 = PythonArithmeticTypesGen.asImplicitString(stringCast1_, encodingValue);
                        this.fromString0Raise_ = super.insert(PRaiseNode.create());
                        // Both cast codes are ORed into their bit ranges, so a second string
                        // representation adds its code next to the first instead of replacing it.
                        state_ = state_ | (stringCast0_ << 9);
                        state_ = state_ | (stringCast1_ << 11);
                        state_ = state_ | 0x40;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return fromString(sourceValueCasted2, encodingValueCasted1, errorsValue, fromString0Raise_);
                    }
                    // With a string source and PNone encoding only the source code is stored; bits
                    // 11 and 12 are left as they are.
                    if (encodingValue instanceof PNone) {
                        PNone encodingValueCasted2 = (PNone) encodingValue;
                        this.fromString1Raise_ = super.insert(PRaiseNode.create());
                        state_ = state_ | (stringCast0_ << 9);
                        state_ = state_ | 0x80;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return fromString(sourceValueCasted2, encodingValueCasted2, errorsValue, fromString1Raise_);
                    }
                }
                {
                    // Reached for combinations no case accepts, for example a string source whose
                    // encoding is neither a string nor PNone, or an index or iterable source with
                    // a non-PNone encoding.
                    state_ = state_ | 0x100;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return error(sourceValue, encodingValue, errorsValue);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * The mask 0x1ff keeps the cast-code bits out of the count. MONOMORPHIC also requires that
         * neither cached chain has more than one entry.
         */
        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if ((state_ & 0x1ff) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if (((state_ & 0x1ff) & ((state_ & 0x1ff) - 1)) == 0 && (size0Cache == null || size0Cache.next_ == null) && (iterable0Cache == null || iterable0Cache.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Returns false while some case could still take the arguments. Among the PNone cases the
         * PBytesLike test ignores its bit, and the size and iterable tests are skipped once their
         * uncached forms exist. When both source and encoding are implicit strings the guard
         * returns false whatever the bits say, because execute matches only the recorded cast
         * codes; a new representation therefore reaches the slow path and has its code added.
         */
        private static boolean fallbackGuard_(int state_, Object sourceValue, Object encodingValue, Object errorsValue) {
            if (encodingValue instanceof PNone && errorsValue instanceof PNone) {
                if ((state_ & 0x1) == 0) {
                    if (sourceValue instanceof PNone) {
                        return false;
                    }
                }
                if (sourceValue instanceof PBytesLike) {
                    PBytesLike sourceValueCasted = (PBytesLike) sourceValue;
                    if ((PGuards.isByteStorage(sourceValueCasted))) {
                        return false;
                    }
                }
                if ((state_ & 0x8) == 0) {
                    if ((PYTHON_OBJECT_LIBRARY.getUncached().canBeIndex(sourceValue))) {
                        return false;
                    }
                }
                if ((state_ & 0x20) == 0) {
                    if (!(((PGuards.isString(sourceValue))) || ((PGuards.isNoValue(sourceValue)))) && (!PYTHON_OBJECT_LIBRARY.getUncached().canBeIndex(sourceValue))) {
                        return false;
                    }
                }
            }
            if (PythonArithmeticTypesGen.isImplicitString(sourceValue)) {
                if (PythonArithmeticTypesGen.isImplicitString(encodingValue)) {
                    return false;
                }
                if ((state_ & 0x80) == 0) {
                    if (encodingValue instanceof PNone) {
                        return false;
                    }
                }
            }
            return true;
        }

        public static BytesNodes.BytesInitNode create() {
            return new BytesInitNodeGen();
        }

        /**
         * One cached index-capable receiver in the size chain: a link and the library created for
         * it.
         */
        @GeneratedBy(BytesNodes.BytesInitNode.class)
        private static final class Size0Data extends Node {

            @Child Size0Data next_;
            @Child PythonObjectLibrary lib;

            Size0Data(Size0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * One cached iterable receiver: its library plus the length and cast children passed to
         * iterable.
         */
        @GeneratedBy(BytesNodes.BytesInitNode.class)
        private static final class Iterable0Data extends Node {

            @Child Iterable0Data next_;
            @Child IteratorNodes.GetLength lenNode_;
            @Child BytesNodes.IterableToByteNode toByteNode_;
            @Child PythonObjectLibrary lib;

            Iterable0Data(Iterable0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }

    /**
     * Singleton factory for the hex node. The execution signature lists one Node per execute
     * argument (four), the single empty node signature means creation takes no arguments, and
     * createNode rejects any other call.
     */
    @GeneratedBy(BytesNodes.ByteToHexNode.class)
    public static final class ByteToHexNodeFactory implements NodeFactory<BytesNodes.ByteToHexNode> {

        private static final ByteToHexNodeFactory BYTE_TO_HEX_NODE_FACTORY_INSTANCE = new ByteToHexNodeFactory();

        private ByteToHexNodeFactory() {
        }

        @Override
        public Class<BytesNodes.ByteToHexNode> getNodeClass() {
            return BytesNodes.ByteToHexNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BytesNodes.ByteToHexNode createNode(Object... arguments) {
            // Any non-empty argument array is refused, matching the empty node signature.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<BytesNodes.ByteToHexNode> getInstance() {
            return BYTE_TO_HEX_NODE_FACTORY_INSTANCE;
        }

        public static BytesNodes.ByteToHexNode create() {
            return new ByteToHexNodeGen();
        }

        /**
         * Three cases chosen by the sign of reverseValue: zero (0x1), negative (0x2) and positive
         * (0x4). Every int falls into exactly one, so for example reverseValue -2 enables only the
         * negative case.
         */
        @GeneratedBy(BytesNodes.ByteToHexNode.class)
        public static final class ByteToHexNodeGen extends BytesNodes.ByteToHexNode {

            private @CompilationFinal volatile int state_;
            /**
             * One raise node shared by the negative and positive cases; whichever is enabled first
             * creates it, and the null check keeps the second from replacing it.
             */
            @Child private PRaiseNode error;
            /**
             * Each signed case has its own pair of profiles, so the early-exit and memory-error
             * branches are profiled separately for negative and positive reverse values.
             */
            private @CompilationFinal ConditionProfile negativeEarlyExit;
            private @CompilationFinal ConditionProfile negativeMemoryError;
            private @CompilationFinal ConditionProfile positiveEarlyExit;
            private @CompilationFinal ConditionProfile positiveMemoryError;

            private ByteToHexNodeGen() {
            }

            @Override
            public String execute(byte[] bufValue, int nValue, byte sepValue, int reverseValue) {
                int state_ = this.state_;
                if (state_ != 0) {
                    if ((state_ & 0x1) != 0 && reverseValue == 0) {
                        return zero(bufValue, nValue, sepValue, reverseValue);
                    }
                    if ((state_ & 0x2) != 0 && reverseValue < 0) {
                        return negative(bufValue, nValue, sepValue, reverseValue, negativeEarlyExit, negativeMemoryError, error);
                    }
                    if ((state_ & 0x4) != 0 && reverseValue > 0) {
                        return positive(bufValue, nValue, sepValue, reverseValue, positiveEarlyExit, positiveMemoryError, error);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(bufValue, nValue, sepValue, reverseValue);
            }

            private String executeAndSpecialize(byte[] bufValue, int nValue, byte sepValue, int reverseValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    if (reverseValue == 0) {
                        state_ = state_ | 0x1;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return zero(bufValue, nValue, sepValue, reverseValue);
                    }
                    if (reverseValue < 0) {
                        this.negativeEarlyExit = ConditionProfile.create();
                        this.negativeMemoryError = ConditionProfile.create();
                        if (error == null) {
                            this.error = super.insert(PRaiseNode.create());
                        }
                        state_ = state_ | 0x2;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return negative(bufValue, nValue, sepValue, reverseValue, negativeEarlyExit, negativeMemoryError, error);
                    }
                    if (reverseValue > 0) {
                        this.positiveEarlyExit = ConditionProfile.create();
                        this.positiveMemoryError = ConditionProfile.create();
                        if (error == null) {
                            this.error = super.insert(PRaiseNode.create());
                        }
                        state_ = state_ | 0x4;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return positive(bufValue, nValue, sepValue, reverseValue, positiveEarlyExit, positiveMemoryError, error);
                    }
                    // The three tests above cover zero, negative and positive, so no int value
                    // reaches this throw.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, bufValue, nValue, sepValue, reverseValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * x & (x - 1) is zero only when one sign case has been seen; meeting both signs makes
             * the node POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_ & (state_ - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Two cases: the bytearray case (0x1) for a value that cannot be an index, and the error case
     * (0x4). Bit 0x2 records that bytearrayCache holds a dispatched library for the canBeIndex
     * guard, the same scheme as the search nodes' index case.
     */
    @GeneratedBy(BytesNodes.IterableToByteNode.class)
    public static final class IterableToByteNodeGen extends BytesNodes.IterableToByteNode {

        private @CompilationFinal volatile int state_;
        @Child private BytearrayData bytearrayCache;

        /**
         * The handler is forwarded to the superclass constructor; this class does not call it.
         */
        private IterableToByteNodeGen(Function<Object, Object> typeErrorHandler) {
            super(typeErrorHandler);
        }

        /**
         * 0x5 covers the two real cases and leaves out the guard-library bit 0x2.
         */
        @Override
        byte[] execute(VirtualFrame frameValue, Object iterableValue, int indexValue) {
            int state_ = this.state_;
            if ((state_ & 0x5) != 0) {
                if ((state_ & 0x1) != 0) {
                    BytearrayData s0_ = this.bytearrayCache;
                    if (s0_ != null) {
                        // An index-capable value fails this guard and falls through to the error
                        // test.
                        if ((!s0_.lib.canBeIndex(iterableValue))) {
                            return bytearray(frameValue, iterableValue, indexValue, s0_.getNextNode_, s0_.stopIterationProfile_, s0_.castToByteNode_, s0_.lib);
                        }
                    }
                }
                if ((state_ & 0x4) != 0 && fallbackGuard_(state_, iterableValue, indexValue)) {
                    return error(frameValue, iterableValue, indexValue);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, iterableValue, indexValue);
        }

        private byte[] executeAndSpecialize(VirtualFrame frameValue, Object iterableValue, int indexValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                // The first slow-path call installs an entry holding only a dispatched library,
                // covering up to three receiver types, so that canBeIndex can be asked.
                if ((state_ & 0x2) == 0) {
                    BytearrayData s0_ = super.insert(new BytearrayData());
                    this.bytearrayCache = s0_;
                    s0_.lib = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                    state_ = state_ | 0x2;
                    this.state_ = state_;
                }
                if ((!bytearrayCache.lib.canBeIndex(iterableValue))) {
                    {
                        // For a value that is not index-capable, a complete entry with iteration,
                        // profile, cast and library children replaces the guard-only one before
                        // bit 0x1 is set.
                        BytearrayData s0_ = super.insert(new BytearrayData());
                        s0_.getNextNode_ = s0_.insertAccessor(GetNextNode.create());
                        s0_.stopIterationProfile_ = s0_.insertAccessor(IsBuiltinClassProfile.create());
                        s0_.castToByteNode_ = s0_.insertAccessor(CastToByteNode.create());
                        s0_.lib = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                        this.bytearrayCache = s0_;
                        state_ = state_ | 0x1;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return bytearray(frameValue, iterableValue, indexValue, s0_.getNextNode_, s0_.stopIterationProfile_, s0_.castToByteNode_, s0_.lib);
                    }
                }
                {
                    // An index-capable value enables the error case.
                    state_ = state_ | 0x4;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return error(frameValue, iterableValue, indexValue);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * The cost counts only bits 0x1 and 0x4, so a node holding just the guard library still
         * reads UNINITIALIZED.
         */
        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if ((state_ & 0x5) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if (((state_ & 0x5) & ((state_ & 0x5) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Returns false while the bytearray case is not enabled and could still apply: either no
         * guard library exists yet, or the library says the value cannot be an index. Otherwise
         * the error case may run.
         */
        private boolean fallbackGuard_(int state_, Object iterableValue, int indexValue) {
            if ((state_ & 0x1) == 0 && ((state_ & 0x2) == 0 || !bytearrayCache.lib.canBeIndex(iterableValue))) {
                return false;
            }
            return true;
        }

        public static BytesNodes.IterableToByteNode create(Function<Object, Object> typeErrorHandler) {
            return new IterableToByteNodeGen(typeErrorHandler);
        }

        /**
         * Holder for the children passed to bytearray; it extends Node so they are adopted, with
         * insertAccessor giving the outer node access to insert.
         */
        @GeneratedBy(BytesNodes.IterableToByteNode.class)
        private static final class BytearrayData extends Node {

            @Child GetNextNode getNextNode_;
            @Child IsBuiltinClassProfile stopIterationProfile_;
            @Child CastToByteNode castToByteNode_;
            @Child PythonObjectLibrary lib;

            BytearrayData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }
}
