/*
 * Builds the node factories for the dict builtins and lists them for registration. Its factory for
 * `__init__` creates a node that reads three arguments: the receiver, an `Object[]` of positional
 * arguments and a `PKeyword[]` of keywords. The node then runs one of five `DictBuiltins.InitNode`
 * methods chosen by the shape of those arguments. A bitmask in `state_` records which methods have
 * been taken. `execute` tries only those already-taken methods. Any other input goes through
 * `executeAndSpecialize`, which, under the node lock, inserts the child nodes the method needs,
 * sets its bit and runs it.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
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

/**
 * Generated factory class for the dict builtins.
 */
@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {

    /**
     * Resolved once and shared by every node here; `executeAndSpecialize` draws per-node
     * dispatched library instances from this factory.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Singleton factory that the builtin registry uses to create `__init__` nodes from one
     * `ReadArgumentNode[]` argument.
     */
    @GeneratedBy(DictBuiltins.InitNode.class)
    public static final class InitNodeFactory implements NodeFactory<DictBuiltins.InitNode> {

        private InitNodeFactory() {
        }

        @Override
        public DictBuiltins.InitNode createNode(Object... arguments) {
            // Accepts exactly one argument, either null or a `ReadArgumentNode[]`. Any other count
            // or type is rejected, so a wrong caller fails at creation rather than at execution.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<DictBuiltins.InitNode> getNodeClass() {
            return DictBuiltins.InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three `ReadArgumentNode` children, matching the three argument fields of
            // `InitNodeGen`.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        public static NodeFactory<DictBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

        /**
         * Bits of `state_`: 0b1 is doVarargs, 0b10 is doVarargsNotIterable, 0b100 is doString,
         * 0b1000 is doKeywords, 0b10000 is doGeneric. Bits are only ever added, never cleared.
         */
        @GeneratedBy(DictBuiltins.InitNode.class)
        public static final class InitNodeGen extends DictBuiltins.InitNode {

            /**
             * Compiled code treats this as a constant, so every change must be preceded by
             * invalidation. The `execute` slow path does this before calling
             * `executeAndSpecialize`.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            /**
             * Each child below is filled only when its own specialization is first taken. It stays
             * null until then and is read only behind the matching state bit.
             */
            @Child private HashingCollectionNodes.SetDictStorageNode varargs_setStorage_;
            @Child private PythonObjectLibrary varargs_lib_;
            @Child private PythonObjectLibrary varargsNotIterable_lib_;
            @Child private PRaiseNode string_raise_;
            @Child private HashingCollectionNodes.SetDictStorageNode keywords_setStorage_;

            private InitNodeGen(ReadArgumentNode[] arguments) {
                // A null or short array leaves the remaining argument children null; only the
                // first three entries are kept.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] :
                        null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] :
                        null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] :
                        null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh array on each call, so changing it does not replace the node's
                // children.
                return new ReadArgumentNode[]{arguments0_, arguments1_, arguments2_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                // All three arguments are evaluated before any dispatch, in receiver, positional,
                // keyword order, whether or not a specialization matches.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                Object arguments2Value_ = arguments2_.execute(frameValue);
                // The fast path requires some active bit and an `Object[]` positional argument.
                // Anything else, including the very first call, drops to the
                // invalidate-and-specialize path.
                if (state_ != 0 /* any specialization active */
                        && arguments1Value_ instanceof Object[]) {
                    Object[] arguments1Value__ = (Object[]) arguments1Value_;
                    if (arguments2Value_ instanceof PKeyword[]) {
                        PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                        if ((state_ & 0b1) != 0 /* is-active doVarargs(VirtualFrame, PDict, Object[], PKeyword[], SetDictStorageNode, PythonObjectLibrary) */
                                && arguments0Value_ instanceof PDict) {
                            PDict arguments0Value__ = (PDict) arguments0Value_;
                            // Guards are re-checked on every call with the cached library. For
                            // example, `dict([(1, 2)])` has one positional argument that is
                            // iterable and not a string, so it runs doVarargs.
                            if (arguments1Value__.length == 1 && firstArgIterable(arguments1Value__, varargs_lib_) && !firstArgString(arguments1Value__)) {
                                return doVarargs(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, varargs_setStorage_, varargs_lib_);
                            }
                        }
                        // Neither of these two methods needs the receiver to be a `PDict`, so this
                        // block sits outside that type check.
                        if ((state_ & 0b110) != 0 /* is-active doVarargsNotIterable, doString */) {
                            if ((state_ & 0b10) != 0 /* is-active doVarargsNotIterable */
                                    && arguments1Value__.length == 1 && !firstArgIterable(arguments1Value__, varargsNotIterable_lib_)) {
                                return doVarargsNotIterable(arguments0Value_, arguments1Value__, arguments2Value__, varargsNotIterable_lib_);
                            }
                            if ((state_ & 0b100) != 0 /* is-active doString */
                                    && arguments1Value__.length == 1 && firstArgString(arguments1Value__)) {
                                return doString(arguments0Value_, arguments1Value__, arguments2Value__, string_raise_);
                            }
                        }
                        // For example, `dict(a=1)` has zero positional arguments and goes to
                        // doKeywords (bit 0b1000). `dict(x, y)` has two and goes to doGeneric
                        // (0b10000). Exactly one positional argument matches neither here.
                        if ((state_ & 0b11000) != 0 /* is-active doKeywords(VirtualFrame, PDict, Object[], PKeyword[], SetDictStorageNode), doGeneric(PDict, Object[], PKeyword[]) */
                                && arguments0Value_ instanceof PDict) {
                            PDict arguments0Value__ = (PDict) arguments0Value_;
                            if ((state_ & 0b1000) != 0 /* is-active doKeywords(VirtualFrame, PDict, Object[], PKeyword[], SetDictStorageNode) */
                                    && arguments1Value__.length == 0) {
                                return doKeywords(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, keywords_setStorage_);
                            }
                            if ((state_ & 0b10000) != 0 /* is-active doGeneric(PDict, Object[], PKeyword[]) */
                                    && arguments1Value__.length > 1) {
                                return doGeneric(arguments0Value__, arguments1Value__, arguments2Value__);
                            }
                        }
                    }
                }
                // Reached when no active specialization fits. Compiled code is discarded because
                // `state_` is about to grow.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Tries the specializations in a fixed order: doVarargs, doVarargsNotIterable,
             * doString, doKeywords, doGeneric. The first whose guard holds is activated and run.
             * The node lock serialises concurrent updates to `state_` and to the child fields.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        if (arguments2Value instanceof PKeyword[]) {
                            PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                            if (arguments0Value instanceof PDict) {
                                PDict arguments0Value_ = (PDict) arguments0Value;
                                if (arguments1Value_.length == 1) {
                                    // A dispatched library for one receiver type is inserted to
                                    // evaluate the iterability guard. It is stored in the field
                                    // only if the guard passes.
                                    PythonObjectLibrary varargs_lib__ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                                    if (firstArgIterable(arguments1Value_, varargs_lib__) && !firstArgString(arguments1Value_)) {
                                        varargs_setStorage_ = super.insert(HashingCollectionNodes.SetDictStorageNode.create());
                                        varargs_lib_ = super.insert((varargs_lib__));
                                        // The local copy is updated along with the field so later
                                        // checks in this call see the new bit.
                                        this.state_ = state_ = state_ | 0b1 /* add-active doVarargs(VirtualFrame, PDict, Object[], PKeyword[], SetDictStorageNode, PythonObjectLibrary) */;
                                        // The lock is released before running the specialization,
                                        // so the builtin's own work runs without holding it.
                                        // Clearing `hasLock` keeps the finally block from
                                        // releasing it a second time.
                                        lock.unlock();
                                        hasLock = false;
                                        return doVarargs(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, varargs_setStorage_, varargs_lib__);
                                    }
                                }
                            }
                            // doVarargs excludes strings, so a lone string argument reaches this
                            // not-iterable test next. It reaches doString only if this test finds
                            // the argument iterable.
                            if (arguments1Value_.length == 1) {
                                PythonObjectLibrary varargsNotIterable_lib__ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                                if (!firstArgIterable(arguments1Value_, varargsNotIterable_lib__)) {
                                    varargsNotIterable_lib_ = super.insert((varargsNotIterable_lib__));
                                    this.state_ = state_ = state_ | 0b10 /* add-active doVarargsNotIterable */;
                                    lock.unlock();
                                    hasLock = false;
                                    return doVarargsNotIterable(arguments0Value, arguments1Value_, arguments2Value_, varargsNotIterable_lib__);
                                }
                            }
                            // Both the iterability and string guards are tested again here rather
                            // than reused, since each check above may have failed for a different
                            // reason.
                            if (arguments1Value_.length == 1 && firstArgString(arguments1Value_)) {
                                string_raise_ = super.insert((PRaiseNode.create()));
                                this.state_ = state_ = state_ | 0b100 /* add-active doString */;
                                lock.unlock();
                                hasLock = false;
                                return doString(arguments0Value, arguments1Value_, arguments2Value_, string_raise_);
                            }
                            // Only doKeywords and doGeneric require the receiver to be a `PDict`.
                            // With a `PDict` receiver, a single positional argument that matched
                            // no earlier guard falls through to the exception.
                            if (arguments0Value instanceof PDict) {
                                PDict arguments0Value_ = (PDict) arguments0Value;
                                if (arguments1Value_.length == 0) {
                                    keywords_setStorage_ = super.insert(HashingCollectionNodes.SetDictStorageNode.create());
                                    this.state_ = state_ = state_ | 0b1000 /* add-active doKeywords(VirtualFrame, PDict, Object[], PKeyword[], SetDictStorageNode) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return doKeywords(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, keywords_setStorage_);
                                }
                                // doGeneric needs no extra child node, so only the state bit is
                                // set.
                                if (arguments1Value_.length > 1) {
                                    this.state_ = state_ = state_ | 0b10000 /* add-active doGeneric(PDict, Object[], PKeyword[]) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return doGeneric(arguments0Value_, arguments1Value_, arguments2Value_);
                                }
                            }
                        }
                    }
                    // Thrown when the positional argument is not an `Object[]`, or the keywords
                    // are not a `PKeyword[]`, or no guard above held. The three child nodes and
                    // values are passed along to describe the failing input.
                    throw new UnsupportedSpecializationException(this, new Node[]{arguments0_, arguments1_, arguments2_}, arguments0Value, arguments1Value, arguments2Value);
                } finally {
                    // After a successful dispatch the lock has already been released, so it is
                    // released here only on the throwing path.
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
                    // `x & (x - 1)` clears the lowest set bit. For example, 0b1000 gives zero, so
                    // the node is MONOMORPHIC. 0b1001 leaves 0b1000, so it is POLYMORPHIC.
                    if ((state_ & (state_ - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Returns one shared factory instance per dict builtin, so repeated calls hand out the same
     * factories.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(
                InitNodeFactory.getInstance(),
                SetDefaultNodeFactory.getInstance(),
                PopNodeFactory.getInstance(),
                PopItemNodeFactory.getInstance(),
                KeysNodeFactory.getInstance(),
                ItemsNodeFactory.getInstance(),
                GetNodeFactory.getInstance(),
                GetItemNodeFactory.getInstance(),
                SetItemNodeFactory.getInstance(),
                DelItemNodeFactory.getInstance(),
                IterNodeFactory.getInstance(),
                ReversedNodeFactory.getInstance(),
                EqNodeFactory.getInstance(),
                ContainsNodeFactory.getInstance(),
                BoolNodeFactory.getInstance(),
                LenNodeFactory.getInstance(),
                CopyNodeFactory.getInstance(),
                ClearNodeFactory.getInstance(),
                ValuesNodeFactory.getInstance(),
                UpdateNodeFactory.getInstance(),
                FromKeysNodeFactory.getInstance());
    }

}
