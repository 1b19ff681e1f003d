/*
 * Builds and runs the specializing nodes behind the Python mmap object's built-in operations:
 * indexing, item assignment, length, context-manager entry and exit, close, read, write, seek,
 * find, flush and a few queries. Each nested factory creates one node class. Its execute methods
 * read a state bit set, dispatch to the matching operation inherited from the MMapBuiltins node
 * class, and otherwise invalidate compiled code and call executeAndSpecialize. That slow path
 * picks a specialization, inserts the child nodes and profiles it needs (under the node's lock
 * wherever children are inserted), and records the choice in state_ and, for inline library
 * caches, in exclude_. getFactories returns one shared factory instance per operation.
 */
package com.oracle.graal.python.builtins.objects.mmap;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.CloseNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.ClosedNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.EnterNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.ExitNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.FindNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.FlushNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.GetItemNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.LenNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.ReadByteNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.ReadNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.ReadlineNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.SeekNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.SetItemNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.SizeNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.TellNode;
import com.oracle.graal.python.builtins.objects.mmap.MMapBuiltins.WriteNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.range.RangeNodes.LenOfRangeNode;
import com.oracle.graal.python.builtins.objects.range.RangeNodesFactory;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNode.CoerceToIntSlice;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNode.ComputeIndices;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToByteNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.ChannelNodes.ReadByteFromChannelNode;
import com.oracle.graal.python.nodes.util.ChannelNodes.ReadFromChannelNode;
import com.oracle.graal.python.nodes.util.ChannelNodes.WriteByteToChannelNode;
import com.oracle.graal.python.nodes.util.ChannelNodes.WriteToChannelNode;
import com.oracle.graal.python.nodes.util.ChannelNodesFactory;
import com.oracle.graal.python.runtime.PythonOptions;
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
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one NodeFactory per mmap builtin, plus the PythonObjectLibrary resolver that every
 * library-using node below draws from. Each nested factory pairs with exactly one node class, and
 * the static instances at the end of the class are the only ones handed out.
 */
@GeneratedBy(MMapBuiltins.class)
public final class MMapBuiltinsFactory {

    /**
     * Resolved once, at class initialization. create(value) yields a library specialized to that
     * value's type, which must be checked with accepts before reuse. getUncached(value) or
     * getUncached() yields a slow-path instance usable for any receiver. createDispatched(n)
     * yields one child that dispatches internally over up to n receiver types.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Factory for the subscript node. It takes no constructor arguments and produces nodes that
     * are given two operands directly: the mmap and the key.
     */
    @GeneratedBy(MMapBuiltins.GetItemNode.class)
    public static final class GetItemNodeFactory implements NodeFactory<GetItemNode> {

        private GetItemNodeFactory() {
        }

        @Override
        public Class<GetItemNode> getNodeClass() {
            return GetItemNode.class;
        }

        @Override
        public GetItemNode createNode(Object... arguments) {
            // Only the empty argument list is accepted, matching the single empty signature
            // reported by getNodeSignatures. Any other input is rejected with
            // IllegalArgumentException rather than being ignored.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry per executed operand, the receiver and then the key. Plain Node.class
            // marks operands that are passed into execute rather than read by a dedicated argument
            // child.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Exactly one constructor signature, and it has no parameters.
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code GetItemNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        public static NodeFactory<GetItemNode> getInstance() {
            return GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a fresh node with state_ 0. Its first execution therefore always goes
         * through executeAndSpecialize, and nodes never share specialization state.
         */
        public static GetItemNode create() {
            return new GetItemNodeGen();
        }

        /**
         * State bits: 0b1 is doSingle with a PythonObjectLibrary cached for one index type, held
         * in single0_cache. 0b10 is doSingle with the uncached library, used once the cached form
         * has been excluded. 0b100 is doSlice for PSlice keys, with its children held in
         * slice_cache. Bit 0b1 of exclude_ permanently stops the cached doSingle form from being
         * rebuilt.
         */
        @GeneratedBy(MMapBuiltins.GetItemNode.class)
        public static final class GetItemNodeGen extends MMapBuiltins.GetItemNode {

            /**
             * Holder for the raise node, the byte-reading node and the index library of the cached
             * doSingle form. It is null until that form is first chosen and is reset to null when
             * the form is excluded.
             */
            @Child private Single0Data single0_cache;
            /**
             * The uncached doSingle form keeps its raise and byte-reading nodes directly on this
             * node, because it needs no per-type library child that would have to live in a
             * holder.
             */
            @Child private PRaiseNode single1_raise_;
            @Child private ReadByteFromChannelNode single1_readByteNode_;
            /**
             * Holds the channel reader, slice coercion, index computation and range-length
             * children used by doSlice. All four are created together the first time a slice key
             * is specialized.
             */
            @Child private SliceData slice_cache;

            @CompilationFinal private volatile int state_;
            /**
             * Only ever gains bits. Once bit 0b1 is set, executeAndSpecialize skips the cached
             * doSingle form even for keys its library would accept.
             */
            @CompilationFinal private volatile int exclude_;

            private GetItemNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // A zero state means nothing has been specialized yet. A receiver that is not a
                // PMMap can never match here and is sent to executeAndSpecialize, which rejects
                // it.
                if (state != 0 /* is-active */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    if ((state & 0b11) != 0 /* is-active doSingle(PMMap, Object) || doSingle(PMMap, Object) */) {
                        if ((state & 0b1) != 0 /* is-active doSingle(PMMap, Object) */ && (single0_cache != null)) {
                            Single0Data s1_ = single0_cache;
                            // The cached library matches only keys whose type it accepts. PSlice
                            // keys are always kept out of doSingle so that they can reach doSlice.
                            // A key of a different dynamic type than the one the cache was built
                            // for fails accepts and falls through to the uncached form or to
                            // specialization.
                            if ((s1_.libIdx_.accepts(arg1Value)) && (!(PGuards.isPSlice(arg1Value)))) {
                                return doSingle(arg0Value_, arg1Value, s1_.raise_, s1_.readByteNode_, s1_.libIdx_);
                            }
                        }
                        if ((state & 0b10) != 0 /* is-active doSingle(PMMap, Object) */ && (!(PGuards.isPSlice(arg1Value)))) {
                            // The uncached doSingle form goes through a boundary method, so the
                            // library lookup and its dispatch are never partially evaluated into
                            // compiled code.
                            return single1Boundary(state, arg0Value_, arg1Value);
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active doSlice(PMMap, PSlice) */ && (arg1Value instanceof PSlice)) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        SliceData s3_ = slice_cache;
                        // The holder is stored before the state bit is published, but it is still
                        // tested for null. A null holder sends the call to specialization instead
                        // of dereferencing it.
                        if (s3_ != null) {
                            return doSlice(arg0Value_, arg1Value_, s3_.readNode_, s3_.sliceCast_, s3_.compute_, s3_.sliceLen_);
                        }
                    }
                }
                // Any miss discards compiled code that assumed the current state, because
                // executeAndSpecialize may add or switch specializations.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private Object single1Boundary(int state, PMMap arg0Value_, Object arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    // getUncached(value) returns a library valid for this key without any accepts
                    // check. That is what lets this form serve every non-slice key.
                    PythonObjectLibrary single1_libIdx__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg1Value);
                    return doSingle(arg0Value_, arg1Value, single1_raise_, single1_readByteNode_, single1_libIdx__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            public Object executeObject(PMMap arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b11) != 0 /* is-active doSingle(PMMap, Object) || doSingle(PMMap, Object) */) {
                        if ((state & 0b1) != 0 /* is-active doSingle(PMMap, Object) */ && (single0_cache != null)) {
                            Single0Data s1_ = single0_cache;
                            if ((s1_.libIdx_.accepts(arg1Value)) && (!(PGuards.isPSlice(arg1Value)))) {
                                return doSingle(arg0Value, arg1Value, s1_.raise_, s1_.readByteNode_, s1_.libIdx_);
                            }
                        }
                        if ((state & 0b10) != 0 /* is-active doSingle(PMMap, Object) */ && (!(PGuards.isPSlice(arg1Value)))) {
                            return single1Boundary0(state, arg0Value, arg1Value);
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active doSlice(PMMap, PSlice) */ && (arg1Value instanceof PSlice)) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        SliceData s3_ = slice_cache;
                        if (s3_ != null) {
                            return doSlice(arg0Value, arg1Value_, s3_.readNode_, s3_.sliceCast_, s3_.compute_, s3_.sliceLen_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private Object single1Boundary0(int state, PMMap arg0Value, Object arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary single1_libIdx__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg1Value);
                    return doSingle(arg0Value, arg1Value, single1_raise_, single1_readByteNode_, single1_libIdx__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * These boolean and int overloads are inherited execute signatures that never apply to
             * subscripting an mmap. Reaching one is reported as an internal error through
             * shouldNotReachHere.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Entry for callers that want an int result. If the slice form has ever been
             * activated, it defers to the generic execute with a null frame and casts the result.
             * Otherwise it tries both doSingle forms directly and, on a miss, specializes and
             * casts.
             */
            @Override
            public int executeInt(PMMap arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active doSlice(PMMap, PSlice) */) {
                    return (int) execute(null, arg0Value, arg1Value);
                }
                if ((state & 0b11) != 0 /* is-active doSingle(PMMap, Object) || doSingle(PMMap, Object) */) {
                    if ((state & 0b1) != 0 /* is-active doSingle(PMMap, Object) */ && (single0_cache != null)) {
                        Single0Data s1_ = single0_cache;
                        if ((s1_.libIdx_.accepts(arg1Value)) && (!(PGuards.isPSlice(arg1Value)))) {
                            return doSingle(arg0Value, arg1Value, s1_.raise_, s1_.readByteNode_, s1_.libIdx_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doSingle(PMMap, Object) */ && (!(PGuards.isPSlice(arg1Value)))) {
                        return single1Boundary1(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return (int) executeAndSpecialize(arg0Value, arg1Value);
            }

            @TruffleBoundary
            private int single1Boundary1(int state, PMMap arg0Value, Object arg1Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary single1_libIdx__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg1Value);
                    return doSingle(arg0Value, arg1Value, single1_raise_, single1_readByteNode_, single1_libIdx__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Mirrors executeInt for long-typed callers. It makes the same slice-state check,
             * delegates in the same way, and returns the delegated results through an int cast.
             */
            @Override
            public long executeLong(PMMap arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active doSlice(PMMap, PSlice) */) {
                    return (int) execute(null, arg0Value, arg1Value);
                }
                if ((state & 0b11) != 0 /* is-active doSingle(PMMap, Object) || doSingle(PMMap, Object) */) {
                    if ((state & 0b1) != 0 /* is-active doSingle(PMMap, Object) */ && (single0_cache != null)) {
                        Single0Data s1_ = single0_cache;
                        if ((s1_.libIdx_.accepts(arg1Value)) && (!(PGuards.isPSlice(arg1Value)))) {
                            return doSingle(arg0Value, arg1Value, s1_.raise_, s1_.readByteNode_, s1_.libIdx_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doSingle(PMMap, Object) */ && (!(PGuards.isPSlice(arg1Value)))) {
                        return single1Boundary1(state, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return (int) executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Installs a specialization under the node's lock, in fixed priority: cached doSingle
             * unless excluded, then uncached doSingle, then doSlice. The lock is released before
             * the operation runs, so that operation never executes while holding it. hasLock tells
             * the finally block whether an unlock is still owed.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State and exclude are read again after the lock is taken, because another thread
                // may have specialized between this thread's fast-path read and now.
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PMMap) {
                        PMMap arg0Value_ = (PMMap) arg0Value;
                        if ((exclude & 0b1) == 0 /* is-not-excluded doSingle(PMMap, Object) */) {
                            Single0Data s1_ = single0_cache;
                            // Records whether the existing cached entry already covers this key,
                            // so that a second holder is not built for the same index type.
                            boolean Single0_duplicateFound_ = false;
                            if ((state & 0b1) != 0 /* is-active doSingle(PMMap, Object) */) {
                                if ((s1_.libIdx_.accepts(arg1Value)) && (!(PGuards.isPSlice(arg1Value)))) {
                                    Single0_duplicateFound_ = true;
                                }
                            }
                            // A holder is built only when the cached form is not yet active. With
                            // a single slot, a second index type cannot get its own entry and
                            // instead falls through to the switch to the uncached form below.
                            if (!Single0_duplicateFound_ && !PGuards.isPSlice(arg1Value) && (state & 0b1) == 0 /* is-not-active doSingle(PMMap, Object) */) {
                                // The holder is inserted first so that children added through
                                // insertAccessor are adopted with the holder as their parent
                                // inside this node's tree.
                                s1_ = super.insert(new Single0Data());
                                s1_.raise_ = s1_.insertAccessor((PRaiseNode.create()));
                                s1_.readByteNode_ = s1_.insertAccessor((createIndexError(s1_.raise_)));
                                s1_.libIdx_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg1Value)));
                                single0_cache = s1_;
                                // single0_cache is assigned before this volatile write, so any
                                // thread that sees bit 0b1 also sees the holder.
                                state_ = state = state | 0b1 /* add-active doSingle(PMMap, Object) */;
                                Single0_duplicateFound_ = true;
                            }
                            if (Single0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doSingle(arg0Value_, arg1Value, s1_.raise_, s1_.readByteNode_, s1_.libIdx_);
                            }
                        }
                        // Reached when the cached form is excluded, when it already holds a
                        // different index type, or when the key is a slice.
                        PythonObjectLibrary single1_libIdx__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Switches to the uncached form. It sets the exclude bit, drops the
                            // holder and replaces state bit 0b1 with 0b10, so every later
                            // non-slice key uses the uncached library. For example, state 0b101
                            // (cached single plus slice) becomes 0b100 after the mask and 0b110
                            // after the OR.
                            if ((!PGuards.isPSlice(arg1Value))) {
                                single1_raise_ = super.insert((PRaiseNode.create()));
                                single1_readByteNode_ = super.insert((createIndexError(single1_raise_)));
                                single1_libIdx__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg1Value);
                                exclude_ = exclude | 0b1 /* add-excluded doSingle(PMMap, Object) */;
                                single0_cache = null;
                                state = state & 0xfffffffe /* remove-active doSingle(PMMap, Object) */;
                                state_ = state = state | 0b10 /* add-active doSingle(PMMap, Object) */;
                                lock.unlock();
                                hasLock = false;
                                return doSingle(arg0Value_, arg1Value, single1_raise_, single1_readByteNode_, single1_libIdx__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                        // A PSlice key fails both doSingle guards, so on its first visit it ends
                        // here. That is where the four slice children are created and bit 0b100 is
                        // published.
                        if (arg1Value instanceof PSlice) {
                            PSlice arg1Value_ = (PSlice) arg1Value;
                            SliceData s3_ = super.insert(new SliceData());
                            s3_.readNode_ = s3_.insertAccessor(ChannelNodesFactory.ReadFromChannelNodeFactory.create());
                            s3_.sliceCast_ = s3_.insertAccessor(CoerceToIntSlice.create());
                            s3_.compute_ = s3_.insertAccessor(ComputeIndices.create());
                            s3_.sliceLen_ = s3_.insertAccessor(RangeNodesFactory.LenOfRangeNodeFactory.create());
                            slice_cache = s3_;
                            state_ = state | 0b100 /* add-active doSlice(PMMap, PSlice) */;
                            lock.unlock();
                            hasLock = false;
                            return doSlice(arg0Value_, arg1Value_, s3_.readNode_, s3_.sliceCast_, s3_.compute_, s3_.sliceLen_);
                        }
                    }
                    // Reached when no specialization's guards hold, for example when the receiver
                    // is not a PMMap. The exception carries both operand values for the error
                    // report.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * An empty state means uninitialized. A state equal to a power of two has one active
             * specialization and is monomorphic, anything else polymorphic. For example, 0b100 &
             * 0b011 is 0, so it is monomorphic, while 0b110 & 0b101 is 0b100, so it is
             * polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Bundles the children of the cached doSingle form so they can be installed and
             * dropped as one unit. Reporting NodeCost.NONE keeps the holder out of cost reporting,
             * and insertAccessor exposes Node.insert so the outer node can adopt children beneath
             * it.
             */
            @GeneratedBy(MMapBuiltins.GetItemNode.class)
            private static final class Single0Data extends Node {

                @Child PRaiseNode raise_;
                @Child ReadByteFromChannelNode readByteNode_;
                @Child PythonObjectLibrary libIdx_;

                Single0Data() {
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
             * Bundles the four doSlice children in the same way. The node keeps at most one such
             * holder, replacing it only if slicing is specialized again.
             */
            @GeneratedBy(MMapBuiltins.GetItemNode.class)
            private static final class SliceData extends Node {

                @Child ReadFromChannelNode readNode_;
                @Child CoerceToIntSlice sliceCast_;
                @Child ComputeIndices compute_;
                @Child LenOfRangeNode sliceLen_;

                SliceData() {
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

    /**
     * Factory for the item-assignment node, which takes three operands directly and no constructor
     * arguments.
     */
    @GeneratedBy(MMapBuiltins.SetItemNode.class)
    static final class SetItemNodeFactory implements NodeFactory<SetItemNode> {

        private SetItemNodeFactory() {
        }

        @Override
        public Class<SetItemNode> getNodeClass() {
            return SetItemNode.class;
        }

        @Override
        public SetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Operands in execution order: the mmap, the index or slice, and the value to store.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code SetItemNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<SetItemNode> getInstance() {
            return SET_ITEM_NODE_FACTORY_INSTANCE;
        }

        /**
         * Returns an unspecialized node whose first call runs executeAndSpecialize.
         */
        public static SetItemNode create() {
            return new SetItemNodeGen();
        }

        /**
         * State bits: 0b1 is doSingle with one cached index library (Single0Data). 0b10 is
         * doSingle with the uncached library, its children held in Single1Data. 0b100 is doSlice,
         * which also requires a PBytesLike value. Unlike subscripting, the uncached form keeps its
         * children in a holder of its own.
         */
        @GeneratedBy(MMapBuiltins.SetItemNode.class)
        static final class SetItemNodeGen extends MMapBuiltins.SetItemNode {

            @Child private Single0Data single0_cache;
            /**
             * Holds the raise, byte-writing and byte-cast nodes and the range profile of the
             * uncached form. It has no library child, because the library is fetched uncached on
             * each call.
             */
            @Child private Single1Data single1_cache;
            @Child private SliceData slice_cache;

            /**
             * Snapshotted into a local on each call. Written only under the lock, after the
             * children it refers to are stored.
             */
            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;

            private SetItemNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    if ((state & 0b11) != 0 /* is-active doSingle(PMMap, Object, Object) || doSingle(PMMap, Object, Object) */) {
                        if ((state & 0b1) != 0 /* is-active doSingle(PMMap, Object, Object) */ && (single0_cache != null)) {
                            Single0Data s1_ = single0_cache;
                            // The cached form needs a library that accepts the key's type and a
                            // key that is not a slice. Any other key moves on to the next test.
                            if ((s1_.libIdx_.accepts(arg1Value)) && (!(PGuards.isPSlice(arg1Value)))) {
                                return doSingle(arg0Value_, arg1Value, arg2Value, s1_.raise_, s1_.writeByteNode_, s1_.libIdx_, s1_.castToByteNode_, s1_.outOfRangeProfile_);
                            }
                        }
                        // The uncached form needs only a non-slice key. Its holder is tested for
                        // null before use, and a null holder leads to specialization.
                        if ((state & 0b10) != 0 /* is-active doSingle(PMMap, Object, Object) */ && (single1_cache != null)) {
                            Single1Data s2_ = single1_cache;
                            if ((!(PGuards.isPSlice(arg1Value)))) {
                                return single1Boundary(state, s2_, arg0Value_, arg1Value, arg2Value);
                            }
                        }
                    }
                    // Slice assignment additionally requires a PBytesLike value. A slice with any
                    // other value type falls to executeAndSpecialize, which applies the same
                    // requirement.
                    if ((state & 0b100) != 0 /* is-active doSlice(PMMap, PSlice, PBytesLike) */ && (arg1Value instanceof PSlice)) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        if ((arg2Value instanceof PBytesLike)) {
                            PBytesLike arg2Value_ = (PBytesLike) arg2Value;
                            SliceData s3_ = slice_cache;
                            if (s3_ != null) {
                                return doSlice(arg0Value_, arg1Value_, arg2Value_, s3_.writeNode_, s3_.invalidStepProfile_, s3_.sliceCast_, s3_.compute_, s3_.sliceLen_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Boundary for the uncached form. It sets this node as the encapsulating node around
             * the uncached library lookup and restores the previous node in finally.
             */
            @TruffleBoundary
            private Object single1Boundary(int state, Single1Data s2_, PMMap arg0Value_, Object arg1Value, Object arg2Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary libIdx__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg1Value);
                    return doSingle(arg0Value_, arg1Value, arg2Value, s2_.raise_, s2_.writeByteNode_, libIdx__, s2_.castToByteNode_, s2_.outOfRangeProfile_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Entry for callers whose key is already an int. An int is never a slice, so only the
             * two doSingle forms are tried, and the cached library's accepts receives the int
             * boxed by Java.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                int state = state_;
                if ((state & 0b11) != 0 /* is-active doSingle(PMMap, Object, Object) || doSingle(PMMap, Object, Object) */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    if ((state & 0b1) != 0 /* is-active doSingle(PMMap, Object, Object) */ && (single0_cache != null)) {
                        Single0Data s1_ = single0_cache;
                        if ((s1_.libIdx_.accepts(arg1Value)) && (!(PGuards.isPSlice(arg1Value)))) {
                            return doSingle(arg0Value_, arg1Value, arg2Value, s1_.raise_, s1_.writeByteNode_, s1_.libIdx_, s1_.castToByteNode_, s1_.outOfRangeProfile_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doSingle(PMMap, Object, Object) */ && (single1_cache != null)) {
                        Single1Data s2_ = single1_cache;
                        if ((!(PGuards.isPSlice(arg1Value)))) {
                            return single1Boundary0(state, s2_, arg0Value_, arg1Value, arg2Value);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            @TruffleBoundary
            private Object single1Boundary0(int state, Single1Data s2_, PMMap arg0Value_, int arg1Value, Object arg2Value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    // The key is boxed with Integer.valueOf because the uncached library lookup
                    // takes an Object receiver.
                    PythonObjectLibrary libIdx__ = PYTHON_OBJECT_LIBRARY_.getUncached(Integer.valueOf(arg1Value));
                    return doSingle(arg0Value_, arg1Value, arg2Value, s2_.raise_, s2_.writeByteNode_, libIdx__, s2_.castToByteNode_, s2_.outOfRangeProfile_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Same priority as subscripting: cached doSingle, then uncached doSingle, then
             * doSlice. Each doSingle holder gets its own raise node, byte-writing node built by
             * createIndexError, byte-cast node from createCoerce, and binary out-of-range profile.
             */
            private PNone executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-read under the lock, since a concurrent specialization may have changed both
                // fields after the fast path's read.
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PMMap) {
                        PMMap arg0Value_ = (PMMap) arg0Value;
                        if ((exclude & 0b1) == 0 /* is-not-excluded doSingle(PMMap, Object, Object) */) {
                            Single0Data s1_ = single0_cache;
                            boolean Single0_duplicateFound_ = false;
                            if ((state & 0b1) != 0 /* is-active doSingle(PMMap, Object, Object) */) {
                                if ((s1_.libIdx_.accepts(arg1Value)) && (!(PGuards.isPSlice(arg1Value)))) {
                                    Single0_duplicateFound_ = true;
                                }
                            }
                            // As in subscripting, the single cached slot is filled only while the
                            // cached form is inactive. A second index type falls through to the
                            // uncached form.
                            if (!Single0_duplicateFound_ && !PGuards.isPSlice(arg1Value) && (state & 0b1) == 0 /* is-not-active doSingle(PMMap, Object, Object) */) {
                                s1_ = super.insert(new Single0Data());
                                s1_.raise_ = s1_.insertAccessor((PRaiseNode.create()));
                                // The byte-writing node is built from the raise node just
                                // inserted, so the raise node must exist first.
                                s1_.writeByteNode_ = s1_.insertAccessor((createIndexError(s1_.raise_)));
                                s1_.libIdx_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg1Value)));
                                s1_.castToByteNode_ = s1_.insertAccessor((createCoerce()));
                                // The profile is a plain object, not a child node, so it is
                                // assigned directly. Each holder has its own, which keeps branch
                                // counts of the cached and uncached forms apart.
                                s1_.outOfRangeProfile_ = ConditionProfile.createBinaryProfile();
                                single0_cache = s1_;
                                state_ = state = state | 0b1 /* add-active doSingle(PMMap, Object, Object) */;
                                Single0_duplicateFound_ = true;
                            }
                            if (Single0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doSingle(arg0Value_, arg1Value, arg2Value, s1_.raise_, s1_.writeByteNode_, s1_.libIdx_, s1_.castToByteNode_, s1_.outOfRangeProfile_);
                            }
                        }
                        PythonObjectLibrary libIdx__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            if ((!PGuards.isPSlice(arg1Value))) {
                                // A new Single1Data holder is inserted and filled before the state
                                // change is published, so readers that see bit 0b10 find complete
                                // children.
                                Single1Data s2_ = super.insert(new Single1Data());
                                s2_.raise_ = s2_.insertAccessor((PRaiseNode.create()));
                                s2_.writeByteNode_ = s2_.insertAccessor((createIndexError(s2_.raise_)));
                                libIdx__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg1Value);
                                s2_.castToByteNode_ = s2_.insertAccessor((createCoerce()));
                                s2_.outOfRangeProfile_ = ConditionProfile.createBinaryProfile();
                                single1_cache = s2_;
                                // Switches to the uncached form: the exclude bit is set, the
                                // cached holder is dropped, and bit 0b1 is replaced by 0b10. For
                                // example, state 0b1 becomes 0b10.
                                exclude_ = exclude | 0b1 /* add-excluded doSingle(PMMap, Object, Object) */;
                                single0_cache = null;
                                state = state & 0xfffffffe /* remove-active doSingle(PMMap, Object, Object) */;
                                state_ = state = state | 0b10 /* add-active doSingle(PMMap, Object, Object) */;
                                lock.unlock();
                                hasLock = false;
                                return doSingle(arg0Value_, arg1Value, arg2Value, s2_.raise_, s2_.writeByteNode_, libIdx__, s2_.castToByteNode_, s2_.outOfRangeProfile_);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                        if (arg1Value instanceof PSlice) {
                            PSlice arg1Value_ = (PSlice) arg1Value;
                            // Only a PBytesLike value is accepted for slice assignment. Otherwise
                            // control reaches the exception below.
                            if ((arg2Value instanceof PBytesLike)) {
                                PBytesLike arg2Value_ = (PBytesLike) arg2Value;
                                SliceData s3_ = super.insert(new SliceData());
                                s3_.writeNode_ = s3_.insertAccessor(WriteToChannelNode.create());
                                s3_.invalidStepProfile_ = ConditionProfile.createBinaryProfile();
                                s3_.sliceCast_ = s3_.insertAccessor(CoerceToIntSlice.create());
                                s3_.compute_ = s3_.insertAccessor(ComputeIndices.create());
                                s3_.sliceLen_ = s3_.insertAccessor(RangeNodesFactory.LenOfRangeNodeFactory.create());
                                slice_cache = s3_;
                                state_ = state | 0b100 /* add-active doSlice(PMMap, PSlice, PBytesLike) */;
                                lock.unlock();
                                hasLock = false;
                                return doSlice(arg0Value_, arg1Value_, arg2Value_, s3_.writeNode_, s3_.invalidStepProfile_, s3_.sliceCast_, s3_.compute_, s3_.sliceLen_);
                            }
                        }
                    }
                    // Reached when no guard holds, for example a non-PMMap receiver or a slice
                    // paired with a value that is not PBytesLike.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, arg0Value, arg1Value, arg2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same bit test as subscripting: no bits means uninitialized, one bit monomorphic,
             * more polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Holder for the cached doSingle form. It is the only holder here with a library
             * child, because only this form caches a library per index type.
             */
            @GeneratedBy(MMapBuiltins.SetItemNode.class)
            private static final class Single0Data extends Node {

                @Child PRaiseNode raise_;
                @Child WriteByteToChannelNode writeByteNode_;
                @Child PythonObjectLibrary libIdx_;
                @Child CastToByteNode castToByteNode_;
                /**
                 * The profile reference is fixed after creation, so compiled code may treat it as
                 * a constant while the profile itself still gathers counts.
                 */
                @CompilationFinal ConditionProfile outOfRangeProfile_;

                Single0Data() {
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
             * Holder for the uncached doSingle form. It is kept while bit 0b10 is active and never
             * replaced by the cached form again, since exclusion is permanent.
             */
            @GeneratedBy(MMapBuiltins.SetItemNode.class)
            private static final class Single1Data extends Node {

                @Child PRaiseNode raise_;
                @Child WriteByteToChannelNode writeByteNode_;
                @Child CastToByteNode castToByteNode_;
                @CompilationFinal ConditionProfile outOfRangeProfile_;

                Single1Data() {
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
             * Holder for the slice-assignment children, including a binary profile for the
             * invalid-step branch taken inside doSlice.
             */
            @GeneratedBy(MMapBuiltins.SetItemNode.class)
            private static final class SliceData extends Node {

                @Child WriteToChannelNode writeNode_;
                @CompilationFinal ConditionProfile invalidStepProfile_;
                @Child CoerceToIntSlice sliceCast_;
                @Child ComputeIndices compute_;
                @Child LenOfRangeNode sliceLen_;

                SliceData() {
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

    /**
     * Factory for the length node, which takes the mmap as its only operand.
     */
    @GeneratedBy(MMapBuiltins.LenNode.class)
    public static final class LenNodeFactory implements NodeFactory<LenNode> {

        private LenNodeFactory() {
        }

        @Override
        public Class<LenNode> getNodeClass() {
            return LenNode.class;
        }

        @Override
        public LenNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code LenNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        public static NodeFactory<LenNode> getInstance() {
            return LEN_NODE_FACTORY_INSTANCE;
        }

        /**
         * Returns a fresh node with state_ 0.
         */
        public static LenNode create() {
            return new LenNodeGen();
        }

        /**
         * Has a single specialization, len(PMMap), and no children. Specializing only ORs bit 0b1
         * into state_, so no lock is taken, and concurrent specializations write the same value.
         */
        @GeneratedBy(MMapBuiltins.LenNode.class)
        public static final class LenNodeGen extends MMapBuiltins.LenNode {

            @CompilationFinal private int state_;

            private LenNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // After the first PMMap has been seen, every PMMap receiver goes straight to len.
                if (state != 0 /* is-active */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    return len(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * A long-typed overload that never applies here. Reaching it is an internal error.
             */
            @Override
            protected long executeLong(VirtualFrame frameValue, long arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Sets the bit and runs len. A non-PMMap receiver raises
             * UnsupportedSpecializationException without setting the bit, so the node stays
             * uninitialized.
             */
            private long executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if ((arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    state_ = state = state | 0b1 /* add-active len(PMMap) */;
                    return len(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value);
            }

            /**
             * With one possible bit, the only outcomes are uninitialized and monomorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the context-manager entry node, with the mmap as its one operand.
     */
    @GeneratedBy(MMapBuiltins.EnterNode.class)
    static final class EnterNodeFactory implements NodeFactory<EnterNode> {

        private EnterNodeFactory() {
        }

        @Override
        public Class<EnterNode> getNodeClass() {
            return EnterNode.class;
        }

        @Override
        public EnterNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code EnterNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<EnterNode> getInstance() {
            return ENTER_NODE_FACTORY_INSTANCE;
        }

        public static EnterNode create() {
            return new EnterNodeGen();
        }

        /**
         * Single specialization: for a PMMap receiver it returns whatever EnterNode's size(PMMap)
         * returns. Like the length node, it specializes without a lock because no children are
         * inserted.
         */
        @GeneratedBy(MMapBuiltins.EnterNode.class)
        static final class EnterNodeGen extends MMapBuiltins.EnterNode {

            @CompilationFinal private int state_;

            private EnterNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    return size(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Publishes bit 0b1 and calls size. Any other receiver type ends in
             * UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if ((arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    state_ = state = state | 0b1 /* add-active size(PMMap) */;
                    return size(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the context-manager exit node. Its single constructor parameter is the array of
     * argument-reading children.
     */
    @GeneratedBy(MMapBuiltins.ExitNode.class)
    static final class ExitNodeFactory implements NodeFactory<ExitNode> {

        private ExitNodeFactory() {
        }

        @Override
        public Class<ExitNode> getNodeClass() {
            return ExitNode.class;
        }

        @Override
        public ExitNode createNode(Object... arguments) {
            // Exactly one argument is accepted, and it must be null or a ReadArgumentNode[]. The
            // null case passes through the cast and yields a node whose argument children are all
            // null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four argument children: the receiver and three further arguments, read in this
            // order.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature, taking the whole ReadArgumentNode array.
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code ExitNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<ExitNode> getInstance() {
            return EXIT_NODE_FACTORY_INSTANCE;
        }

        public static ExitNode create(ReadArgumentNode[] arguments) {
            return new ExitNodeGen(arguments);
        }

        /**
         * Evaluates four argument children itself. Its only specialization needs the first value
         * to be a PMMap and passes the other three, unchanged, to size together with a
         * LookupAndCallUnaryNode bound to the name close.
         */
        @GeneratedBy(MMapBuiltins.ExitNode.class)
        static final class ExitNodeGen extends MMapBuiltins.ExitNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Created on the first PMMap receiver. It is used by every later call, since the
             * specialization is never replaced.
             */
            @Child private LookupAndCallUnaryNode callCloseNode_;

            @CompilationFinal private volatile int state_;

            private ExitNodeGen(ReadArgumentNode[] arguments) {
                // Each slot takes the matching array element when present and null otherwise, so a
                // short or null array does not fail here. For example, an array of length 2 fills
                // arguments0_ and arguments1_ and leaves the other two null.
                this.arguments0_ = ((arguments != null && 0 < arguments.length) ? (arguments[0]) : (null));
                this.arguments1_ = ((arguments != null && 1 < arguments.length) ? (arguments[1]) : (null));
                this.arguments2_ = ((arguments != null && 2 < arguments.length) ? (arguments[2]) : (null));
                this.arguments3_ = ((arguments != null && 3 < arguments.length) ? (arguments[3]) : (null));
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // All four arguments are evaluated, in order 0 to 3, before any guard is tested,
                // so their side effects happen even when specialization then fails.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                Object arguments2Value_ = arguments2_.execute(frameValue);
                Object arguments3Value_ = arguments3_.execute(frameValue);
                if (state != 0 /* is-active */ && (arguments0Value_ instanceof PMMap)) {
                    PMMap arguments0Value__ = (PMMap) arguments0Value_;
                    return size(frameValue, arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value_, callCloseNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if ((arguments0Value instanceof PMMap)) {
                        PMMap arguments0Value_ = (PMMap) arguments0Value;
                        // The close lookup node is inserted under the lock and stored before
                        // state_ is written, so the fast path never sees bit 0b1 with a null
                        // child.
                        callCloseNode_ = super.insert((LookupAndCallUnaryNode.create("close")));
                        state_ = state = state | 0b1 /* add-active size(VirtualFrame, PMMap, Object, Object, Object, LookupAndCallUnaryNode) */;
                        lock.unlock();
                        hasLock = false;
                        return size(frameValue, arguments0Value_, arguments1Value, arguments2Value, arguments3Value, callCloseNode_);
                    }
                    // Lists the four argument children and their values in the exception when the
                    // receiver is not a PMMap.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the close node, with one operand passed directly.
     */
    @GeneratedBy(MMapBuiltins.CloseNode.class)
    static final class CloseNodeFactory implements NodeFactory<CloseNode> {

        private CloseNodeFactory() {
        }

        @Override
        public Class<CloseNode> getNodeClass() {
            return CloseNode.class;
        }

        @Override
        public CloseNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code CloseNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<CloseNode> getInstance() {
            return CLOSE_NODE_FACTORY_INSTANCE;
        }

        public static CloseNode create() {
            return new CloseNodeGen();
        }

        /**
         * Single specialization doClose, which needs a PRaiseNode child. Unlike the child-free
         * nodes, it specializes under the lock and keeps state_ volatile so the child is published
         * before the bit.
         */
        @GeneratedBy(MMapBuiltins.CloseNode.class)
        static final class CloseNodeGen extends MMapBuiltins.CloseNode {

            @Child private PRaiseNode raiseNode_;

            @CompilationFinal private volatile int state_;

            private CloseNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    return doClose(arg0Value_, raiseNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private PNone executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if ((arg0Value instanceof PMMap)) {
                        PMMap arg0Value_ = (PMMap) arg0Value;
                        // The raise node is inserted before state_ is updated, so concurrent
                        // fast-path readers never pass a null raise node to doClose.
                        raiseNode_ = super.insert((PRaiseNode.create()));
                        state_ = state = state | 0b1 /* add-active doClose(PMMap, PRaiseNode) */;
                        lock.unlock();
                        hasLock = false;
                        return doClose(arg0Value_, raiseNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the closed query node, with one operand passed directly.
     */
    @GeneratedBy(MMapBuiltins.ClosedNode.class)
    static final class ClosedNodeFactory implements NodeFactory<ClosedNode> {

        private ClosedNodeFactory() {
        }

        @Override
        public Class<ClosedNode> getNodeClass() {
            return ClosedNode.class;
        }

        @Override
        public ClosedNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code ClosedNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<ClosedNode> getInstance() {
            return CLOSED_NODE_FACTORY_INSTANCE;
        }

        public static ClosedNode create() {
            return new ClosedNodeGen();
        }

        /**
         * For a PMMap receiver, it returns ClosedNode's close(PMMap) result as a boolean. No
         * children and no lock are needed, because specializing just sets bit 0b1.
         */
        @GeneratedBy(MMapBuiltins.ClosedNode.class)
        static final class ClosedNodeGen extends MMapBuiltins.ClosedNode {

            @CompilationFinal private int state_;

            private ClosedNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    return close(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * These primitive-typed overloads never apply to an mmap receiver. Each one reports an
             * internal error if it is reached.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Sets the bit and returns close's result. Non-PMMap receivers raise
             * UnsupportedSpecializationException and leave the state unchanged.
             */
            private boolean executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if ((arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    state_ = state = state | 0b1 /* add-active close(PMMap) */;
                    return close(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the size node, which reads its single argument through a ReadArgumentNode child.
     */
    @GeneratedBy(MMapBuiltins.SizeNode.class)
    static final class SizeNodeFactory implements NodeFactory<SizeNode> {

        private SizeNodeFactory() {
        }

        @Override
        public Class<SizeNode> getNodeClass() {
            return SizeNode.class;
        }

        @Override
        public SizeNode createNode(Object... arguments) {
            // Accepts one argument that is null or a ReadArgumentNode[]. Anything else is
            // rejected.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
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

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code SizeNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<SizeNode> getInstance() {
            return SIZE_NODE_FACTORY_INSTANCE;
        }

        public static SizeNode create(ReadArgumentNode[] arguments) {
            return new SizeNodeGen(arguments);
        }

        /**
         * Reads the receiver through its argument child and returns size(PMMap). It has one
         * specialization and no children beyond the argument reader, so it sets its bit without
         * locking.
         */
        @GeneratedBy(MMapBuiltins.SizeNode.class)
        static final class SizeNodeGen extends MMapBuiltins.SizeNode {

            @Child private ReadArgumentNode arguments0_;

            @CompilationFinal private int state_;

            private SizeNodeGen(ReadArgumentNode[] arguments) {
                // Takes the first array element if there is one. Otherwise the child stays null.
                this.arguments0_ = ((arguments != null && 0 < arguments.length) ? (arguments[0]) : (null));
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The argument is evaluated before the state test, so it runs even on the first,
                // specializing call.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                if (state != 0 /* is-active */ && (arguments0Value_ instanceof PMMap)) {
                    PMMap arguments0Value__ = (PMMap) arguments0Value_;
                    return size(arguments0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Returns size's long result directly on the specializing call. The fast path returns
             * the same value boxed as an Object.
             */
            private long executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if ((arguments0Value instanceof PMMap)) {
                    PMMap arguments0Value_ = (PMMap) arguments0Value;
                    state_ = state = state | 0b1 /* add-active size(PMMap) */;
                    return size(arguments0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the position-query node, which reads one argument through a child.
     */
    @GeneratedBy(MMapBuiltins.TellNode.class)
    static final class TellNodeFactory implements NodeFactory<TellNode> {

        private TellNodeFactory() {
        }

        @Override
        public Class<TellNode> getNodeClass() {
            return TellNode.class;
        }

        @Override
        public TellNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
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

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code TellNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<TellNode> getInstance() {
            return TELL_NODE_FACTORY_INSTANCE;
        }

        public static TellNode create(ReadArgumentNode[] arguments) {
            return new TellNodeGen(arguments);
        }

        /**
         * Reads the receiver and, for a PMMap, returns TellNode's readline(VirtualFrame, PMMap),
         * passing the current frame along.
         */
        @GeneratedBy(MMapBuiltins.TellNode.class)
        static final class TellNodeGen extends MMapBuiltins.TellNode {

            @Child private ReadArgumentNode arguments0_;

            @CompilationFinal private int state_;

            private TellNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = ((arguments != null && 0 < arguments.length) ? (arguments[0]) : (null));
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                if (state != 0 /* is-active */ && (arguments0Value_ instanceof PMMap)) {
                    PMMap arguments0Value__ = (PMMap) arguments0Value_;
                    return readline(frameValue, arguments0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            /**
             * Sets bit 0b1 and calls readline with the frame. A non-PMMap receiver raises
             * UnsupportedSpecializationException, naming the argument child.
             */
            private long executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                int state = state_;
                if ((arguments0Value instanceof PMMap)) {
                    PMMap arguments0Value_ = (PMMap) arguments0Value;
                    state_ = state = state | 0b1 /* add-active readline(VirtualFrame, PMMap) */;
                    return readline(frameValue, arguments0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the single-byte read node, with one operand passed directly.
     */
    @GeneratedBy(MMapBuiltins.ReadByteNode.class)
    static final class ReadByteNodeFactory implements NodeFactory<ReadByteNode> {

        private ReadByteNodeFactory() {
        }

        @Override
        public Class<ReadByteNode> getNodeClass() {
            return ReadByteNode.class;
        }

        @Override
        public ReadByteNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code ReadByteNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<ReadByteNode> getInstance() {
            return READ_BYTE_NODE_FACTORY_INSTANCE;
        }

        public static ReadByteNode create() {
            return new ReadByteNodeGen();
        }

        /**
         * Single specialization readByte, with a raise node and a byte-reading node built by
         * createValueError from that raise node. Both are inserted under the lock and stored
         * before the state bit is published.
         */
        @GeneratedBy(MMapBuiltins.ReadByteNode.class)
        static final class ReadByteNodeGen extends MMapBuiltins.ReadByteNode {

            @Child private PRaiseNode raise_;
            @Child private ReadByteFromChannelNode readByteNode_;

            @CompilationFinal private volatile int state_;

            private ReadByteNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    return readByte(arg0Value_, raise_, readByteNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            private int executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if ((arg0Value instanceof PMMap)) {
                        PMMap arg0Value_ = (PMMap) arg0Value;
                        raise_ = super.insert((PRaiseNode.create()));
                        // The byte-reading node is constructed from raise_, so raise_ must be
                        // inserted on the line before.
                        readByteNode_ = super.insert((createValueError(this.raise_)));
                        state_ = state = state | 0b1 /* add-active readByte(PMMap, PRaiseNode, ReadByteFromChannelNode) */;
                        lock.unlock();
                        hasLock = false;
                        return readByte(arg0Value_, raise_, readByteNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the read node, which reads the mmap and a size argument through two children.
     */
    @GeneratedBy(MMapBuiltins.ReadNode.class)
    static final class ReadNodeFactory implements NodeFactory<ReadNode> {

        private ReadNodeFactory() {
        }

        @Override
        public Class<ReadNode> getNodeClass() {
            return ReadNode.class;
        }

        @Override
        public ReadNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two argument children: the receiver and the requested size.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code ReadNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<ReadNode> getInstance() {
            return READ_NODE_FACTORY_INSTANCE;
        }

        public static ReadNode create(ReadArgumentNode[] arguments) {
            return new ReadNodeGen(arguments);
        }

        /**
         * State bits: 0b1 is readUnlimited for PNone sizes. 0b10 is read with a chain of cached
         * libraries (Read0Data), newest entry first. 0b100 is read with the uncached library once
         * the chain is excluded. Fields prefixed read1_ serve only the uncached form.
         */
        @GeneratedBy(MMapBuiltins.ReadNode.class)
        static final class ReadNodeGen extends MMapBuiltins.ReadNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Channel reader for readUnlimited. It is inserted when a PNone size is specialized.
             */
            @Child private ReadFromChannelNode readUnlimited_readChannelNode_;
            /**
             * Head of the cache chain. It becomes null when the chain is dropped on the switch to
             * the uncached form.
             */
            @Child private Read0Data read0_cache;
            @Child private ReadFromChannelNode read1_readChannelNode_;

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Profile for negative sizes in the uncached form. It is assigned once, when that form
             * is installed.
             */
            @CompilationFinal private ConditionProfile read1_negativeProfile_;

            private ReadNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = ((arguments != null && 0 < arguments.length) ? (arguments[0]) : (null));
                this.arguments1_ = ((arguments != null && 1 < arguments.length) ? (arguments[1]) : (null));
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_, arguments1_};
            }

            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                if (state != 0 /* is-active */ && (arguments0Value_ instanceof PMMap)) {
                    PMMap arguments0Value__ = (PMMap) arguments0Value_;
                    // Any PNone size goes to readUnlimited. The read forms additionally reject the
                    // no-value marker through isNoValue, so a PNone that misses here still cannot
                    // reach them.
                    if ((state & 0b1) != 0 /* is-active readUnlimited(PMMap, PNone, ReadFromChannelNode) */ && (arguments1Value_ instanceof PNone)) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        {
                            return readUnlimited(arguments0Value__, arguments1Value__, readUnlimited_readChannelNode_);
                        }
                    }
                    if ((state & 0b110) != 0 /* is-active read(PMMap, Object, ReadFromChannelNode, PythonObjectLibrary, ConditionProfile) */) {
                        if ((state & 0b10) != 0 /* is-active read(PMMap, Object, ReadFromChannelNode, PythonObjectLibrary, ConditionProfile) */) {
                            // Walks the chain from the newest entry. The first entry whose library
                            // accepts the size argument wins.
                            for (Read0Data s2_ = read0_cache; s2_ != null; s2_ = s2_.next_) {
                                if ((s2_.lib_.accepts(arguments1Value_)) && (!(PGuards.isNoValue(arguments1Value_)))) {
                                    return read(frameValue, arguments0Value__, arguments1Value_, s2_.readChannelNode_, s2_.lib_, s2_.negativeProfile_);
                                }
                            }
                        }
                        if ((state & 0b100) != 0 /* is-active read(PMMap, Object, ReadFromChannelNode, PythonObjectLibrary, ConditionProfile) */ && (!(PGuards.isNoValue(arguments1Value_)))) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The uncached library is fetched without a receiver and used
                                // inline, with this node set as the encapsulating node until the
                                // finally block restores the previous one.
                                PythonObjectLibrary read1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return read(frameValue, arguments0Value__, arguments1Value_, read1_readChannelNode_, read1_lib__, read1_negativeProfile_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Priority: readUnlimited for PNone, then the cached chain unless excluded, then the
             * uncached form. The lock is released before the chosen read runs, and hasLock
             * prevents a second unlock in finally.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if ((arguments0Value instanceof PMMap)) {
                        PMMap arguments0Value_ = (PMMap) arguments0Value;
                        // Checked before the library forms, so PNone sizes never take a chain
                        // entry.
                        if ((arguments1Value instanceof PNone)) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            readUnlimited_readChannelNode_ = super.insert((ChannelNodesFactory.ReadFromChannelNodeFactory.create()));
                            state_ = state = state | 0b1 /* add-active readUnlimited(PMMap, PNone, ReadFromChannelNode) */;
                            lock.unlock();
                            hasLock = false;
                            return readUnlimited(arguments0Value_, arguments1Value_, readUnlimited_readChannelNode_);
                        }
                        if ((exclude & 0b1) == 0 /* is-not-excluded read(PMMap, Object, ReadFromChannelNode, PythonObjectLibrary, ConditionProfile) */) {
                            // Counts the entries walked without a match. After a full miss it
                            // equals the chain length, which is compared with the cache limit
                            // below.
                            int count2_ = 0;
                            Read0Data s2_ = read0_cache;
                            if ((state & 0b10) != 0 /* is-active read(PMMap, Object, ReadFromChannelNode, PythonObjectLibrary, ConditionProfile) */) {
                                while (s2_ != null) {
                                    if ((s2_.lib_.accepts(arguments1Value)) && (!(PGuards.isNoValue(arguments1Value)))) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            // A new entry is added only when no entry matched, the argument is not
                            // the no-value marker, and the chain is shorter than
                            // PythonOptions.getCallSiteInlineCacheMaxDepth(). For example, with a
                            // limit of 3 and three cached argument types, a fourth type fails this
                            // test and moves to the uncached form.
                            if (s2_ == null && !PGuards.isNoValue(arguments1Value) && count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                // The new entry is built with the current head as its next_ and
                                // then becomes the head, so older entries stay reachable behind
                                // it.
                                s2_ = super.insert(new Read0Data(read0_cache));
                                s2_.readChannelNode_ = s2_.insertAccessor((ChannelNodesFactory.ReadFromChannelNodeFactory.create()));
                                s2_.lib_ = s2_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arguments1Value)));
                                s2_.negativeProfile_ = ConditionProfile.createBinaryProfile();
                                read0_cache = s2_;
                                state_ = state = state | 0b10 /* add-active read(PMMap, Object, ReadFromChannelNode, PythonObjectLibrary, ConditionProfile) */;
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return read(frameValue, arguments0Value_, arguments1Value, s2_.readChannelNode_, s2_.lib_, s2_.negativeProfile_);
                            }
                        }
                        PythonObjectLibrary read1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // The uncached form takes any size argument that is not the no-value
                            // marker. Installing it sets the exclude bit, drops the chain, and
                            // replaces bit 0b10 with 0b100. For example, state 0b011 becomes 0b001
                            // and then 0b101.
                            if ((!PGuards.isNoValue(arguments1Value))) {
                                read1_readChannelNode_ = super.insert((ChannelNodesFactory.ReadFromChannelNodeFactory.create()));
                                read1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                read1_negativeProfile_ = ConditionProfile.createBinaryProfile();
                                exclude_ = exclude | 0b1 /* add-excluded read(PMMap, Object, ReadFromChannelNode, PythonObjectLibrary, ConditionProfile) */;
                                read0_cache = null;
                                state = state & 0xfffffffd /* remove-active read(PMMap, Object, ReadFromChannelNode, PythonObjectLibrary, ConditionProfile) */;
                                state_ = state = state | 0b100 /* add-active read(PMMap, Object, ReadFromChannelNode, PythonObjectLibrary, ConditionProfile) */;
                                lock.unlock();
                                hasLock = false;
                                return read(frameValue, arguments0Value_, arguments1Value, read1_readChannelNode_, read1_lib__, read1_negativeProfile_);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Reached when no guard holds, for example a receiver that is not a PMMap.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Monomorphic requires both a single state bit and at most one chain entry. For
             * example, state 0b10 with two entries reports polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    Read0Data s2_ = read0_cache;
                    if (s2_ == null || s2_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One link of the read cache chain: the next link, a channel reader, a library
             * specialized to one size type, and a negative-size profile.
             */
            @GeneratedBy(MMapBuiltins.ReadNode.class)
            private static final class Read0Data extends Node {

                /**
                 * Older entry, or null at the end of the chain. Being a child keeps the whole
                 * chain adopted under this node.
                 */
                @Child Read0Data next_;
                @Child ReadFromChannelNode readChannelNode_;
                @Child PythonObjectLibrary lib_;
                @CompilationFinal ConditionProfile negativeProfile_;

                Read0Data(Read0Data next_) {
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
    }

    /**
     * Factory for the line-reading node, with one operand passed directly.
     */
    @GeneratedBy(MMapBuiltins.ReadlineNode.class)
    static final class ReadlineNodeFactory implements NodeFactory<ReadlineNode> {

        private ReadlineNodeFactory() {
        }

        @Override
        public Class<ReadlineNode> getNodeClass() {
            return ReadlineNode.class;
        }

        @Override
        public ReadlineNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code ReadlineNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<ReadlineNode> getInstance() {
            return READLINE_NODE_FACTORY_INSTANCE;
        }

        public static ReadlineNode create() {
            return new ReadlineNodeGen();
        }

        /**
         * Single child-free specialization: for a PMMap it returns readline(PMMap). It sets bit
         * 0b1 without a lock on first use.
         */
        @GeneratedBy(MMapBuiltins.ReadlineNode.class)
        static final class ReadlineNodeGen extends MMapBuiltins.ReadlineNode {

            @CompilationFinal private int state_;

            private ReadlineNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    return readline(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private Object executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if ((arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    state_ = state = state | 0b1 /* add-active readline(PMMap) */;
                    return readline(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the write node, whose two operands are the mmap and the data.
     */
    @GeneratedBy(MMapBuiltins.WriteNode.class)
    static final class WriteNodeFactory implements NodeFactory<WriteNode> {

        private WriteNodeFactory() {
        }

        @Override
        public Class<WriteNode> getNodeClass() {
            return WriteNode.class;
        }

        @Override
        public WriteNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code WriteNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<WriteNode> getInstance() {
            return WRITE_NODE_FACTORY_INSTANCE;
        }

        public static WriteNode create() {
            return new WriteNodeGen();
        }

        /**
         * State bits: 0b1 is writeBytesLike for PBytesLike data. 0b10 is writeBuffer with a chain
         * of up to three cached buffer libraries (WriteBuffer0Data). 0b100 is writeBuffer with the
         * uncached library after the chain is excluded.
         */
        @GeneratedBy(MMapBuiltins.WriteNode.class)
        static final class WriteNodeGen extends MMapBuiltins.WriteNode {

            /**
             * Channel writer for the PBytesLike form. It is inserted when that form is
             * specialized.
             */
            @Child private WriteToChannelNode writeBytesLike_writeNode_;
            /**
             * Head of the buffer-library chain, newest entry first. It is set to null when the
             * uncached form takes over.
             */
            @Child private WriteBuffer0Data writeBuffer0_cache;
            /**
             * Channel writer for the uncached buffer form. The boundary method reads it directly.
             */
            @Child private WriteToChannelNode writeBuffer1_writeNode_;

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;

            private WriteNodeGen() {
            }

            /**
             * Unrolls the chain walk in compiled code, since the number of entries is fixed while
             * that code is valid.
             */
            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    // PBytesLike data always takes the first form, ahead of any buffer library
                    // check.
                    if ((state & 0b1) != 0 /* is-active writeBytesLike(PMMap, PBytesLike, WriteToChannelNode) */ && (arg1Value instanceof PBytesLike)) {
                        PBytesLike arg1Value_ = (PBytesLike) arg1Value;
                        return writeBytesLike(arg0Value_, arg1Value_, writeBytesLike_writeNode_);
                    }
                    if ((state & 0b110) != 0 /* is-active writeBuffer(PMMap, Object, PythonObjectLibrary, WriteToChannelNode) */) {
                        if ((state & 0b10) != 0 /* is-active writeBuffer(PMMap, Object, PythonObjectLibrary, WriteToChannelNode) */) {
                            for (WriteBuffer0Data s2_ = writeBuffer0_cache; s2_ != null; s2_ = s2_.next_) {
                                // An entry matches only when its library accepts the data's type
                                // and reports the data as a buffer.
                                if ((s2_.bufferLib_.accepts(arg1Value)) && (s2_.bufferLib_.isBuffer(arg1Value))) {
                                    return writeBuffer(arg0Value_, arg1Value, s2_.bufferLib_, s2_.writeNode_);
                                }
                            }
                        }
                        // In the uncached form, isBuffer is checked with the uncached library
                        // before the boundary is entered. Data that is not a buffer falls through
                        // to specialization.
                        if ((state & 0b100) != 0 /* is-active writeBuffer(PMMap, Object, PythonObjectLibrary, WriteToChannelNode) */) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary writeBuffer1_bufferLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if ((writeBuffer1_bufferLib__.isBuffer(arg1Value))) {
                                    return writeBuffer1Boundary(state, arg0Value_, arg1Value);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Runs the uncached write outside compiled code. It does not set the encapsulating
             * node itself; execute calls it inside the block that already has.
             */
            @TruffleBoundary
            private Object writeBuffer1Boundary(int state, PMMap arg0Value_, Object arg1Value) {
                PythonObjectLibrary writeBuffer1_bufferLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                return writeBuffer(arg0Value_, arg1Value, writeBuffer1_bufferLib__, writeBuffer1_writeNode_);
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Priority: writeBytesLike for PBytesLike data, then the cached buffer chain unless
             * excluded, then the uncached buffer form. The lock is dropped before the chosen write
             * runs.
             */
            private int executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if ((arg0Value instanceof PMMap)) {
                        PMMap arg0Value_ = (PMMap) arg0Value;
                        if ((arg1Value instanceof PBytesLike)) {
                            PBytesLike arg1Value_ = (PBytesLike) arg1Value;
                            writeBytesLike_writeNode_ = super.insert((WriteToChannelNode.create()));
                            state_ = state = state | 0b1 /* add-active writeBytesLike(PMMap, PBytesLike, WriteToChannelNode) */;
                            lock.unlock();
                            hasLock = false;
                            return writeBytesLike(arg0Value_, arg1Value_, writeBytesLike_writeNode_);
                        }
                        if ((exclude & 0b1) == 0 /* is-not-excluded writeBuffer(PMMap, Object, PythonObjectLibrary, WriteToChannelNode) */) {
                            // Counts the entries walked without a match. After a full miss this is
                            // the chain length compared with the limit of three.
                            int count2_ = 0;
                            WriteBuffer0Data s2_ = writeBuffer0_cache;
                            if ((state & 0b10) != 0 /* is-active writeBuffer(PMMap, Object, PythonObjectLibrary, WriteToChannelNode) */) {
                                while (s2_ != null) {
                                    if ((s2_.bufferLib_.accepts(arg1Value)) && (s2_.bufferLib_.isBuffer(arg1Value))) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            if (s2_ == null) {
                                {
                                    // A library specialized to the data is created and inserted
                                    // before it is known whether the data is a buffer, since the
                                    // isBuffer test below uses it. It becomes a chain entry only
                                    // if that test passes.
                                    PythonObjectLibrary bufferLib__ = super.insert((PYTHON_OBJECT_LIBRARY_.create(arg1Value)));
                                    // Adds an entry only for buffers, and only while fewer than
                                    // three entries exist. For example, a fourth buffer type with
                                    // three cached entries skips this and goes to the uncached
                                    // form.
                                    if (bufferLib__.isBuffer(arg1Value) && count2_ < (3)) {
                                        s2_ = super.insert(new WriteBuffer0Data(writeBuffer0_cache));
                                        s2_.bufferLib_ = s2_.insertAccessor(bufferLib__);
                                        s2_.writeNode_ = s2_.insertAccessor((WriteToChannelNode.create()));
                                        writeBuffer0_cache = s2_;
                                        state_ = state = state | 0b10 /* add-active writeBuffer(PMMap, Object, PythonObjectLibrary, WriteToChannelNode) */;
                                    }
                                }
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return writeBuffer(arg0Value_, arg1Value, s2_.bufferLib_, s2_.writeNode_);
                            }
                        }
                        PythonObjectLibrary writeBuffer1_bufferLib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            writeBuffer1_bufferLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            // Installs the uncached form only when the uncached library says the
                            // data is a buffer. That sets the exclude bit, drops the chain, and
                            // turns bit 0b10 into 0b100. For example, 0b011 becomes 0b101.
                            if ((writeBuffer1_bufferLib__.isBuffer(arg1Value))) {
                                writeBuffer1_writeNode_ = super.insert((WriteToChannelNode.create()));
                                exclude_ = exclude | 0b1 /* add-excluded writeBuffer(PMMap, Object, PythonObjectLibrary, WriteToChannelNode) */;
                                writeBuffer0_cache = null;
                                state = state & 0xfffffffd /* remove-active writeBuffer(PMMap, Object, PythonObjectLibrary, WriteToChannelNode) */;
                                state_ = state = state | 0b100 /* add-active writeBuffer(PMMap, Object, PythonObjectLibrary, WriteToChannelNode) */;
                                lock.unlock();
                                hasLock = false;
                                return writeBuffer(arg0Value_, arg1Value, writeBuffer1_bufferLib__, writeBuffer1_writeNode_);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Reached for a non-PMMap receiver, or for data that is neither PBytesLike nor
                    // a buffer by the uncached library.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Like the read node, this is monomorphic only with a single state bit and at most one
             * chain entry.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    WriteBuffer0Data s2_ = writeBuffer0_cache;
                    if (s2_ == null || s2_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One chain link: the next link, a buffer library for one data type, and its own
             * channel writer.
             */
            @GeneratedBy(MMapBuiltins.WriteNode.class)
            private static final class WriteBuffer0Data extends Node {

                @Child WriteBuffer0Data next_;
                @Child PythonObjectLibrary bufferLib_;
                @Child WriteToChannelNode writeNode_;

                WriteBuffer0Data(WriteBuffer0Data next_) {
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
    }

    /**
     * Factory for the seek node, which reads three arguments through children.
     */
    @GeneratedBy(MMapBuiltins.SeekNode.class)
    static final class SeekNodeFactory implements NodeFactory<SeekNode> {

        private SeekNodeFactory() {
        }

        @Override
        public Class<SeekNode> getNodeClass() {
            return SeekNode.class;
        }

        @Override
        public SeekNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Argument children in order: the receiver, the offset and the whence value.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code SeekNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<SeekNode> getInstance() {
            return SEEK_NODE_FACTORY_INSTANCE;
        }

        public static SeekNode create(ReadArgumentNode[] arguments) {
            return new SeekNodeGen(arguments);
        }

        /**
         * Bits 0b1 and 0b10 select seek with a no-value whence or with an explicit whence. Bits 2
         * to 4 hold the implicit long conversions recorded for the offset. library and
         * errorProfile are shared by both forms and are created at most once.
         */
        @GeneratedBy(MMapBuiltins.SeekNode.class)
        static final class SeekNodeGen extends MMapBuiltins.SeekNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            /**
             * A dispatched library, so one child covers several receiver types internally instead
             * of needing a chain of cached entries.
             */
            @Child private PythonObjectLibrary library;

            @CompilationFinal private volatile int state_;
            /**
             * Created lazily, so a node that never specializes allocates no profile.
             */
            @CompilationFinal private BranchProfile errorProfile;

            private SeekNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = ((arguments != null && 0 < arguments.length) ? (arguments[0]) : (null));
                this.arguments1_ = ((arguments != null && 1 < arguments.length) ? (arguments[1]) : (null));
                this.arguments2_ = ((arguments != null && 2 < arguments.length) ? (arguments[2]) : (null));
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_, arguments1_, arguments2_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                Object arguments2Value_ = arguments2_.execute(frameValue);
                // Only bits 0b11 mark a specialization. The higher bits hold conversion codes and
                // do not count.
                if ((state & 0b11) != 0 && (arguments0Value_ instanceof PMMap)) {
                    PMMap arguments0Value__ = (PMMap) arguments0Value_;
                    // The offset must be convertible to long by one of the recorded conversions,
                    // which are extracted with (state & 0b11100) >>> 2. For example, state 0b1101
                    // gives (0b1101 & 0b11100) >>> 2 = 0b11.
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0b11100) >>> 2, arguments1Value_)) {
                        long arguments1Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100) >>> 2, arguments1Value_);
                        // The first form needs whence to be a PNone that is also the no-value
                        // marker. The second takes any whence other than that marker.
                        if ((state & 0b1) != 0 /* is-active seek(VirtualFrame, PMMap, long, PNone, BranchProfile, PythonObjectLibrary) */ && arguments2Value_ instanceof PNone) {
                            PNone arguments2Value__ = (PNone) arguments2Value_;
                            if ((PGuards.isNoValue(arguments2Value__))) {
                                return seek(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, errorProfile, library);
                            }
                        }
                        // The explicit-whence form passes whence through as an Object and shares
                        // the same profile and library.
                        if ((state & 0b10) != 0 /* is-active seek(VirtualFrame, PMMap, long, Object, BranchProfile, PythonObjectLibrary) */ && (!(PGuards.isNoValue(arguments2Value_)))) {
                            return seek(frameValue, arguments0Value__, arguments1Value__, arguments2Value_, errorProfile, library);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Specializes under the lock. The offset must convert implicitly to long, and whence
             * then selects the first or the second form. The lock is released before seek runs.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if ((arguments0Value instanceof PMMap)) {
                        PMMap arguments0Value_ = (PMMap) arguments0Value;
                        int longCast1;
                        // A nonzero code means the offset can be taken as a long, and names the
                        // conversion that asImplicitLong applies. Zero skips both forms and ends
                        // in the exception.
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arguments1Value)) != 0) {
                            long arguments1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arguments1Value);
                            if ((arguments2Value instanceof PNone)) {
                                PNone arguments2Value_ = (PNone) arguments2Value;
                                if ((PGuards.isNoValue(arguments2Value_))) {
                                    // Shared children are created only if still missing, so the
                                    // second form reuses whatever the first already made, and the
                                    // reverse.
                                    if (errorProfile == null) {
                                        errorProfile = BranchProfile.create();
                                    }
                                    if (library == null) {
                                        library = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth())));
                                    }
                                    // The conversion code is shifted into bits 2 and up and ORed
                                    // with any code recorded before. For example, code 0b11
                                    // shifted by 2 is 0b1100, and with bit 0b1 the state becomes
                                    // 0b1101.
                                    state = state | (longCast1 << 2) /* set-implicit-state-bits 0 implicitLong(Object) */;
                                    state_ = state = state | 0b1 /* add-active seek(VirtualFrame, PMMap, long, PNone, BranchProfile, PythonObjectLibrary) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return seek(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, errorProfile, library);
                                }
                            }
                            // Reached when whence is not the no-value marker. It applies the same
                            // shared-child and conversion-bit steps before activating bit 0b10.
                            if (!PGuards.isNoValue(arguments2Value)) {
                                if (errorProfile == null) {
                                    errorProfile = BranchProfile.create();
                                }
                                if (library == null) {
                                    library = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth())));
                                }
                                state = state | (longCast1 << 2) /* set-implicit-state-bits 0 implicitLong(Object) */;
                                state_ = state = state | 0b10 /* add-active seek(VirtualFrame, PMMap, long, Object, BranchProfile, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return seek(frameValue, arguments0Value_, arguments1Value_, arguments2Value, errorProfile, library);
                            }
                        }
                    }
                    // Thrown when no guard holds, for example for a non-PMMap receiver or an
                    // offset with no implicit long conversion.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Conversion bits are masked off before the power-of-two test. For example, state
             * 0b01101 masks to 0b01 and reports monomorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & 0b11 & ((state & 0b11) - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Factory for the find node, which reads four arguments through children.
     */
    @GeneratedBy(MMapBuiltins.FindNode.class)
    public static final class FindNodeFactory implements NodeFactory<FindNode> {

        private FindNodeFactory() {
        }

        @Override
        public Class<FindNode> getNodeClass() {
            return FindNode.class;
        }

        @Override
        public FindNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Argument children in order: the receiver, the needle, and two further arguments that
            // are passed through to find.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code FindNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        public static NodeFactory<FindNode> getInstance() {
            return FIND_NODE_FACTORY_INSTANCE;
        }

        public static FindNode create(ReadArgumentNode[] arguments) {
            return new FindNodeGen(arguments);
        }

        /**
         * Bit 0b1 is find for a PBytesLike needle and takes the frame. Bit 0b10 is find for an int
         * needle and does not. Bits 2 and 3 hold the implicit int conversion codes. castLong is
         * shared by both forms, while each form has its own raise node and byte-reading node.
         */
        @GeneratedBy(MMapBuiltins.FindNode.class)
        public static final class FindNodeGen extends MMapBuiltins.FindNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Created by whichever form specializes first and reused by the other.
             */
            @Child private CastToJavaLongLossyNode castLong;
            /**
             * Raise and reader children for the bytes-like form. The find1_ pair below serves the
             * int form.
             */
            @Child private PRaiseNode find0_raise_;
            @Child private ReadByteFromChannelNode find0_readByteNode_;
            @Child private PRaiseNode find1_raise_;
            @Child private ReadByteFromChannelNode find1_readByteNode_;

            /**
             * Holds both specialization bits and the conversion bits. It is volatile because
             * children are published before it changes.
             */
            @CompilationFinal private volatile int state_;

            private FindNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = ((arguments != null && 0 < arguments.length) ? (arguments[0]) : (null));
                this.arguments1_ = ((arguments != null && 1 < arguments.length) ? (arguments[1]) : (null));
                this.arguments2_ = ((arguments != null && 2 < arguments.length) ? (arguments[2]) : (null));
                this.arguments3_ = ((arguments != null && 3 < arguments.length) ? (arguments[3]) : (null));
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_, arguments1_, arguments2_, arguments3_};
            }

            /**
             * Typed entry for callers that already hold a PMMap. It evaluates no argument children
             * and returns find's long result directly.
             */
            @Override
            public long execute(VirtualFrame frameValue, PMMap arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                int state = state_;
                if ((state & 0b11) != 0) {
                    // A bytes-like needle takes the frame-aware form before any int conversion is
                    // tried.
                    if ((state & 0b1) != 0 && (arguments1Value instanceof PBytesLike)) {
                        PBytesLike arguments1Value_ = (PBytesLike) arguments1Value;
                        {
                            return find(frameValue, arguments0Value, arguments1Value_, arguments2Value, arguments3Value, castLong, find0_raise_, find0_readByteNode_);
                        }
                    }
                    // The int form uses the conversion codes in bits 2 and 3, recovered with
                    // (state & 0b1100) >>> 2.
                    if ((state & 0b10) != 0 && (PythonArithmeticTypesGen.isImplicitInteger((state & 0b1100) >>> 2, arguments1Value))) {
                        int arguments1Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b1100) >>> 2, arguments1Value);
                        {
                            return find(arguments0Value, arguments1Value_, arguments2Value, arguments3Value, castLong, find1_raise_, find1_readByteNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            /**
             * Generic entry: reads all four argument children in order before testing the state,
             * then dispatches as the typed entry does.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                Object arguments2Value_ = arguments2_.execute(frameValue);
                Object arguments3Value_ = arguments3_.execute(frameValue);
                if ((state & 0b11) != 0 && (arguments0Value_ instanceof PMMap)) {
                    PMMap arguments0Value__ = (PMMap) arguments0Value_;
                    if ((state & 0b1) != 0 && (arguments1Value_ instanceof PBytesLike)) {
                        PBytesLike arguments1Value__ = (PBytesLike) arguments1Value_;
                        {
                            return find(frameValue, arguments0Value__, arguments1Value__, arguments2Value_, arguments3Value_, castLong, find0_raise_, find0_readByteNode_);
                        }
                    }
                    if ((state & 0b10) != 0 && (PythonArithmeticTypesGen.isImplicitInteger((state & 0b1100) >>> 2, arguments1Value_))) {
                        int arguments1Value__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b1100) >>> 2, arguments1Value_);
                        {
                            return find(arguments0Value__, arguments1Value__, arguments2Value_, arguments3Value_, castLong, find1_raise_, find1_readByteNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            /**
             * Specializes under the lock. A PBytesLike needle is tried first, then an implicit int
             * conversion. The lock is released before find runs.
             */
            private long executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if ((arguments0Value instanceof PMMap)) {
                        PMMap arguments0Value_ = (PMMap) arguments0Value;
                        if ((arguments1Value instanceof PBytesLike)) {
                            PBytesLike arguments1Value_ = (PBytesLike) arguments1Value;
                            // Inserted only if neither form has created it yet, so both forms
                            // share one cast node.
                            if (this.castLong == null) {
                                this.castLong = (super.insert(CastToJavaLongLossyNode.create()));
                            }
                            find0_raise_ = super.insert((PRaiseNode.create()));
                            // The byte-reading node is built by createValueError from the raise
                            // node inserted on the line before.
                            find0_readByteNode_ = super.insert((createValueError(this.find0_raise_)));
                            state_ = state = state | 0b1 /* add-active find(VirtualFrame, PMMap, PBytesLike, Object, Object, CastToJavaLongLossyNode, PRaiseNode, ReadByteFromChannelNode) */;
                            lock.unlock();
                            hasLock = false;
                            return find(frameValue, arguments0Value_, arguments1Value_, arguments2Value, arguments3Value, castLong, find0_raise_, find0_readByteNode_);
                        }
                        int intCast1;
                        // A nonzero code names the conversion that turns the needle into an int.
                        // Zero means neither form applies and the exception follows.
                        if ((intCast1 = PythonArithmeticTypesGen.specializeImplicitInteger(arguments1Value)) != 0) {
                            int arguments1Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast1, arguments1Value);
                            if (this.castLong == null) {
                                this.castLong = (super.insert(CastToJavaLongLossyNode.create()));
                            }
                            find1_raise_ = super.insert((PRaiseNode.create()));
                            find1_readByteNode_ = super.insert((createValueError(this.find1_raise_)));
                            // Shifts the code into bits 2 and 3 before activating bit 0b10. For
                            // example, code 0b10 becomes 0b1000, the state becomes 0b1010, and the
                            // fast path recovers (0b1010 & 0b1100) >>> 2 = 0b10.
                            state = state | (intCast1 << 2) /* set-implicit-state-bits 1 implicitInteger(Object, int) */;
                            state_ = state = state | 0b10 /* add-active find(VirtualFrame, PMMap, int, Object, Object, CastToJavaLongLossyNode, PRaiseNode, ReadByteFromChannelNode) */;
                            lock.unlock();
                            hasLock = false;
                            return find(arguments0Value_, arguments1Value_, arguments2Value, arguments3Value, castLong, find1_raise_, find1_readByteNode_);
                        }
                    }
                    // Thrown when no guard holds, such as a non-PMMap receiver or a needle that is
                    // neither bytes-like nor convertible to int.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Masks away the conversion bits, so only the two specialization bits decide between
             * monomorphic and polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & 0b11 & ((state & 0b11) - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Factory for the flush node, with one operand passed directly.
     */
    @GeneratedBy(MMapBuiltins.FlushNode.class)
    static final class FlushNodeFactory implements NodeFactory<FlushNode> {

        private FlushNodeFactory() {
        }

        @Override
        public Class<FlushNode> getNodeClass() {
            return FlushNode.class;
        }

        @Override
        public FlushNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Node allocation factory method and provider of the type-specializing {@link NodeFactory
         * factory}.
         *
         * @return an allocation factory of {@code FlushNode} node identical to those found in
         *         {@link MMapBuiltinsFactory#getFactories()}.
         */
        static NodeFactory<FlushNode> getInstance() {
            return FLUSH_NODE_FACTORY_INSTANCE;
        }

        public static FlushNode create() {
            return new FlushNodeGen();
        }

        /**
         * Single child-free specialization: for a PMMap it returns FlushNode's seek(PMMap). It
         * sets bit 0b1 without a lock on first use.
         */
        @GeneratedBy(MMapBuiltins.FlushNode.class)
        static final class FlushNodeGen extends MMapBuiltins.FlushNode {

            @CompilationFinal private int state_;

            private FlushNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active */ && (arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    return seek(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private Object executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if ((arg0Value instanceof PMMap)) {
                    PMMap arg0Value_ = (PMMap) arg0Value;
                    state_ = state = state | 0b1 /* add-active seek(PMMap) */;
                    return seek(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * One factory instance per builtin. The factories hold no fields, so every caller of
     * getInstance and getFactories can share them.
     */
    private static final NodeFactory<GetItemNode> GET_ITEM_NODE_FACTORY_INSTANCE = new GetItemNodeFactory();

    private static final NodeFactory<SetItemNode> SET_ITEM_NODE_FACTORY_INSTANCE = new SetItemNodeFactory();

    private static final NodeFactory<LenNode> LEN_NODE_FACTORY_INSTANCE = new LenNodeFactory();

    private static final NodeFactory<EnterNode> ENTER_NODE_FACTORY_INSTANCE = new EnterNodeFactory();

    private static final NodeFactory<ExitNode> EXIT_NODE_FACTORY_INSTANCE = new ExitNodeFactory();

    private static final NodeFactory<CloseNode> CLOSE_NODE_FACTORY_INSTANCE = new CloseNodeFactory();

    private static final NodeFactory<ClosedNode> CLOSED_NODE_FACTORY_INSTANCE = new ClosedNodeFactory();

    private static final NodeFactory<SizeNode> SIZE_NODE_FACTORY_INSTANCE = new SizeNodeFactory();

    private static final NodeFactory<TellNode> TELL_NODE_FACTORY_INSTANCE = new TellNodeFactory();

    private static final NodeFactory<ReadByteNode> READ_BYTE_NODE_FACTORY_INSTANCE = new ReadByteNodeFactory();

    private static final NodeFactory<ReadNode> READ_NODE_FACTORY_INSTANCE = new ReadNodeFactory();

    private static final NodeFactory<ReadlineNode> READLINE_NODE_FACTORY_INSTANCE = new ReadlineNodeFactory();

    private static final NodeFactory<WriteNode> WRITE_NODE_FACTORY_INSTANCE = new WriteNodeFactory();

    private static final NodeFactory<SeekNode> SEEK_NODE_FACTORY_INSTANCE = new SeekNodeFactory();

    private static final NodeFactory<FindNode> FIND_NODE_FACTORY_INSTANCE = new FindNodeFactory();

    private static final NodeFactory<FlushNode> FLUSH_NODE_FACTORY_INSTANCE = new FlushNodeFactory();

    /**
     * Returns all sixteen factories in a fixed order. Arrays.asList gives a fixed-size list, so
     * elements can be replaced but the list cannot grow or shrink.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(GET_ITEM_NODE_FACTORY_INSTANCE,
                             SET_ITEM_NODE_FACTORY_INSTANCE,
                             LEN_NODE_FACTORY_INSTANCE,
                             ENTER_NODE_FACTORY_INSTANCE,
                             EXIT_NODE_FACTORY_INSTANCE,
                             CLOSE_NODE_FACTORY_INSTANCE,
                             CLOSED_NODE_FACTORY_INSTANCE,
                             SIZE_NODE_FACTORY_INSTANCE,
                             TELL_NODE_FACTORY_INSTANCE,
                             READ_BYTE_NODE_FACTORY_INSTANCE,
                             READ_NODE_FACTORY_INSTANCE,
                             READLINE_NODE_FACTORY_INSTANCE,
                             WRITE_NODE_FACTORY_INSTANCE,
                             SEEK_NODE_FACTORY_INSTANCE,
                             FIND_NODE_FACTORY_INSTANCE,
                             FLUSH_NODE_FACTORY_INSTANCE);
    }
}
