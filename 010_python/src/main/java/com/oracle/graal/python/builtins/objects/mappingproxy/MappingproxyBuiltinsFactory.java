/*
 * Builds the specialized executable nodes for the mapping-proxy builtins and hands out one
 * singleton NodeFactory per builtin through getFactories. Every node first checks that its
 * receiver is a PMappingproxy. It then calls the inherited specialization with one of three
 * things: a PythonObjectLibrary cached for the proxied mapping, the uncached library, or a helper
 * node it creates on first use. A compilation-final state word records which cases are active; the
 * fast execute path reads it, and on a miss it deoptimizes and calls executeAndSpecialize, which
 * updates the state and runs the chosen case, in most nodes under the node lock. The library-based
 * nodes also keep an exclude word, so once they fall back to the uncached library they never go
 * back to caching.
 */
package com.oracle.graal.python.builtins.objects.mappingproxy;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.expression.ContainsNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.subscript.GetItemNode;
import com.oracle.graal.python.runtime.PythonOptions;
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

/**
 * Holder for the per-builtin factories. It has no instance state of its own and is used only
 * through its static members and nested classes.
 */
@GeneratedBy(MappingproxyBuiltins.class)
public final class MappingproxyBuiltinsFactory {

    /**
     * Resolved once and shared by every node below. create(value) yields a library specialized to
     * that value, which the node adopts as a child. getUncached() yields the library used once a
     * node has given up caching.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the thirteen singleton factories in a fixed order. Arrays.asList gives a fixed-size
     * list, so callers cannot add or remove entries; registering another builtin means adding its
     * factory to this call.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(InitNodeFactory.getInstance(), IterNodeFactory.getInstance(),
                        KeysNodeFactory.getInstance(), ItemsNodeFactory.getInstance(), ValuesNodeFactory.getInstance(),
                        GetNodeFactory.getInstance(), GetItemNodeFactory.getInstance(), ContainsNodeFactory.getInstance(),
                        LenNodeFactory.getInstance(), CopyNodeFactory.getInstance(), EqNodeFactory.getInstance(),
                        StrNodeFactory.getInstance(), ReprNodeFactory.getInstance());
    }

    /**
     * Factory for the init builtin. Its node takes the proxy and the mapping as two plain execute
     * arguments and needs no constructor parameters.
     */
    @GeneratedBy(MappingproxyBuiltins.InitNode.class)
    public static final class InitNodeFactory implements NodeFactory<MappingproxyBuiltins.InitNode> {

        /**
         * Single shared factory instance returned by getInstance and listed in getFactories.
         */
        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.InitNode.class)
        public static final class InitNodeGen extends MappingproxyBuiltins.InitNode {

            /**
             * Bit set in state_0_ once a PMappingproxy receiver has been seen. It is this node's
             * only specialization.
             */
            static final int STATE_0_EXECUTE = 0x1;

            /**
             * Zero means the node has not run yet. Compiled code treats this field as a constant,
             * which is why every change to it is preceded by a deoptimization.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private InitNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object proxyObj, Object mappingObj) {
                // Reads the state once into a local so that the guard and the compiled code both
                // work on one consistent value.
                int state_0 = state_0_;
                // Fast path, taken only after the first specialization. Both the very first call
                // and any non-proxy receiver fall through to the slow path.
                if (state_0 != 0 && proxyObj instanceof PMappingproxy) {
                    PMappingproxy proxyObj_ = (PMappingproxy) proxyObj;
                    return doPMappingproxy(proxyObj_, mappingObj);
                }
                // Throws away compiled code that relied on the current state before the state can
                // change, and continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(proxyObj, mappingObj);
            }

            /**
             * Unlike most nodes in this class, it takes no lock. It sets the single state bit and
             * delegates to the inherited doPMappingproxy with the mapping argument unchanged.
             */
            private Object executeAndSpecialize(Object proxyObj, Object mappingObj) {
                int state_0 = state_0_;
                if (proxyObj instanceof PMappingproxy) {
                    PMappingproxy proxyObj_ = (PMappingproxy) proxyObj;
                    state_0_ = state_0 = state_0 | STATE_0_EXECUTE;
                    return doPMappingproxy(proxyObj_, mappingObj);
                }
                // Any receiver that is not a PMappingproxy ends here. The node array holds nulls
                // because this node has no argument children to report.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {proxyObj, mappingObj});
            }

            /**
             * Reports UNINITIALIZED until the first successful call and MONOMORPHIC after it,
             * since only one specialization exists.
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
        }

        private InitNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.InitNode> getNodeClass() {
            return MappingproxyBuiltins.InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two generic Node slots, one per execute argument: the proxy and the mapping.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature with no parameters, matching what createNode accepts.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MappingproxyBuiltins.InitNode createNode(Object... arguments) {
            // Only an empty argument list is accepted; any other argument list raises
            // IllegalArgumentException instead of being ignored.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.InitNode create() {
            return new InitNodeGen();
        }

    }

    /**
     * Factory for the iteration builtin. Its node caches a chain of libraries, one per distinct
     * mapping value seen, up to the configured call-site depth.
     */
    @GeneratedBy(MappingproxyBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<MappingproxyBuiltins.IterNode> {

        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.IterNode.class)
        public static final class IterNodeGen extends MappingproxyBuiltins.IterNode {

            /**
             * Bit 0b1 means the cache chain in iter0_cache is active, and bit 0b10 means the
             * uncached library is in use. After the fallback, only 0b10 remains set.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 is set once the cache chain has been given up. From then on, every miss in
             * executeAndSpecialize goes straight to the uncached block.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of a linked list of cached libraries, newest first. Each entry holds one
             * library created for a mapping value that has been seen.
             */
            @Node.Child private Iter0Data iter0_cache;

            private IterNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object mapping) {
                int state_0 = state_0_;
                if (state_0 != 0 && mapping instanceof PMappingproxy) {
                    PMappingproxy mapping_ = (PMappingproxy) mapping;
                    if ((state_0 & 0b1) != 0) {
                        for (Iter0Data s1_ = iter0_cache; s1_ != null; s1_ = s1_.next_) {
                            // The mapping is read from the proxy again for each entry. The library
                            // must accept this inner value, not the proxy itself.
                            Object mappingValue_ = (mapping_.getMapping());
                            if (s1_.lib_.accepts(mappingValue_)) {
                                return iter(frameValue, mapping_, mappingValue_, s1_.lib_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0) {
                        {
                            // Makes this node the current encapsulating node while the uncached
                            // library runs, so the call is tied to a node in the tree. The finally
                            // block restores the previous node even if iter throws.
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                Object iter1_mappingValue__ = (mapping_.getMapping());
                                PythonObjectLibrary iter1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return iter(frameValue, mapping_, iter1_mappingValue__, iter1_lib__);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, mapping);
            }

            /**
             * Runs under the node lock, so two threads specializing at once cannot interleave
             * their updates to state_0_, exclude_ and the chain.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object mapping) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (!(mapping instanceof PMappingproxy)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {mapping});
                    }
                    PMappingproxy mapping_ = (PMappingproxy) mapping;
                    Object mappingValue_ = null;
                    // Caching is attempted only while the exclude bit is clear. Once that bit is
                    // set, control skips to the uncached block.
                    if ((exclude & 0b1) == 0) {
                        int count1_ = 0;
                        Iter0Data s1_ = iter0_cache;
                        if ((state_0 & 0b1) != 0) {
                            // Walks the chain looking for an entry whose library accepts the
                            // current mapping, and counts each entry that rejects it.
                            while (s1_ != null) {
                                mappingValue_ = (mapping_.getMapping());
                                if (s1_.lib_.accepts(mappingValue_)) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        // Adds an entry only when nothing matched and the chain is still shorter
                        // than the configured depth. With a depth of 3, three rejecting entries
                        // leave the count at 3, so no fourth entry is made and the uncached block
                        // runs instead.
                        if (s1_ == null && count1_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                            // The new entry points at the old head, so it is prepended. insert
                            // adopts it as a child of this node before it is filled in.
                            s1_ = super.insert(new Iter0Data(iter0_cache));
                            mappingValue_ = (mapping_.getMapping());
                            // The library is created for the current mapping value and then
                            // adopted as a child of the entry through insertAccessor.
                            s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(mappingValue_));
                            // The head and then the state are written only after the entry holds
                            // its library. As a result, a reader that sees the new head or the new
                            // bit finds a usable entry.
                            this.iter0_cache = s1_;
                            state_0 = state_0 | 0b1;
                            state_0_ = state_0;
                        }
                        // The entry is null here only when the chain is full and no entry matched.
                        if (s1_ != null) {
                            // The lock is released before iter runs, so the builtin executes
                            // unlocked. Clearing hasLock stops the outer finally from unlocking a
                            // second time.
                            lock.unlock();
                            hasLock = false;
                            return iter(frameValue, mapping_, mappingValue_, s1_.lib_);
                        }
                    }
                    // cache limit reached: drop the cached libraries and use the uncached one from now on
                    {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            Object iter1_mappingValue__ = (mapping_.getMapping());
                            PythonObjectLibrary iter1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            // Setting the exclude bit, dropping the chain and swapping bit 0b1 for
                            // 0b10 make the switch permanent. 0xfffffffe clears only bit 0, so a
                            // state of 0b1 becomes 0 and then 0b10.
                            this.exclude_ = exclude = exclude | 0b1;
                            this.iter0_cache = null;
                            state_0 = state_0 & 0xfffffffe;
                            state_0_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return iter(frameValue, mapping_, iter1_mappingValue__, iter1_lib__);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                } finally {
                    // Still true only when an exception, such as the unsupported-receiver one,
                    // left before either explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A nonzero state s has exactly one bit set when s & (s - 1) is zero; for example,
             * 0b10 & 0b01 = 0. The node is MONOMORPHIC only if, in addition, the chain holds at
             * most one entry. Two cached libraries therefore make it POLYMORPHIC even though only
             * bit 0b1 is set.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        Iter0Data s0_ = iter0_cache;
                        if ((s0_ == null || s0_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One link of the cache chain, holding the next older entry and the library cached for
             * one mapping value.
             */
            @GeneratedBy(MappingproxyBuiltins.IterNode.class)
            private static final class Iter0Data extends Node {

                @Node.Child Iter0Data next_;
                @Node.Child PythonObjectLibrary lib_;

                Iter0Data(Iter0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * Reports NONE so that the link itself adds nothing to cost reports; the parent's
                 * getCost accounts for the chain.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Exposes the protected Node.insert, so the outer node can adopt a library as a
                 * child of this entry instead of as its own child.
                 */
                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }

        private IterNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.IterNode> getNodeClass() {
            return MappingproxyBuiltins.IterNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One generic slot for the single execute argument, the proxy.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MappingproxyBuiltins.IterNode createNode(Object... arguments) {
            // Rejects any non-empty argument list, since the node has no constructor parameters.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.IterNode create() {
            return new IterNodeGen();
        }

    }

    /**
     * Factory for the keys builtin. Its node caches at most one library and switches to the
     * uncached library when that one does not fit.
     */
    @GeneratedBy(MappingproxyBuiltins.KeysNode.class)
    public static final class KeysNodeFactory implements NodeFactory<MappingproxyBuiltins.KeysNode> {

        private static final KeysNodeFactory KEYS_NODE_FACTORY_INSTANCE = new KeysNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.KeysNode.class)
        public static final class KeysNodeGen extends MappingproxyBuiltins.KeysNode {

            /**
             * Bit 0b1 marks the single cached library in items0_lib_, and bit 0b10 marks the
             * uncached library. There is no chain, so this node holds at most one cached library.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 retires the cached case for good once the node has moved to the uncached
             * library.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Created once for the first mapping value and never replaced. A later mapping it
             * rejects sends the node to the uncached case permanently.
             */
            @Node.Child private PythonObjectLibrary items0_lib_;

            private KeysNodeGen() {
            }

            /**
             * Uses the cached library when it accepts the proxy's current mapping, and otherwise
             * the uncached library if that case is active. Both branches pass the proxy and the
             * chosen library to the same inherited helper; any other input deoptimizes.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object proxy) {
                int state_0 = state_0_;
                if (state_0 != 0 && proxy instanceof PMappingproxy) {
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((state_0 & 0b1) != 0 && items0_lib_.accepts(proxy_.getMapping())) {
                        return items(frameValue, proxy_, items0_lib_);
                    }
                    if ((state_0 & 0b10) != 0) {
                        {
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary items1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return items(frameValue, proxy_, items1_lib__);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxy);
            }

            /**
             * Holds the node lock while it decides between reusing the cached library, creating
             * it, and falling back, and releases the lock before running the helper.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object proxy) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (!(proxy instanceof PMappingproxy)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {proxy});
                    }
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((exclude & 0b1) == 0) {
                        boolean items0_duplicateFound_ = false;
                        // Another thread may have filled the slot between the fast-path miss and
                        // taking the lock. If that library accepts, it is reused rather than
                        // created again.
                        if ((state_0 & 0b1) != 0 && items0_lib_.accepts(proxy_.getMapping())) {
                            items0_duplicateFound_ = true;
                        }
                        if (!items0_duplicateFound_) {
                            // A library is created only when the slot is still empty. If the slot
                            // is filled but rejects the mapping, control falls through to the
                            // uncached block. For example, a first call on mapping A caches a
                            // library for A, and a later call on a mapping B that it rejects sets
                            // the exclude bit and leaves the state at 0b10.
                            if ((state_0 & 0b1) == 0) {
                                items0_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(proxy_.getMapping()));
                                state_0 = state_0 | 0b1;
                                state_0_ = state_0;
                                items0_duplicateFound_ = true;
                            }
                        }
                        if (items0_duplicateFound_) {
                            // Unlocks before the helper runs; hasLock = false tells the finally
                            // block the lock is already released.
                            lock.unlock();
                            hasLock = false;
                            return items(frameValue, proxy_, items0_lib_);
                        }
                    }
                    {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary items1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            // The exclude bit blocks re-caching, and clearing 0b1 while setting
                            // 0b10 turns a state of 0b1 into 0b10.
                            this.exclude_ = exclude = exclude | 0b1;
                            state_0 = state_0 & 0xfffffffe;
                            state_0_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return items(frameValue, proxy_, items1_lib__);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Since the fallback clears bit 0b1 when it sets 0b10, the state holds one bit after
             * any completed specialization. A combined value such as 0b11 would report
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        private KeysNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.KeysNode> getNodeClass() {
            return MappingproxyBuiltins.KeysNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One generic slot for the proxy argument.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MappingproxyBuiltins.KeysNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.KeysNode> getInstance() {
            return KEYS_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.KeysNode create() {
            return new KeysNodeGen();
        }

    }

    /**
     * Factory for the items builtin. Its node follows the same one-cached-library-then-uncached
     * scheme as the keys node.
     */
    @GeneratedBy(MappingproxyBuiltins.ItemsNode.class)
    public static final class ItemsNodeFactory implements NodeFactory<MappingproxyBuiltins.ItemsNode> {

        private static final ItemsNodeFactory ITEMS_NODE_FACTORY_INSTANCE = new ItemsNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.ItemsNode.class)
        public static final class ItemsNodeGen extends MappingproxyBuiltins.ItemsNode {

            /**
             * Bit 0b1 means items0_lib_ is in use, and bit 0b10 means the uncached library is in
             * use.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Library created for the first mapping seen, which this node keeps until it falls
             * back.
             */
            @Node.Child private PythonObjectLibrary items0_lib_;

            private ItemsNodeGen() {
            }

            /**
             * Fast path: first the cached library, guarded by accepts() on the proxy's current
             * mapping, then the uncached library if the node has already fallen back.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object proxy) {
                int state_0 = state_0_;
                if (state_0 != 0 && proxy instanceof PMappingproxy) {
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((state_0 & 0b1) != 0 && items0_lib_.accepts(proxy_.getMapping())) {
                        return items(frameValue, proxy_, items0_lib_);
                    }
                    if ((state_0 & 0b10) != 0) {
                        {
                            // The encapsulating node is swapped in only around the uncached call
                            // and restored in finally, so a throwing helper does not leave this
                            // node installed.
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary items1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return items(frameValue, proxy_, items1_lib__);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxy);
            }

            /**
             * Takes the node lock for the whole decision. Each path that calls the helper first
             * unlocks and clears hasLock.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object proxy) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (!(proxy instanceof PMappingproxy)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {proxy});
                    }
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((exclude & 0b1) == 0) {
                        boolean items0_duplicateFound_ = false;
                        // Re-checks the slot under the lock, because another thread may have
                        // specialized it since the fast-path miss.
                        if ((state_0 & 0b1) != 0 && items0_lib_.accepts(proxy_.getMapping())) {
                            items0_duplicateFound_ = true;
                        }
                        if (!items0_duplicateFound_) {
                            // Fills the slot only the first time. A filled slot that rejects the
                            // mapping leads to the permanent uncached case below.
                            if ((state_0 & 0b1) == 0) {
                                items0_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(proxy_.getMapping()));
                                state_0 = state_0 | 0b1;
                                state_0_ = state_0;
                                items0_duplicateFound_ = true;
                            }
                        }
                        if (items0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return items(frameValue, proxy_, items0_lib_);
                        }
                    }
                    {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary items1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            // Marks the cached case excluded so later misses skip it, then swaps
                            // bit 0b1 for bit 0b10.
                            this.exclude_ = exclude = exclude | 0b1;
                            state_0 = state_0 & 0xfffffffe;
                            state_0_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return items(frameValue, proxy_, items1_lib__);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // UNINITIALIZED while the state is zero; otherwise MONOMORPHIC for a single active
                // bit and POLYMORPHIC for more than one.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        private ItemsNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.ItemsNode> getNodeClass() {
            return MappingproxyBuiltins.ItemsNode.class;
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
        public MappingproxyBuiltins.ItemsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.ItemsNode> getInstance() {
            return ITEMS_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.ItemsNode create() {
            return new ItemsNodeGen();
        }

    }

    /**
     * Factory for the values builtin, with the same single-cache-then-uncached layout as the keys
     * and items nodes.
     */
    @GeneratedBy(MappingproxyBuiltins.ValuesNode.class)
    public static final class ValuesNodeFactory implements NodeFactory<MappingproxyBuiltins.ValuesNode> {

        private static final ValuesNodeFactory VALUES_NODE_FACTORY_INSTANCE = new ValuesNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.ValuesNode.class)
        public static final class ValuesNodeGen extends MappingproxyBuiltins.ValuesNode {

            /**
             * Bit 0b1 is the cached case using values0_lib_, and bit 0b10 is the uncached case.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Library bound to the first mapping value seen. It is never recreated, only abandoned
             * when the node falls back.
             */
            @Node.Child private PythonObjectLibrary values0_lib_;

            private ValuesNodeGen() {
            }

            /**
             * Calls the inherited values helper with whichever library fits, checking the cached
             * one first. A miss on both deoptimizes before any state change.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object proxy) {
                int state_0 = state_0_;
                if (state_0 != 0 && proxy instanceof PMappingproxy) {
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((state_0 & 0b1) != 0 && values0_lib_.accepts(proxy_.getMapping())) {
                        return values(frameValue, proxy_, values0_lib_);
                    }
                    if ((state_0 & 0b10) != 0) {
                        {
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary values1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return values(frameValue, proxy_, values1_lib__);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxy);
            }

            /**
             * Same locked decision as the other library nodes, applied to values0_lib_.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object proxy) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (!(proxy instanceof PMappingproxy)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {proxy});
                    }
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((exclude & 0b1) == 0) {
                        boolean values0_duplicateFound_ = false;
                        // A library already cached by a racing thread is reused if it accepts this
                        // mapping.
                        if ((state_0 & 0b1) != 0 && values0_lib_.accepts(proxy_.getMapping())) {
                            values0_duplicateFound_ = true;
                        }
                        if (!values0_duplicateFound_) {
                            // Creates the library only when none exists yet; a mismatch with an
                            // existing one falls through to the uncached block.
                            if ((state_0 & 0b1) == 0) {
                                values0_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(proxy_.getMapping()));
                                state_0 = state_0 | 0b1;
                                state_0_ = state_0;
                                values0_duplicateFound_ = true;
                            }
                        }
                        if (values0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return values(frameValue, proxy_, values0_lib_);
                        }
                    }
                    {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary values1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            // After this line the cached case can never be chosen again, because
                            // the exclude bit short-circuits the block above.
                            this.exclude_ = exclude = exclude | 0b1;
                            state_0 = state_0 & 0xfffffffe;
                            state_0_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return values(frameValue, proxy_, values1_lib__);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reports cost from the state bits alone, since this node has no chain.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        private ValuesNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.ValuesNode> getNodeClass() {
            return MappingproxyBuiltins.ValuesNode.class;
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
        public MappingproxyBuiltins.ValuesNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.ValuesNode> getInstance() {
            return VALUES_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.ValuesNode create() {
            return new ValuesNodeGen();
        }

    }

    /**
     * Factory for the get builtin. Its node reads its own arguments and splits on whether a
     * default value was supplied, each case having a cached form and an uncached form.
     */
    @GeneratedBy(MappingproxyBuiltins.GetNode.class)
    public static final class GetNodeFactory implements NodeFactory<MappingproxyBuiltins.GetNode> {

        private static final GetNodeFactory GET_NODE_FACTORY_INSTANCE = new GetNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.GetNode.class)
        public static final class GetNodeGen extends MappingproxyBuiltins.GetNode {

            /**
             * Readers for the proxy, the key and the default, which the node evaluates itself in
             * execute.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            /**
             * Four bits: 0b1 is the cached library with no default, 0b10 is uncached with no
             * default, 0b100 is the cached library with an explicit default, and 0b1000 is
             * uncached with an explicit default.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 retires the cached no-default case, and bit 0b10 retires the cached
             * explicit-default case. Each is set when that case moves to its uncached form.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Library cached for the mapping in the no-default case.
             */
            @Node.Child private PythonObjectLibrary get0_lib_;
            /**
             * Library cached for the mapping in the explicit-default case. The two slots are
             * independent, so one node can hold both.
             */
            @Node.Child private PythonObjectLibrary get2_lib_;

            /**
             * Copies up to three argument readers; missing positions or a null array leave the
             * matching child null. A two-element array, for example, fills the proxy and key
             * readers and leaves arguments2_ null.
             */
            private GetNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            /**
             * Builds a new array on each call, in the order proxy, key, default.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_};
            }

            /**
             * All three arguments are evaluated before any guard, so a failed guard still has the
             * values to pass to executeAndSpecialize.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object proxyValue_ = arguments0_.execute(frameValue);
                Object keyValue_ = arguments1_.execute(frameValue);
                Object defaultValue_ = arguments2_.execute(frameValue);
                if (state_0 != 0 && proxyValue_ instanceof PMappingproxy) {
                    PMappingproxy proxyValue__ = (PMappingproxy) proxyValue_;
                    // The no-default cases require the default to be a PNone for which isNoValue
                    // holds. Any other default, including a PNone for which isNoValue is false, is
                    // handled by the explicit-default cases below.
                    if ((state_0 & 0b11) != 0 && defaultValue_ instanceof PNone) {
                        PNone defaultValue__ = (PNone) defaultValue_;
                        // The cached library must accept the proxy's current mapping, and the
                        // default must be the no-value marker.
                        if ((state_0 & 0b1) != 0 && get0_lib_.accepts(proxyValue__.getMapping())
                                    && PGuards.isNoValue(defaultValue__)) {
                            return get(frameValue, proxyValue__, keyValue_, defaultValue__, get0_lib_);
                        }
                        if ((state_0 & 0b10) != 0 && PGuards.isNoValue(defaultValue__)) {
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary get1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return get(frameValue, proxyValue__, keyValue_, defaultValue__, get1_lib__);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }
                    // Explicit-default cases: the default is passed on unchanged as an Object.
                    if ((state_0 & 0b1100) != 0) {
                        if ((state_0 & 0b100) != 0 && get2_lib_.accepts(proxyValue__.getMapping())
                                    && !PGuards.isNoValue(defaultValue_)) {
                            return get(frameValue, proxyValue__, keyValue_, defaultValue_, get2_lib_);
                        }
                        // Once the explicit-default case is uncached, any mapping is served here
                        // without an accepts() check.
                        if ((state_0 & 0b1000) != 0 && !PGuards.isNoValue(defaultValue_)) {
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary get3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return get(frameValue, proxyValue__, keyValue_, defaultValue_, get3_lib__);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxyValue_, keyValue_, defaultValue_);
            }

            /**
             * Decides under the node lock which of the four cases applies, filling a library slot
             * or switching a case to its uncached form as needed.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object proxyValue, Object keyValue, Object defaultValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    int exclude = this.exclude_;
                    if (proxyValue instanceof PMappingproxy) {
                        PMappingproxy proxyValue_ = (PMappingproxy) proxyValue;
                        // The PNone check comes first because the no-default cases take the
                        // default typed as PNone.
                        if (defaultValue instanceof PNone) {
                            PNone defaultValue_ = (PNone) defaultValue;
                            if ((exclude & 0b1) == 0) {
                                boolean get0_duplicateFound_ = false;
                                // Reuses a cached no-default library that a racing thread may have
                                // created, provided it accepts this mapping.
                                if ((state_0 & 0b1) != 0 && get0_lib_.accepts(proxyValue_.getMapping())
                                            && PGuards.isNoValue(defaultValue_)) {
                                    get0_duplicateFound_ = true;
                                }
                                // Creates the no-default library only on the first such call; if
                                // the slot is already filled with a library that does not fit, the
                                // uncached block takes over.
                                if (!get0_duplicateFound_ && PGuards.isNoValue(defaultValue_)) {
                                    if ((state_0 & 0b1) == 0) {
                                        get0_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(proxyValue_.getMapping()));
                                        state_0_ = state_0 = state_0 | 0b1;
                                        get0_duplicateFound_ = true;
                                    }
                                }
                                if (get0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return get(frameValue, proxyValue_, keyValue, defaultValue_, get0_lib_);
                                }
                            }
                            {
                                PythonObjectLibrary get1_lib__ = null;
                                Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                                try {
                                    // The uncached no-default case also needs isNoValue. A PNone
                                    // for which it is false skips this block and continues to the
                                    // explicit-default branch.
                                    if (PGuards.isNoValue(defaultValue_)) {
                                        get1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        this.exclude_ = exclude = exclude | 0b1;
                                        // Clears bit 0b1 and sets 0b10, so a state of 0b1 becomes
                                        // 0b10 while any explicit-default bits are kept.
                                        state_0 = state_0 & 0xfffffffe;
                                        state_0_ = state_0 = state_0 | 0b10;
                                        lock.unlock();
                                        hasLock = false;
                                        return get(frameValue, proxyValue_, keyValue, defaultValue_, get1_lib__);
                                    }
                                } finally {
                                    EncapsulatingNodeReference.getCurrent().set(prev_);
                                }
                            }
                        }
                        // Caching for the explicit-default case is tried only while exclude bit
                        // 0b10 is clear.
                        if ((exclude & 0b10) == 0) {
                            boolean get2_duplicateFound_ = false;
                            if ((state_0 & 0b100) != 0 && get2_lib_.accepts(proxyValue_.getMapping())
                                        && !PGuards.isNoValue(defaultValue)) {
                                get2_duplicateFound_ = true;
                            }
                            // Creates the explicit-default library only when its slot is empty and
                            // a real default was supplied.
                            if (!get2_duplicateFound_ && !PGuards.isNoValue(defaultValue)) {
                                if ((state_0 & 0b100) == 0) {
                                    get2_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(proxyValue_.getMapping()));
                                    state_0_ = state_0 = state_0 | 0b100;
                                    get2_duplicateFound_ = true;
                                }
                            }
                            if (get2_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return get(frameValue, proxyValue_, keyValue, defaultValue, get2_lib_);
                            }
                        }
                        {
                            PythonObjectLibrary get3_lib__ = null;
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                if (!PGuards.isNoValue(defaultValue)) {
                                    get3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    // 0xfffffffb clears only bit 0b100. A state of 0b101 therefore
                                    // becomes 0b001 and then 0b1001, combining the cached
                                    // no-default case with the uncached explicit-default case.
                                    this.exclude_ = exclude = exclude | 0b10;
                                    state_0 = state_0 & 0xfffffffb;
                                    state_0_ = state_0 = state_0 | 0b1000;
                                    lock.unlock();
                                    hasLock = false;
                                    return get(frameValue, proxyValue_, keyValue, defaultValue, get3_lib__);
                                }
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }
                    // For a proxy receiver one of the two isNoValue branches always returns, so
                    // only a receiver that is not a PMappingproxy reaches this throw. The
                    // exception lists all three readers with their values.
                    throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_}, new Object[] {proxyValue, keyValue, defaultValue});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A node used both with and without a default can hold 0b101. That value has two bits
             * set, so it reports POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        private GetNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.GetNode> getNodeClass() {
            return MappingproxyBuiltins.GetNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three reader slots, in the order the node evaluates them: proxy, key, default.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature whose only parameter is an array of argument readers.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public MappingproxyBuiltins.GetNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array. The cast
            // passes null through, and the constructor then leaves all three readers null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.GetNode> getInstance() {
            return GET_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.GetNode create(ReadArgumentNode[] arguments) {
            return new GetNodeGen(arguments);
        }

    }

    /**
     * Factory for the subscript builtin. Its node has one case, which creates a GetItemNode helper
     * on first use.
     */
    @GeneratedBy(MappingproxyBuiltins.GetItemNode.class)
    public static final class GetItemNodeFactory implements NodeFactory<MappingproxyBuiltins.GetItemNode> {

        private static final GetItemNodeFactory GET_ITEM_NODE_FACTORY_INSTANCE = new GetItemNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.GetItemNode.class)
        public static final class GetItemNodeGen extends MappingproxyBuiltins.GetItemNode {

            /**
             * Bit 0b1 is set once getItemNode_ exists. There is no fallback case.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Subscript helper created on the first call and reused by every later call.
             */
            @Node.Child private GetItemNode getItemNode_;

            private GetItemNodeGen() {
            }

            /**
             * Passes the stored helper straight to the inherited getItem. The state check keeps
             * this path from running while the helper is still null.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object proxy, Object key) {
                int state_0 = state_0_;
                if (state_0 != 0 && proxy instanceof PMappingproxy) {
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    return getItem(frameValue, proxy_, key, this.getItemNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxy, key);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object proxy, Object key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (!(proxy instanceof PMappingproxy)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {proxy, key});
                    }
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    // insert adopts the new helper as a child before the state bit is set, so the
                    // fast path only uses the helper once it is in place.
                    this.getItemNode_ = super.insert((GetItemNode.create()));
                    state_0_ = state_0 = state_0 | 0b1;
                    // Unlocks before delegating, so the subscript lookup runs without the node
                    // lock held.
                    lock.unlock();
                    hasLock = false;
                    return getItem(frameValue, proxy_, key, this.getItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Always MONOMORPHIC once initialized, because there is only one case.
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
        }

        private GetItemNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.GetItemNode> getNodeClass() {
            return MappingproxyBuiltins.GetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two generic slots: the proxy and the key.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MappingproxyBuiltins.GetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.GetItemNode> getInstance() {
            return GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.GetItemNode create() {
            return new GetItemNodeGen();
        }

    }

    /**
     * Factory for the containment builtin. Its node reads its own two arguments and creates a
     * containment helper on first use.
     */
    @GeneratedBy(MappingproxyBuiltins.ContainsNode.class)
    public static final class ContainsNodeFactory implements NodeFactory<MappingproxyBuiltins.ContainsNode> {

        private static final ContainsNodeFactory CONTAINS_NODE_FACTORY_INSTANCE = new ContainsNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.ContainsNode.class)
        public static final class ContainsNodeGen extends MappingproxyBuiltins.ContainsNode {

            /**
             * Reader for the proxy argument.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            /**
             * Reader for the key argument.
             */
            @Node.Child private ReadArgumentNode arguments1_;
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Containment helper created on the first call and reused afterwards.
             */
            @Node.Child private ContainsNode containsNode_;

            /**
             * Copies up to two readers; a shorter or null array leaves the missing readers null.
             */
            private ContainsNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            /**
             * Both readers run before the guard. Only a PMappingproxy receiver on an initialized
             * node reaches run directly.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.state_0_;
                Object proxyValue_ = arguments0_.execute(frameValue);
                Object keyValue_ = arguments1_.execute(frameValue);
                if (state_0 != 0 && proxyValue_ instanceof PMappingproxy) {
                    PMappingproxy proxyValue__ = (PMappingproxy) proxyValue_;
                    return run(frameValue, proxyValue__, keyValue_, this.containsNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxyValue_, keyValue_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object proxyValue, Object keyValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    if (!(proxyValue instanceof PMappingproxy)) {
                        // Unlike the nodes without readers, the exception reports the two reader
                        // children next to the values.
                        throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, new Object[] {proxyValue, keyValue});
                    }
                    PMappingproxy proxyValue_ = (PMappingproxy) proxyValue;
                    // Any helper already stored is replaced here, since this block does not check
                    // the state before inserting.
                    this.containsNode_ = super.insert((ContainsNode.create()));
                    this.state_0_ = state_0 = state_0 | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return run(frameValue, proxyValue_, keyValue, this.containsNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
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
        }

        private ContainsNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.ContainsNode> getNodeClass() {
            return MappingproxyBuiltins.ContainsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public MappingproxyBuiltins.ContainsNode createNode(Object... arguments) {
            // Same single-parameter rule as the get factory: one entry that is null or a
            // ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.ContainsNode> getInstance() {
            return CONTAINS_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.ContainsNode create(ReadArgumentNode[] arguments) {
            return new ContainsNodeGen(arguments);
        }

    }

    /**
     * Factory for the length builtin. Its node uses one cached library and falls back to the
     * uncached one.
     */
    @GeneratedBy(MappingproxyBuiltins.LenNode.class)
    public static final class LenNodeFactory implements NodeFactory<MappingproxyBuiltins.LenNode> {

        private static final LenNodeFactory LEN_NODE_FACTORY_INSTANCE = new LenNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.LenNode.class)
        public static final class LenNodeGen extends MappingproxyBuiltins.LenNode {

            /**
             * Bit 0b1 is the cached case using len0_lib_, and bit 0b10 is the uncached case.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Library cached for the first mapping value seen.
             */
            @Node.Child private PythonObjectLibrary len0_lib_;

            private LenNodeGen() {
            }

            /**
             * The inherited len helper returns an int, which this Object-returning method boxes.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object proxy) {
                int state_0 = state_0_;
                if (state_0 != 0 && proxy instanceof PMappingproxy) {
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((state_0 & 0b1) != 0 && len0_lib_.accepts(proxy_.getMapping())) {
                        return len(frameValue, proxy_, len0_lib_);
                    }
                    if ((state_0 & 0b10) != 0) {
                        {
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary len1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return len(frameValue, proxy_, len1_lib__);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxy);
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int proxy) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Declared to return int, so every successful path returns the helper's int result,
             * and the caller in execute boxes it.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object proxy) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (!(proxy instanceof PMappingproxy)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {proxy});
                    }
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((exclude & 0b1) == 0) {
                        boolean len0_duplicateFound_ = false;
                        // Reuses the cached library if a racing thread has already filled the slot
                        // with one that accepts this mapping.
                        if ((state_0 & 0b1) != 0 && len0_lib_.accepts(proxy_.getMapping())) {
                            len0_duplicateFound_ = true;
                        }
                        if (!len0_duplicateFound_) {
                            // Only an empty slot is filled; a rejected mapping leads to the
                            // uncached block.
                            if ((state_0 & 0b1) == 0) {
                                len0_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(proxy_.getMapping()));
                                state_0 = state_0 | 0b1;
                                state_0_ = state_0;
                                len0_duplicateFound_ = true;
                            }
                        }
                        if (len0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return len(frameValue, proxy_, len0_lib_);
                        }
                    }
                    {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary len1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            // Excludes the cached case for good and turns a state of 0b1 into
                            // 0b10.
                            this.exclude_ = exclude = exclude | 0b1;
                            state_0 = state_0 & 0xfffffffe;
                            state_0_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return len(frameValue, proxy_, len1_lib__);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // A single active bit reports MONOMORPHIC, and two bits report POLYMORPHIC.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        private LenNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.LenNode> getNodeClass() {
            return MappingproxyBuiltins.LenNode.class;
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
        public MappingproxyBuiltins.LenNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.LenNode> getInstance() {
            return LEN_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.LenNode create() {
            return new LenNodeGen();
        }

    }

    /**
     * Factory for the copy builtin, built on the same single-cache-then-uncached scheme.
     */
    @GeneratedBy(MappingproxyBuiltins.CopyNode.class)
    public static final class CopyNodeFactory implements NodeFactory<MappingproxyBuiltins.CopyNode> {

        private static final CopyNodeFactory COPY_NODE_FACTORY_INSTANCE = new CopyNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.CopyNode.class)
        public static final class CopyNodeGen extends MappingproxyBuiltins.CopyNode {

            /**
             * Bit 0b1 marks copy0_lib_ as in use, and bit 0b10 marks the uncached library as in
             * use.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Library tied to the first mapping seen; a mapping it rejects moves the node to the
             * uncached case.
             */
            @Node.Child private PythonObjectLibrary copy0_lib_;

            private CopyNodeGen() {
            }

            /**
             * Delegates to the inherited copy helper with the cached library when it accepts the
             * mapping, and with the uncached one after the fallback.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object proxy) {
                int state_0 = state_0_;
                if (state_0 != 0 && proxy instanceof PMappingproxy) {
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((state_0 & 0b1) != 0 && copy0_lib_.accepts(proxy_.getMapping())) {
                        return copy(frameValue, proxy_, copy0_lib_);
                    }
                    if ((state_0 & 0b10) != 0) {
                        {
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary copy1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return copy(frameValue, proxy_, copy1_lib__);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxy);
            }

            /**
             * Locked specialization for the copy node; each branch unlocks before calling the
             * helper.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object proxy) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (!(proxy instanceof PMappingproxy)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {proxy});
                    }
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((exclude & 0b1) == 0) {
                        boolean copy0_duplicateFound_ = false;
                        // Handles a library that a concurrent call already cached for a compatible
                        // mapping.
                        if ((state_0 & 0b1) != 0 && copy0_lib_.accepts(proxy_.getMapping())) {
                            copy0_duplicateFound_ = true;
                        }
                        if (!copy0_duplicateFound_) {
                            // Creates the library on first use only; a filled slot that rejects
                            // the mapping falls through.
                            if ((state_0 & 0b1) == 0) {
                                copy0_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(proxy_.getMapping()));
                                state_0 = state_0 | 0b1;
                                state_0_ = state_0;
                                copy0_duplicateFound_ = true;
                            }
                        }
                        if (copy0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return copy(frameValue, proxy_, copy0_lib_);
                        }
                    }
                    {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary copy1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            // Records the fallback in exclude_ so later misses skip the cached
                            // case.
                            this.exclude_ = exclude = exclude | 0b1;
                            state_0 = state_0 & 0xfffffffe;
                            state_0_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return copy(frameValue, proxy_, copy1_lib__);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Derives the cost from the state bits only, because copy keeps no chain.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        private CopyNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.CopyNode> getNodeClass() {
            return MappingproxyBuiltins.CopyNode.class;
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
        public MappingproxyBuiltins.CopyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.CopyNode> getInstance() {
            return COPY_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.CopyNode create() {
            return new CopyNodeGen();
        }

    }

    /**
     * Factory for the equality builtin. Its node caches a short chain of library pairs, one for
     * the proxied mapping and one for the other operand.
     */
    @GeneratedBy(MappingproxyBuiltins.EqNode.class)
    public static final class EqNodeFactory implements NodeFactory<MappingproxyBuiltins.EqNode> {

        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.EqNode.class)
        public static final class EqNodeGen extends MappingproxyBuiltins.EqNode {

            /**
             * Bit 0b1 means the pair chain is active, and bit 0b10 means both operands use the
             * uncached library.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 is set once the chain has been abandoned, so later misses go straight to the
             * uncached block.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Chain of at most three entries, newest first. Each entry caches one library for the
             * proxied mapping and one for the other operand.
             */
            @Node.Child private Eq0Data eq0_cache;

            private EqNodeGen() {
            }

            /**
             * An entry is used only if both its libraries accept: the first for the proxy's
             * mapping, the second for the other operand. A proxy compared against two different
             * kinds of operand can therefore need two entries.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object proxy, Object other) {
                int state_0 = state_0_;
                if (state_0 != 0 && proxy instanceof PMappingproxy) {
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((state_0 & 0b1) != 0) {
                        for (Eq0Data s1_ = eq0_cache; s1_ != null; s1_ = s1_.next_) {
                            if (s1_.lib_.accepts(proxy_.getMapping()) && s1_.otherLib_.accepts(other)) {
                                return eq(frameValue, proxy_, other, s1_.lib_, s1_.otherLib_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0) {
                        {
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary eq1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                PythonObjectLibrary eq1_otherLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return eq(frameValue, proxy_, other, eq1_lib__, eq1_otherLib__);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxy, other);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object proxy, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (!(proxy instanceof PMappingproxy)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {proxy, other});
                    }
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    if ((exclude & 0b1) == 0) {
                        int count1_ = 0;
                        Eq0Data s1_ = eq0_cache;
                        if ((state_0 & 0b1) != 0) {
                            while (s1_ != null) {
                                // Looks for an entry matching both values and counts the entries
                                // that fail, which sets how many more may be added.
                                if (s1_.lib_.accepts(proxy_.getMapping()) && s1_.otherLib_.accepts(other)) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        // Three is a fixed limit here, unlike the configurable depth used by the
                        // iteration node. With three entries present and none matching, the count
                        // reaches 3, no entry is added, and the uncached block takes over.
                        if (s1_ == null && count1_ < 3) {
                            // Prepends the new entry and adopts it as a child before its libraries
                            // are filled in.
                            s1_ = super.insert(new Eq0Data(eq0_cache));
                            // Both libraries are adopted by the new entry before it becomes the
                            // head and the state bit is published.
                            s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(proxy_.getMapping()));
                            s1_.otherLib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(other));
                            this.eq0_cache = s1_;
                            state_0 = state_0 | 0b1;
                            state_0_ = state_0;
                        }
                        // The entry is non-null here whenever a match was found or a new entry was
                        // just added.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return eq(frameValue, proxy_, other, s1_.lib_, s1_.otherLib_);
                        }
                    }
                    // cache limit reached: drop the cached libraries and use the uncached ones from now on
                    {
                        PythonObjectLibrary eq1_otherLib__ = null;
                        PythonObjectLibrary eq1_lib__ = null;
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            // Each operand gets an uncached library, so any pair of mapping and
                            // operand is accepted from now on.
                            eq1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            eq1_otherLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            this.exclude_ = exclude = exclude | 0b1;
                            // Dropping the chain lets its entries be released, since the fast path
                            // no longer walks it once bit 0b1 is cleared.
                            this.eq0_cache = null;
                            state_0 = state_0 & 0xfffffffe;
                            state_0_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return eq(frameValue, proxy_, other, eq1_lib__, eq1_otherLib__);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC needs both a single active bit and at most one entry in the chain. Two
             * cached pairs report POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        Eq0Data s0_ = eq0_cache;
                        if ((s0_ == null || s0_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One link of the equality cache: the next older entry plus the libraries for the
             * mapping and for the other operand.
             */
            @GeneratedBy(MappingproxyBuiltins.EqNode.class)
            private static final class Eq0Data extends Node {

                @Node.Child Eq0Data next_;
                @Node.Child PythonObjectLibrary lib_;
                @Node.Child PythonObjectLibrary otherLib_;

                Eq0Data(Eq0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * Reports NONE, so the link adds nothing to cost reports; EqNodeGen.getCost covers
                 * the chain.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Lets the outer node adopt each library as a child of this entry through the
                 * protected Node.insert.
                 */
                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }

        private EqNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.EqNode> getNodeClass() {
            return MappingproxyBuiltins.EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two generic slots: the proxy and the other operand.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MappingproxyBuiltins.EqNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.EqNode create() {
            return new EqNodeGen();
        }

    }

    /**
     * Factory for the str builtin. Its node creates the str constructor node from
     * BuiltinConstructors on first use and passes it to the inherited helper.
     */
    @GeneratedBy(MappingproxyBuiltins.StrNode.class)
    public static final class StrNodeFactory implements NodeFactory<MappingproxyBuiltins.StrNode> {

        private static final StrNodeFactory STR_NODE_FACTORY_INSTANCE = new StrNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.StrNode.class)
        public static final class StrNodeGen extends MappingproxyBuiltins.StrNode {

            /**
             * Bit 0b1 is set once strNode_ has been created.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Conversion helper created on the first call and then reused.
             */
            @Node.Child private BuiltinConstructors.StrNode strNode_;

            private StrNodeGen() {
            }

            /**
             * Only an initialized node with a PMappingproxy receiver takes the direct call;
             * anything else specializes.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object proxy) {
                int state_0 = state_0_;
                if (state_0 != 0 && proxy instanceof PMappingproxy) {
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    return str(frameValue, proxy_, this.strNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxy);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object proxy) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (!(proxy instanceof PMappingproxy)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {proxy});
                    }
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    // Adopts the helper as a child before the state bit is set, then unlocks
                    // before delegating.
                    this.strNode_ = super.insert((BuiltinConstructors.StrNode.create()));
                    state_0_ = state_0 = state_0 | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return str(frameValue, proxy_, this.strNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC once the single case is active.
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
        }

        private StrNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.StrNode> getNodeClass() {
            return MappingproxyBuiltins.StrNode.class;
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
        public MappingproxyBuiltins.StrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.StrNode> getInstance() {
            return STR_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.StrNode create() {
            return new StrNodeGen();
        }

    }

    /**
     * Factory for the repr builtin. Its node obtains its helper from BuiltinFunctionsFactory the
     * first time it runs.
     */
    @GeneratedBy(MappingproxyBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<MappingproxyBuiltins.ReprNode> {

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        @GeneratedBy(MappingproxyBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends MappingproxyBuiltins.ReprNode {

            /**
             * Bit 0b1 is set once reprNode_ has been created.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Repr helper obtained through BuiltinFunctionsFactory rather than through a create
             * method on the node class.
             */
            @Node.Child private BuiltinFunctions.ReprNode reprNode_;

            private ReprNodeGen() {
            }

            /**
             * Reuses the stored helper on every call after the first successful specialization.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object proxy) {
                int state_0 = state_0_;
                if (state_0 != 0 && proxy instanceof PMappingproxy) {
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    return repr(frameValue, proxy_, this.reprNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, proxy);
            }

            /**
             * Declared to return String, so the inherited repr helper's result is a String on this
             * path.
             */
            private String executeAndSpecialize(VirtualFrame frameValue, Object proxy) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (!(proxy instanceof PMappingproxy)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {proxy});
                    }
                    PMappingproxy proxy_ = (PMappingproxy) proxy;
                    // The helper is adopted before the state changes, so the fast path never reads
                    // a null reprNode_ once the bit is set.
                    this.reprNode_ = super.insert((BuiltinFunctionsFactory.ReprNodeFactory.create()));
                    state_0_ = state_0 = state_0 | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return repr(frameValue, proxy_, this.reprNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Always MONOMORPHIC after the first call, since repr has a single case.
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
        }

        private ReprNodeFactory() {
        }

        @Override
        public Class<MappingproxyBuiltins.ReprNode> getNodeClass() {
            return MappingproxyBuiltins.ReprNode.class;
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
        public MappingproxyBuiltins.ReprNode createNode(Object... arguments) {
            // Accepts only an empty argument list, matching the parameterless constructor.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<MappingproxyBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static MappingproxyBuiltins.ReprNode create() {
            return new ReprNodeGen();
        }

    }
}
