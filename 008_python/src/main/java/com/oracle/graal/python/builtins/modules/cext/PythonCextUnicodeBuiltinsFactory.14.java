/*
 * Implements Truffle nodes for four C-API unicode operations: substring containment, split, and
 * stateful UTF-8 and UTF-16 decoding. Each node starts with state_0_ at zero, so its first execute
 * call drops to executeAndSpecialize. That method creates and inserts the child nodes, publishes
 * them behind a store-store fence, and then sets bit 0 so later calls take the direct path in
 * execute. The two decode nodes accept only a long object, a TruffleString encoding and an int
 * errors (plus an int nbytes for UTF-16); any other argument types raise
 * UnsupportedSpecializationException. Their byte-array and raise helpers are inlined, keeping
 * their state in higher bits of the same state_0_ int.
 */
package com.oracle.graal.python.builtins.modules.cext;
import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltins.CodecsDecodeNode;
import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltinsFactory;
import com.oracle.graal.python.builtins.modules.cext.PythonCextUnicodeBuiltins.PyTruffleUnicode_DecodeUTF16Stateful;
import com.oracle.graal.python.builtins.modules.cext.PythonCextUnicodeBuiltins.PyTruffleUnicode_DecodeUTF8Stateful;
import com.oracle.graal.python.builtins.modules.cext.PythonCextUnicodeBuiltins.PyUnicode_Contains;
import com.oracle.graal.python.builtins.modules.cext.PythonCextUnicodeBuiltins.PyUnicode_Split;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes.GetByteArrayNode;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory.GetByteArrayNodeGen;
import com.oracle.graal.python.builtins.objects.str.StringBuiltins.ContainsNode;
import com.oracle.graal.python.builtins.objects.str.StringBuiltins.SplitNode;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory.ContainsNodeFactory;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory.SplitNodeFactory;
import com.oracle.graal.python.nodes.PRaiseNode.Lazy;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

/**
 * Groups the node classes as nested static classes; the outer class holds no fields of its own.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Node for the containment check, with a single specialization that delegates to contains with
     * a cached ContainsNode.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Contains.class)
    static final class PyUnicode_ContainsNodeGen extends PyUnicode_Contains {

        /**
         * Zero means no call has happened yet, and bit 0 means the contains specialization is
         * active; being compilation-final, any change to it must be preceded by invalidating
         * compiled code.
         */
        @CompilationFinal private int state_0_;
        /**
         * Created lazily on the first call rather than in the constructor, so an unused node never
         * allocates this child.
         */
        @Child private ContainsNode containsNode_;

        private PyUnicode_ContainsNodeGen() {}

        @Override
        public Object execute(Object str, Object sub) {
            int state_0 = state_0_;
            // Both the state bit and a non-null child are required; if either is missing,
            // execution falls to the slow path below.
            if (state_0 != 0 /* is-active contains(Object, Object, ContainsNode) */
                    && this.containsNode_ != null) {
                             return contains(str, sub, this.containsNode_);
            }
            // Compiled code assumed the current state, so it is deoptimized before the state is
            // changed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(str, sub);
        }

        private int executeAndSpecialize(Object str, Object sub) {
            int state_0 = state_0_;
            // insert adopts the new node into this node's tree so it gets a parent and can be
            // replaced or invalidated like any child.
            ContainsNode containsNodeThreadLocal1 = this.insert((ContainsNodeFactory.create()));
            if (containsNodeThreadLocal1 == null) {
                throw new NullPointerException("Specialization 'contains(Object, Object, ContainsNode)' cache 'containsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            } else {
                // Orders the construction writes of the child before the field store, so a thread
                // that sees the field non-null also sees a fully built node.
                VarHandle.storeStoreFence();
                this.containsNode_ = containsNodeThreadLocal1;
                // The active bit is published only after the child field is stored, which keeps
                // the fast-path null check consistent.
                state_0 = state_0 | 0b1 /* add-active contains(Object, Object, ContainsNode) */;
                state_0_ = state_0;
                return contains(str, sub, containsNodeThreadLocal1);
            }
        }

        /**
         * Only one specialization exists, so the cost is either uninitialized (state zero) or
         * monomorphic.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Always returns a fresh, uninitialized node; callers cannot receive null.
         */
        @NeverDefault
        public static PyUnicode_Contains create() {
            return new PyUnicode_ContainsNodeGen();
        }
    }

    /**
     * Same structure as the containment node, but it forwards three arguments to split with a
     * cached SplitNode.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Split.class)
    static final class PyUnicode_SplitNodeGen extends PyUnicode_Split {

        /**
         * Bit 0 marks the split specialization active; zero means the first call has not run yet.
         */
        @CompilationFinal private int state_0_;
        @Child private SplitNode splitNode_;

        private PyUnicode_SplitNodeGen() {}

        @Override
        public Object execute(Object s, Object sep, Object maxsplit) {
            int state_0 = state_0_;
            // Arguments are not type-checked here; any objects are passed through, and split
            // decides what to do with them.
            if (state_0 != 0 /* is-active split(Object, Object, Object, SplitNode) */
                    && this.splitNode_ != null) {
                             return split(s, sep, maxsplit, this.splitNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(s, sep, maxsplit);
        }

        private Object executeAndSpecialize(Object s, Object sep, Object maxsplit) {
            int state_0 = state_0_;
            // The child is created and adopted on the first call only; later calls reuse
            // splitNode_.
            SplitNode splitNodeThreadLocal1 = this.insert((SplitNodeFactory.create()));
            if (splitNodeThreadLocal1 == null) {
                throw new NullPointerException("Specialization 'split(Object, Object, Object, SplitNode)' cache 'splitNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            } else {
                // The fence publishes the fully constructed SplitNode before the state bit at the
                // next store makes the fast path reachable.
                VarHandle.storeStoreFence();
                this.splitNode_ = splitNodeThreadLocal1;
                state_0 = state_0 | 0b1 /* add-active split(Object, Object, Object, SplitNode) */;
                state_0_ = state_0;
                return split(s, sep, maxsplit, splitNodeThreadLocal1);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyUnicode_Split create() {
            return new PyUnicode_SplitNodeGen();
        }
    }

    /**
     * Node for stateful UTF-8 decoding that only handles a long object, a TruffleString encoding
     * and an int errors value.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffleUnicode_DecodeUTF8Stateful.class)
    static final class PyTruffleUnicode_DecodeUTF8StatefulNodeGen extends PyTruffleUnicode_DecodeUTF8Stateful {

        /**
         * Single accessor over state_0_ that the inlined helpers slice into sub-ranges, so all
         * state lives in one int.
         */
        private static final StateField STATE_0_PyTruffleUnicode_DecodeUTF8Stateful_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * Bit 0 is this node's specialization, bits 1 and 2 belong to the inlined byte-array node,
         * and bit 3 to the inlined raise node; for example, a helper value of 2 in its 2-bit slot
         * at offset 1 appears here as 0b100.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Reference slot for the inlined byte-array node, written through the field handle rather
         * than directly by this class.
         */
        @Child @UnsafeAccessedField private Node getByteArrayNode__field1_;
        @Child private CodecsDecodeNode decode_;
        @Child private PythonObjectFactory factory_;
        /**
         * Reference slot for the inlined lazy raise node, accessed the same way as the byte-array
         * slot.
         */
        @Child @UnsafeAccessedField private Node raiseNode__field1_;

        private PyTruffleUnicode_DecodeUTF8StatefulNodeGen() {}

        @Override
        public Object execute(Object $sharing, Object object, Object encoding, Object errors) {
            int state_0 = state_0_;
            // The fast path is taken only when bit 0 is set, all three arguments have the expected
            // boxed types, and both cached children exist; any mismatch falls through to
            // specialization.
            if ((state_0 & 0b1) != 0 /* is-active doUtf8Decode(Object, long, TruffleString, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy) */
                    && object instanceof Long object1_
                    && encoding instanceof TruffleString encoding1_
                    && errors instanceof Integer errors1_
                    && this.decode_ != null
                    && this.factory_ != null) {
                // The node itself is passed as the inlining target, because the inlined helpers
                // read and write their state through this instance.
                Node this_ = this;
                return doUtf8Decode($sharing, object1_, encoding1_, errors1_, this_, INLINED_GET_BYTE_ARRAY_NODE_, this.decode_, this.factory_, INLINED_RAISE_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize($sharing, object, encoding, errors);
        }

        private Object executeAndSpecialize(Object $sharing, Object object, Object encoding, Object errors) {
            int state_0 = state_0_;
            // Stays null unless every type check succeeds; it is assigned only just before the
            // children are created.
            Node this_ = null;
            // Unboxes each argument in turn; if any check fails, control skips to the exception at
            // the end without touching state.
            if (object instanceof Long) {
                long object1_ = (long) object;
                if (encoding instanceof TruffleString) {
                    TruffleString encoding1_ = (TruffleString) encoding;
                    if (errors instanceof Integer) {
                        int errors1_ = (int) errors;
                        this_ = this;
                        // The decode child is stored before the factory is created; if factory
                        // creation fails, bit 0 stays clear and the next call retries the whole
                        // sequence.
                        CodecsDecodeNode decodeThreadLocal1 = this.insert((CodecsModuleBuiltinsFactory.CodecsDecodeNodeFactory.create()));
                        if (decodeThreadLocal1 == null) {
                            throw new NullPointerException("Specialization 'doUtf8Decode(Object, long, TruffleString, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy)' cache 'decode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        } else {
                            VarHandle.storeStoreFence();
                            this.decode_ = decodeThreadLocal1;
                            PythonObjectFactory factoryThreadLocal1 = this.insert((PythonObjectFactory.create()));
                            if (factoryThreadLocal1 == null) {
                                throw new NullPointerException("Specialization 'doUtf8Decode(Object, long, TruffleString, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            } else {
                                VarHandle.storeStoreFence();
                                this.factory_ = factoryThreadLocal1;
                                // Set only after both decode_ and factory_ are stored, so the fast
                                // path never sees a missing child.
                                state_0 = state_0 | 0b1 /* add-active doUtf8Decode(Object, long, TruffleString, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy) */;
                                state_0_ = state_0;
                                return doUtf8Decode($sharing, object1_, encoding1_, errors1_, this_, INLINED_GET_BYTE_ARRAY_NODE_, decodeThreadLocal1, factoryThreadLocal1, INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
            }
            // Reached when any argument has an unexpected type; the array holds one null entry per
            // argument because no child node is associated with them.
            throw new UnsupportedSpecializationException(this, new Node[] { null, null, null, null }, $sharing, object, encoding, errors);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Only bit 0 is tested, so helper bits 1 to 3 never change the reported cost.
            if ((state_0 & 0b1) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffleUnicode_DecodeUTF8Stateful create() {
            return new PyTruffleUnicode_DecodeUTF8StatefulNodeGen();
        }

        /**
         * Binds the inlined byte-array node to a 2-bit slice of state_0_ starting at bit 1 and to
         * its reference field.
         */
        private static final GetByteArrayNode INLINED_GET_BYTE_ARRAY_NODE_ = GetByteArrayNodeGen.inline(InlineTarget.create(GetByteArrayNode.class, STATE_0_PyTruffleUnicode_DecodeUTF8Stateful_UPDATER.subUpdater(1, 2),
                        ReferenceField.create(MethodHandles.lookup(), "getByteArrayNode__field1_", Node.class)));
        /**
         * Binds the inlined raise node to the single bit 3 of state_0_ and to its own reference
         * field.
         */
        private static final Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, STATE_0_PyTruffleUnicode_DecodeUTF8Stateful_UPDATER.subUpdater(3, 1),
                        ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));
    }

    /**
     * Node for stateful UTF-16 decoding; it mirrors the UTF-8 node but also requires an int nbytes
     * argument.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffleUnicode_DecodeUTF16Stateful.class)
    static final class PyTruffleUnicode_DecodeUTF16StatefulNodeGen extends PyTruffleUnicode_DecodeUTF16Stateful {

        /**
         * Shared accessor over state_0_, sliced for the inlined helpers exactly as in the UTF-8
         * node.
         */
        private static final StateField STATE_0_PyTruffleUnicode_DecodeUTF16Stateful_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * Uses the same bit layout: bit 0 is the specialization, bits 1 and 2 the byte-array node,
         * and bit 3 the raise node.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child @UnsafeAccessedField private Node getByteArrayNode__field1_;
        @Child private CodecsDecodeNode decode_;
        @Child private PythonObjectFactory factory_;
        @Child @UnsafeAccessedField private Node raiseNode__field1_;

        private PyTruffleUnicode_DecodeUTF16StatefulNodeGen() {}

        @Override
        public Object execute(Object $sharing, Object object, Object encoding, Object errors, Object nbytes) {
            int state_0 = state_0_;
            // Compared with the UTF-8 node, nbytes must also be a boxed Integer before the fast
            // path is taken.
            if ((state_0 & 0b1) != 0 /* is-active decode(Object, long, TruffleString, int, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy) */
                    && object instanceof Long object1_
                    && encoding instanceof TruffleString encoding1_
                    && errors instanceof Integer errors1_
                    && nbytes instanceof Integer nbytes1_
                    && this.decode_ != null
                    && this.factory_ != null) {
                Node this_ = this;
                return decode($sharing, object1_, encoding1_, errors1_, nbytes1_, this_, INLINED_GET_BYTE_ARRAY_NODE_, this.decode_, this.factory_, INLINED_RAISE_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize($sharing, object, encoding, errors, nbytes);
        }

        /**
         * Checks the four argument types in order, with nbytes checked last; the children are
         * created only when all checks pass.
         */
        private Object executeAndSpecialize(Object $sharing, Object object, Object encoding, Object errors, Object nbytes) {
            int state_0 = state_0_;
            Node this_ = null;
            if (object instanceof Long) {
                long object1_ = (long) object;
                if (encoding instanceof TruffleString) {
                    TruffleString encoding1_ = (TruffleString) encoding;
                    if (errors instanceof Integer) {
                        int errors1_ = (int) errors;
                        // A non-Integer nbytes fails here even when the other three arguments
                        // match, leading to the exception below.
                        if (nbytes instanceof Integer) {
                            int nbytes1_ = (int) nbytes;
                            this_ = this;
                            CodecsDecodeNode decodeThreadLocal1 = this.insert((CodecsModuleBuiltinsFactory.CodecsDecodeNodeFactory.create()));
                            if (decodeThreadLocal1 == null) {
                                throw new NullPointerException("Specialization 'decode(Object, long, TruffleString, int, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy)' cache 'decode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            } else {
                                VarHandle.storeStoreFence();
                                this.decode_ = decodeThreadLocal1;
                                PythonObjectFactory factoryThreadLocal1 = this.insert((PythonObjectFactory.create()));
                                if (factoryThreadLocal1 == null) {
                                    throw new NullPointerException("Specialization 'decode(Object, long, TruffleString, int, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                } else {
                                    VarHandle.storeStoreFence();
                                    this.factory_ = factoryThreadLocal1;
                                    state_0 = state_0 | 0b1 /* add-active decode(Object, long, TruffleString, int, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy) */;
                                    state_0_ = state_0;
                                    return decode($sharing, object1_, encoding1_, errors1_, nbytes1_, this_, INLINED_GET_BYTE_ARRAY_NODE_, decodeThreadLocal1, factoryThreadLocal1, INLINED_RAISE_NODE_);
                                }
                            }
                        }
                    }
                }
            }
            // Carries all five arguments, including the sharing flag, so the failure report shows
            // every value that was received.
            throw new UnsupportedSpecializationException(this, new Node[] { null, null, null, null, null }, $sharing, object, encoding, errors, nbytes);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // As in the UTF-8 node, the inlined helper bits do not affect the reported cost.
            if ((state_0 & 0b1) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffleUnicode_DecodeUTF16Stateful create() {
            return new PyTruffleUnicode_DecodeUTF16StatefulNodeGen();
        }

        /**
         * Occupies state bits 1 and 2 and the getByteArrayNode reference field of this class.
         */
        private static final GetByteArrayNode INLINED_GET_BYTE_ARRAY_NODE_ = GetByteArrayNodeGen.inline(InlineTarget.create(GetByteArrayNode.class, STATE_0_PyTruffleUnicode_DecodeUTF16Stateful_UPDATER.subUpdater(1, 2),
                        ReferenceField.create(MethodHandles.lookup(), "getByteArrayNode__field1_", Node.class)));
        /**
         * Occupies state bit 3 and the raiseNode reference field of this class.
         */
        private static final Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, STATE_0_PyTruffleUnicode_DecodeUTF16Stateful_UPDATER.subUpdater(3, 1),
                        ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));
    }
}
