/*
 * Builds the Truffle nodes behind eight binascii builtins, plus a converter node for ASCII buffer
 * arguments, and each node calls a specialization method declared in BinasciiModuleBuiltins. Every
 * builtin node keeps an int state bitmask and a linked list of at most three cache entries, each
 * holding a buffer library made for one receiver shape. An argument that no entry accepts adds a
 * new entry to the list. Once three entries exist, the node switches for good to a single uncached
 * library and drops the list. The fast execute paths only read the state and the caches, and any
 * miss deoptimizes into executeAndSpecialize, which updates them under compare-and-set before
 * calling the specialization. getFactories hands the eight builtin factories to the module in one
 * fixed order, while the converter is built through its own create method.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.IndirectCallData;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(BinasciiModuleBuiltins.class)
public final class BinasciiModuleBuiltinsFactory {

    /**
     * Singleton NodeFactory for A2bBase64Node, which the module reaches through getInstance in
     * getFactories. It declares one Node-typed execution value and no constructor arguments, so
     * createNode accepts only an empty argument array and anything else fails immediately.
     */
    @GeneratedBy(BinasciiModuleBuiltins.A2bBase64Node.class)
    static final class A2bBase64NodeFactory implements NodeFactory<BinasciiModuleBuiltins.A2bBase64Node> {

        private A2bBase64NodeFactory() {
        }

        @Override
        public Class<BinasciiModuleBuiltins.A2bBase64Node> getNodeClass() {
            return BinasciiModuleBuiltins.A2bBase64Node.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The one entry stands for the single value that executeWithoutClinic receives. The
            // node has no argument child fields, so the value is handed to it already evaluated
            // rather than read through a child node.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature means the node is built with no constructor arguments;
            // createNode enforces this by checking that the argument array has length zero.
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public BinasciiModuleBuiltins.A2bBase64Node createNode(Object... arguments) {
            // Any non-empty argument array is rejected with IllegalArgumentException instead of
            // being ignored, so a caller passing constructor arguments meant for a different
            // factory fails at once rather than getting a wrongly configured node.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * The factory keeps no state, so one eagerly created instance serves every caller and
         * getInstance always returns this same object.
         */
        private static final A2bBase64NodeFactory A2B_BASE64_NODE_FACTORY_INSTANCE = new A2bBase64NodeFactory();

        static NodeFactory<BinasciiModuleBuiltins.A2bBase64Node> getInstance() {
            return A2B_BASE64_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BinasciiModuleBuiltins.A2bBase64Node create() {
            return new A2bBase64NodeGen();
        }

        @GeneratedBy(BinasciiModuleBuiltins.A2bBase64Node.class)
        static final class A2bBase64NodeGen extends BinasciiModuleBuiltins.A2bBase64Node {

            /**
             * Field handle on the head of the cache list. The slow path uses its volatile read and
             * compareAndSet to publish a new list head when several threads specialize the same
             * node at once, without locking.
             */
            static final InlineSupport.ReferenceField<Convert0Data> CONVERT0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "convert0_cache", Convert0Data.class);

            /**
             * Bit 0b1 marks the cached-library form, whose entries hang off convert0_cache, as
             * active, and bit 0b10 marks the uncached form; zero means the node never ran.
             * CompilationFinal lets compiled code fold these tests, which is why every change
             * happens after transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Head of the singly linked list of per-receiver cache entries, newest first. It is
             * null before the first entry is published and becomes null again when the node
             * switches to the uncached form.
             */
            @Child @InlineSupport.UnsafeAccessedField private Convert0Data convert0_cache;
            /**
             * Cache values of the uncached form, written once together with bit 0b10. The fast
             * path still tests both fields for null and falls back to executeAndSpecialize if
             * either is unset, instead of passing null into doConvert.
             */
            @CompilerDirectives.CompilationFinal private IndirectCallData convert1_indirectCallData_;
            @Child private PythonObjectFactory convert1_factory_;

            private A2bBase64NodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value) {
                // The fast path reads the state once and tries the active forms in order, cached
                // entries first, and never modifies the node. A zero state, or an argument that no
                // entry accepts while the uncached form is inactive, falls through to the slow
                // path at the end.
                int state_0 = state_0_;
                if (state_0 != 0) {
                    if ((state_0 & 0b1) != 0) {
                        // The list holds at most three entries, which keeps the @ExplodeLoop
                        // unrolling bounded. Each entry's library was created for one receiver
                        // shape, and accepts reports whether that library can handle this
                        // argument.
                        for (Convert0Data s0_ = convert0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                return doConvert(frameValue, arg0Value, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_);
                            }
                        }
                    }
                    // Once active, the uncached form serves every argument, because it uses the
                    // shared uncached library instead of one tied to a receiver shape.
                    if ((state_0 & 0b10) != 0 /* is-active convert1(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */) {
                        IndirectCallData indirectCallData__ = this.convert1_indirectCallData_;
                        if (indirectCallData__ != null) {
                            PythonObjectFactory factory__ = this.convert1_factory_;
                            if (factory__ != null) {
                                // The uncached library has no parent in this node tree, so this
                                // node is installed as the encapsulating node for the call. The
                                // previous one is restored in finally, even when doConvert throws
                                // a Python exception.
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                    return doConvert(frameValue, arg0Value, indirectCallData__, bufferLib__, factory__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                // Reached only on a cache miss. It invalidates compiled code that assumed the
                // current state and continues in the interpreter, where executeAndSpecialize may
                // change both the state and the caches.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Slow path. While the uncached form is inactive, it looks for an accepting entry and
             * appends a new one if fewer than three exist; otherwise it replaces the list with the
             * uncached form. For example, after three arguments of different shapes have each
             * added an entry, a fourth shape finds no match with count0_ equal to 3 and reaches
             * the uncached setup.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b10) == 0 /* is-not-active convert1(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */) {
                    while (true) {
                        int count0_ = 0;
                        // The volatile read pairs with the compareAndSet below. s0_original keeps
                        // the head that the new entry will link to and that the swap expects still
                        // to find in the field.
                        Convert0Data s0_ = (Convert0Data) CONVERT0_CACHE_UPDATER.getVolatile(this);
                        Convert0Data s0_original = s0_;
                        while (s0_ != null) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                break;
                            }
                            count0_++;
                            s0_ = s0_.next_;
                        }
                        // s0_ is null when no entry accepted the argument. count0_ is the number
                        // of entries walked, so with three entries present no fourth one is ever
                        // added.
                        if (s0_ == null && count0_ < 3) {
                            // The new entry is inserted as a child of this node, so it is adopted
                            // into the tree, and it links to the old head, so it becomes the first
                            // element of the list.
                            s0_ = this.insert(new Convert0Data(s0_original));
                            IndirectCallData indirectCallData__ = IndirectCallData.createFor(s0_);
                            Objects.requireNonNull(indirectCallData__, "Specialization 'doConvert(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.indirectCallData_ = indirectCallData__;
                            // create(arg) yields a library made for the shape of this argument.
                            // Later arguments reuse the entry only when accepts returns true for
                            // them; otherwise they add an entry of their own.
                            PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) s0_.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.create((arg0Value)));
                            Objects.requireNonNull(bufferLib__, "Specialization 'doConvert(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.bufferLib_ = bufferLib__;
                            PythonObjectFactory factory__ = s0_.insert(PythonObjectFactory.create());
                            Objects.requireNonNull(factory__, "Specialization 'doConvert(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.factory_ = factory__;
                            // If another thread replaced the head since the volatile read, this
                            // entry is dropped and the whole search restarts from the new head.
                            // Concurrent specializations therefore cannot overwrite each other's
                            // entries.
                            if (!CONVERT0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                continue;
                            }
                            // The state bit is added only after the compareAndSet succeeds. The
                            // local state_0 is updated too, so it stays in step with the field for
                            // the rest of this call.
                            this.state_0_ = state_0 = state_0 | 0b1 /* add-active convert0(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                        }
                        // Either a found entry or the entry just published serves this call. s0_
                        // can still be null only when the list was full, and then the loop breaks
                        // out to the uncached setup.
                        if (s0_ != null) {
                            return doConvert(frameValue, arg0Value, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_);
                        }
                        break;
                    }
                }
                // Switch to the uncached form: from here on no per-receiver entries are kept, the
                // list head is cleared and bit 0b1 removed, which leaves 0b10 as the only active
                // specialization bit.
                PythonBufferAccessLibrary bufferLib__ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    IndirectCallData indirectCallData__ = IndirectCallData.createFor(this);
                    Objects.requireNonNull(indirectCallData__, "Specialization 'doConvert(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The store-store fence makes the fully built IndirectCallData visible before
                    // the field that publishes it, because the fast path reads that field without
                    // any lock.
                    VarHandle.storeStoreFence();
                    this.convert1_indirectCallData_ = indirectCallData__;
                    bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                    PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'doConvert(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.convert1_factory_ = factory__;
                    // Dropping the list head lets the old entries be collected. The mask
                    // 0xfffffffe clears only bit 0, so any other bit already in state_0 is kept.
                    this.convert0_cache = null;
                    state_0 = state_0 & 0xfffffffe /* remove-all convert0(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active convert1(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                    return doConvert(frameValue, arg0Value, indirectCallData__, bufferLib__, factory__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 0b1)) == 0 /* is-single-active  */) {
                        Convert0Data s0_ = this.convert0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(BinasciiModuleBuiltins.A2bBase64Node.class)
            @DenyReplace
            private static final class Convert0Data extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Link to the entry that was the head before this one was inserted; the oldest
                 * entry has a null next_.
                 */
                @Child Convert0Data next_;
                @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
                @Child PythonBufferAccessLibrary bufferLib_;
                @Child PythonObjectFactory factory_;

                Convert0Data(Convert0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }
    }

    /**
     * Singleton factory for A2bHexNode, shaped like the base64 decoding factory: one Node-typed
     * execution value, no constructor arguments, and createNode accepting only an empty array.
     */
    @GeneratedBy(BinasciiModuleBuiltins.A2bHexNode.class)
    static final class A2bHexNodeFactory implements NodeFactory<BinasciiModuleBuiltins.A2bHexNode> {

        private A2bHexNodeFactory() {
        }

        @Override
        public Class<BinasciiModuleBuiltins.A2bHexNode> getNodeClass() {
            return BinasciiModuleBuiltins.A2bHexNode.class;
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

        @Override
        public BinasciiModuleBuiltins.A2bHexNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final A2bHexNodeFactory A2B_HEX_NODE_FACTORY_INSTANCE = new A2bHexNodeFactory();

        static NodeFactory<BinasciiModuleBuiltins.A2bHexNode> getInstance() {
            return A2B_HEX_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BinasciiModuleBuiltins.A2bHexNode create() {
            return new A2bHexNodeGen();
        }

        @GeneratedBy(BinasciiModuleBuiltins.A2bHexNode.class)
        static final class A2bHexNodeGen extends BinasciiModuleBuiltins.A2bHexNode {

            /**
             * Field handle on a2b0_cache, used for the volatile read and compare-and-set that
             * publish new cache entries when threads race to specialize this node.
             */
            static final InlineSupport.ReferenceField<A2b0Data> A2B0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "a2b0_cache", A2b0Data.class);

            /**
             * Bit 0b1 means entries in a2b0_cache serve calls, and bit 0b10 means the uncached
             * form does. Once 0b10 is set, executeAndSpecialize skips the list entirely, so the
             * switch is permanent.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private A2b0Data a2b0_cache;
            @CompilerDirectives.CompilationFinal private IndirectCallData a2b1_indirectCallData_;
            @Child private PythonObjectFactory a2b1_factory_;

            private A2bHexNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value) {
                // The fast path tries the cached entries, then the uncached form, without changing
                // the node. The argument has no type guard, so any value reaches a2b once a form
                // accepts it.
                int state_0 = state_0_;
                if (state_0 != 0) {
                    if ((state_0 & 0b1) != 0) {
                        for (A2b0Data s0_ = a2b0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                return a2b(frameValue, arg0Value, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */) {
                        IndirectCallData indirectCallData__ = this.a2b1_indirectCallData_;
                        if (indirectCallData__ != null) {
                            PythonObjectFactory factory__ = this.a2b1_factory_;
                            if (factory__ != null) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                    return a2b(frameValue, arg0Value, indirectCallData__, bufferLib__, factory__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                // A miss deoptimizes before specializing, because state_0_ and the cache list are
                // compilation-final and compiled code must not keep using the old assumptions.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * This has no guard on the argument type, so unlike the nodes with an int or long
             * parameter it ends in a2b on every path and never throws
             * UnsupportedSpecializationException. For instance, the first call with any object
             * adds one entry and sets state to 0b1.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b10) == 0 /* is-not-active a2b1(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */) {
                    while (true) {
                        int count0_ = 0;
                        A2b0Data s0_ = (A2b0Data) A2B0_CACHE_UPDATER.getVolatile(this);
                        A2b0Data s0_original = s0_;
                        while (s0_ != null) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                break;
                            }
                            count0_++;
                            s0_ = s0_.next_;
                        }
                        // Three is the fixed list limit: with entries A, B and C present and none
                        // accepting, count0_ reaches 3, no entry is added, and the loop breaks to
                        // the uncached setup.
                        if (s0_ == null && count0_ < 3) {
                            s0_ = this.insert(new A2b0Data(s0_original));
                            IndirectCallData indirectCallData__ = IndirectCallData.createFor(s0_);
                            Objects.requireNonNull(indirectCallData__, "Specialization 'a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.indirectCallData_ = indirectCallData__;
                            PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) s0_.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.create((arg0Value)));
                            Objects.requireNonNull(bufferLib__, "Specialization 'a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.bufferLib_ = bufferLib__;
                            PythonObjectFactory factory__ = s0_.insert(PythonObjectFactory.create());
                            Objects.requireNonNull(factory__, "Specialization 'a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.factory_ = factory__;
                            // A failed swap means another thread changed the head first. The
                            // freshly built entry is abandoned and the search repeats, so the
                            // entry list never loses a concurrently added element.
                            if (!A2B0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                continue;
                            }
                            this.state_0_ = state_0 = state_0 | 0b1 /* add-active a2b0(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                        }
                        if (s0_ != null) {
                            return a2b(frameValue, arg0Value, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_);
                        }
                        break;
                    }
                }
                // Uncached setup: one IndirectCallData and one object factory are stored on this
                // node and the shared uncached library is used, so the node no longer grows with
                // the number of receiver shapes.
                PythonBufferAccessLibrary bufferLib__ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    IndirectCallData indirectCallData__ = IndirectCallData.createFor(this);
                    Objects.requireNonNull(indirectCallData__, "Specialization 'a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.a2b1_indirectCallData_ = indirectCallData__;
                    bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                    PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.a2b1_factory_ = factory__;
                    // Clearing the list and bit 0b1 together means the fast path never consults
                    // stale entries once the uncached form is active.
                    this.a2b0_cache = null;
                    state_0 = state_0 & 0xfffffffe /* remove-all a2b0(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active a2b1(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                    return a2b(frameValue, arg0Value, indirectCallData__, bufferLib__, factory__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            public NodeCost getCost() {
                // Zero state is UNINITIALIZED. A single bit with at most one entry is MONOMORPHIC:
                // state 0b10 always qualifies because the list is null then, while state 0b1 with
                // two entries is POLYMORPHIC.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 0b1)) == 0 /* is-single-active  */) {
                        A2b0Data s0_ = this.a2b0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * List entry for the hex decoding node, holding the per-shape library, an object
             * factory and call data. New entries are always linked in at the head.
             */
            @GeneratedBy(BinasciiModuleBuiltins.A2bHexNode.class)
            @DenyReplace
            private static final class A2b0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Child A2b0Data next_;
                @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
                @Child PythonBufferAccessLibrary bufferLib_;
                @Child PythonObjectFactory factory_;

                A2b0Data(A2b0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }
    }

    /**
     * Singleton factory for B2aBase64Node. Unlike the others in this file, it builds nodes that
     * read their own two arguments through ReadArgumentNode children, so its create method takes
     * an array of those nodes.
     */
    @GeneratedBy(BinasciiModuleBuiltins.B2aBase64Node.class)
    static final class B2aBase64NodeFactory implements NodeFactory<BinasciiModuleBuiltins.B2aBase64Node> {

        private B2aBase64NodeFactory() {
        }

        @Override
        public Class<BinasciiModuleBuiltins.B2aBase64Node> getNodeClass() {
            return BinasciiModuleBuiltins.B2aBase64Node.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two execution values, both produced by ReadArgumentNode children, matching the
            // arguments0_ and arguments1_ fields of the node.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public BinasciiModuleBuiltins.B2aBase64Node createNode(Object... arguments) {
            // Exactly one argument is accepted, and it must be null or a ReadArgumentNode array. A
            // null array leaves both argument children null, because the constructor skips
            // createCasts and the index tests.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final B2aBase64NodeFactory B2A_BASE64_NODE_FACTORY_INSTANCE = new B2aBase64NodeFactory();

        static NodeFactory<BinasciiModuleBuiltins.B2aBase64Node> getInstance() {
            return B2A_BASE64_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BinasciiModuleBuiltins.B2aBase64Node create(ReadArgumentNode[] arguments) {
            return new B2aBase64NodeGen(arguments);
        }

        @GeneratedBy(BinasciiModuleBuiltins.B2aBase64Node.class)
        static final class B2aBase64NodeGen extends BinasciiModuleBuiltins.B2aBase64Node {

            /**
             * Field handle on b2aBuffer0_cache for the lock-free publication of new cache entries.
             */
            static final InlineSupport.ReferenceField<B2aBuffer0Data> B2A_BUFFER0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "b2aBuffer0_cache", B2aBuffer0Data.class);

            /**
             * Child nodes that read the call's first and second argument from the frame on each
             * execution.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0b1 means the b2aBuffer0_cache list serves calls and bit 0b10 means the uncached
             * form does. Either one requires the second argument to be an Integer.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private B2aBuffer0Data b2aBuffer0_cache;
            @CompilerDirectives.CompilationFinal private IndirectCallData b2aBuffer1_indirectCallData_;
            @Child private PythonObjectFactory b2aBuffer1_factory_;

            private B2aBase64NodeGen(ReadArgumentNode[] arguments) {
                // The array passes through createCasts before use. A shorter array leaves the
                // missing children null; for example, a one-element array sets only arguments0_.
                ReadArgumentNode[] arguments_ = arguments != null ? createCasts(arguments) : null;
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                this.arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Both arguments are evaluated before any state test, so each is read exactly once
                // even when the call continues into executeAndSpecialize with these values.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // The second argument must be a boxed Integer for every specialization. Anything
                // else skips the fast path entirely and ends in the slow path's exception.
                if (state_0 != 0 && arguments1Value_ instanceof Integer) {
                    int arguments1Value__ = (int) arguments1Value_;
                    if ((state_0 & 0b1) != 0) {
                        for (B2aBuffer0Data s0_ = b2aBuffer0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.bufferLib_.accepts(arguments0Value_)) {
                                // The int is passed unboxed to b2aBuffer; the buffer argument
                                // stays an Object and is handled by the entry's library.
                                return b2aBuffer(frameValue, arguments0Value_, arguments1Value__, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active b2aBuffer(VirtualFrame, Object, int, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */) {
                        IndirectCallData indirectCallData__ = this.b2aBuffer1_indirectCallData_;
                        if (indirectCallData__ != null) {
                            PythonObjectFactory factory__ = this.b2aBuffer1_factory_;
                            if (factory__ != null) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                    return b2aBuffer(frameValue, arguments0Value_, arguments1Value__, indirectCallData__, bufferLib__, factory__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * This uses the same cached and uncached scheme as the decoding nodes, nested under
             * the Integer test on the second argument. A non-Integer second value reaches the
             * UnsupportedSpecializationException at the end, which names both argument children
             * and both values.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value,
                            Object arguments1Value) {
                int state_0 = state_0_;
                if (arguments1Value instanceof Integer) {
                    int arguments1Value_ = (int) arguments1Value;
                    if ((state_0 & 0b10) == 0 /* is-not-active b2aBuffer1(VirtualFrame, Object, int, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */) {
                        while (true) {
                            int count0_ = 0;
                            B2aBuffer0Data s0_ = (B2aBuffer0Data) B2A_BUFFER0_CACHE_UPDATER.getVolatile(this);
                            B2aBuffer0Data s0_original = s0_;
                            while (s0_ != null) {
                                if (s0_.bufferLib_.accepts(arguments0Value)) {
                                    break;
                                }
                                count0_++;
                                s0_ = s0_.next_;
                            }
                            // At most three entries; the fourth distinct buffer shape with an
                            // Integer second argument moves the node to the uncached form instead.
                            if (s0_ == null && count0_ < 3) {
                                s0_ = this.insert(new B2aBuffer0Data(s0_original));
                                IndirectCallData indirectCallData__ = IndirectCallData.createFor(s0_);
                                Objects.requireNonNull(indirectCallData__, "Specialization 'b2aBuffer(VirtualFrame, Object, int, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.indirectCallData_ = indirectCallData__;
                                PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) s0_.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.create((arguments0Value)));
                                Objects.requireNonNull(bufferLib__, "Specialization 'b2aBuffer(VirtualFrame, Object, int, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.bufferLib_ = bufferLib__;
                                PythonObjectFactory factory__ = s0_.insert(PythonObjectFactory.create());
                                Objects.requireNonNull(factory__, "Specialization 'b2aBuffer(VirtualFrame, Object, int, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.factory_ = factory__;
                                // On a lost race the whole walk restarts, including the recount of
                                // count0_, so the limit of three still holds after another
                                // thread's insert.
                                if (!B2A_BUFFER0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                this.state_0_ = state_0 = state_0 | 0b1 /* add-active b2aBuffer0(VirtualFrame, Object, int, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                            }
                            if (s0_ != null) {
                                return b2aBuffer(frameValue, arguments0Value, arguments1Value_, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_);
                            }
                            break;
                        }
                    }
                    // Uncached setup, reached only with an Integer second argument: the list is
                    // dropped, bit 0b1 cleared and bit 0b10 set before b2aBuffer runs with the
                    // shared uncached library.
                    PythonBufferAccessLibrary bufferLib__1 = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        IndirectCallData indirectCallData__1 = IndirectCallData.createFor(this);
                        Objects.requireNonNull(indirectCallData__1, "Specialization 'b2aBuffer(VirtualFrame, Object, int, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.b2aBuffer1_indirectCallData_ = indirectCallData__1;
                        bufferLib__1 = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                        PythonObjectFactory factory__1 = this.insert(PythonObjectFactory.create());
                        Objects.requireNonNull(factory__1, "Specialization 'b2aBuffer(VirtualFrame, Object, int, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.b2aBuffer1_factory_ = factory__1;
                        this.b2aBuffer0_cache = null;
                        state_0 = state_0 & 0xfffffffe /* remove-all b2aBuffer0(VirtualFrame, Object, int, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                        this.state_0_ = state_0 = state_0 | 0b10 /* add-active b2aBuffer1(VirtualFrame, Object, int, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                        return b2aBuffer(frameValue, arguments0Value, arguments1Value_, indirectCallData__1, bufferLib__1, factory__1);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // Reached only when the second argument is not an Integer, and the node's state is
                // left unchanged. The argument children are passed so the exception can point at
                // the nodes that produced the values.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 0b1)) == 0 /* is-single-active  */) {
                        B2aBuffer0Data s0_ = this.b2aBuffer0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * List entry for the base64 encoding node: call data, per-shape buffer library and
             * object factory. It is reused for any argument its library accepts, whatever the int
             * argument is.
             */
            @GeneratedBy(BinasciiModuleBuiltins.B2aBase64Node.class)
            @DenyReplace
            private static final class B2aBuffer0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Child B2aBuffer0Data next_;
                @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
                @Child PythonBufferAccessLibrary bufferLib_;
                @Child PythonObjectFactory factory_;

                B2aBuffer0Data(B2aBuffer0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }
    }

    /**
     * Singleton factory for B2aHexNode. The node takes three values and no constructor arguments,
     * and createNode rejects any non-empty argument array.
     */
    @GeneratedBy(BinasciiModuleBuiltins.B2aHexNode.class)
    static final class B2aHexNodeFactory implements NodeFactory<BinasciiModuleBuiltins.B2aHexNode> {

        private B2aHexNodeFactory() {
        }

        @Override
        public Class<BinasciiModuleBuiltins.B2aHexNode> getNodeClass() {
            return BinasciiModuleBuiltins.B2aHexNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public BinasciiModuleBuiltins.B2aHexNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final B2aHexNodeFactory B2A_HEX_NODE_FACTORY_INSTANCE = new B2aHexNodeFactory();

        static NodeFactory<BinasciiModuleBuiltins.B2aHexNode> getInstance() {
            return B2A_HEX_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BinasciiModuleBuiltins.B2aHexNode create() {
            return new B2aHexNodeGen();
        }

        @GeneratedBy(BinasciiModuleBuiltins.B2aHexNode.class)
        static final class B2aHexNodeGen extends BinasciiModuleBuiltins.B2aHexNode {

            /**
             * Three field handles. The first publishes cache entries. The other two let inlined
             * nodes keep their state bits inside an int field: b2a0_state_0_ in each entry and
             * state_0_ in this node.
             */
            static final InlineSupport.ReferenceField<B2a0Data> B2A0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "b2a0_cache", B2a0Data.class);
            private static final InlineSupport.StateField B2A0__B2A_HEX_NODE_B2A0_STATE_0_UPDATER = InlineSupport.StateField.create(B2a0Data.lookup_(), "b2a0_state_0_");
            private static final InlineSupport.StateField STATE_0_B2aHexNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Bits 0b1 and 0b10 are the cached and uncached specializations. Bit 0b100 belongs to
             * INLINED_B2A1_RAISE_NODE_ through subUpdater(2, 1), which is why the tests below mask
             * with 0b11 before deciding whether anything is specialized.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private B2a0Data b2a0_cache;
            @CompilerDirectives.CompilationFinal private IndirectCallData b2a1_indirectCallData_;
            @Child private PythonObjectFactory b2a1_factory_;
            /**
             * Reference slot in which the raise node inlined for the uncached form keeps its child
             * node.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node b2a1_raiseNode__field1_;

            private B2aHexNodeGen() {
            }

            /**
             * Same body as executeWithoutClinic below: both overrides take three values, and the
             * third must be a boxed Integer before either specialization applies.
             */
            @Override
            @ExplodeLoop
            protected Object execute1(VirtualFrame frameValue, Object arg0Value,
                            Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                // Only the two specialization bits count here. Bit 0b100 holds raise-node state
                // and says nothing about which form is active.
                if ((state_0 & 0b11) != 0 && arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    if ((state_0 & 0b1) != 0) {
                        for (B2a0Data s0_ = b2a0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                // For a cached call the entry itself is the inlining target, so
                                // the inlined raise node reads and writes its state in that
                                // entry's fields rather than in this node.
                                Node inliningTarget__ = s0_;
                                return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_, INLINED_B2A0_RAISE_NODE_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */) {
                        IndirectCallData indirectCallData__ = this.b2a1_indirectCallData_;
                        if (indirectCallData__ != null) {
                            PythonObjectFactory factory__ = this.b2a1_factory_;
                            if (factory__ != null) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // In the uncached form this node is the inlining target,
                                    // pairing with INLINED_B2A1_RAISE_NODE_, whose state lives in
                                    // bit 0b100 of state_0_ and in b2a1_raiseNode__field1_.
                                    Node inliningTarget__ = this;
                                    PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                    return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, indirectCallData__, bufferLib__, factory__, INLINED_B2A1_RAISE_NODE_);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Second entry point with the identical dispatch; both end in the static
             * BinasciiModuleBuiltins.B2aHexNode.b2a method, so keep the two bodies in step when
             * changing either.
             */
            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value,
                            Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b11) != 0 && arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    if ((state_0 & 0b1) != 0) {
                        for (B2a0Data s0_ = b2a0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                Node inliningTarget__ = s0_;
                                return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_, INLINED_B2A0_RAISE_NODE_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */) {
                        IndirectCallData indirectCallData__ = this.b2a1_indirectCallData_;
                        if (indirectCallData__ != null) {
                            PythonObjectFactory factory__ = this.b2a1_factory_;
                            if (factory__ != null) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    Node inliningTarget__ = this;
                                    PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                    return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, indirectCallData__, bufferLib__, factory__, INLINED_B2A1_RAISE_NODE_);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * The slow path records inliningTarget__ both for an entry that was found and for a
             * newly inserted one, because b2a needs the node that owns the raise node's state.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value,
                            Object arg2Value) {
                int state_0 = state_0_;
                if (arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    Node inliningTarget__ = null;
                    if ((state_0 & 0b10) == 0 /* is-not-active b2a1(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */) {
                        while (true) {
                            int count0_ = 0;
                            B2a0Data s0_ = (B2a0Data) B2A0_CACHE_UPDATER.getVolatile(this);
                            B2a0Data s0_original = s0_;
                            while (s0_ != null) {
                                if (s0_.bufferLib_.accepts(arg0Value)) {
                                    inliningTarget__ = s0_;
                                    break;
                                }
                                count0_++;
                                s0_ = s0_.next_;
                            }
                            // A full list, with count0_ equal to 3, adds nothing. inliningTarget__
                            // then stays null and is not used, because the uncached branch sets
                            // its own target.
                            if (s0_ == null && count0_ < 3) {
                                s0_ = this.insert(new B2a0Data(s0_original));
                                inliningTarget__ = s0_;
                                IndirectCallData indirectCallData__ = IndirectCallData.createFor(s0_);
                                Objects.requireNonNull(indirectCallData__, "Specialization 'b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.indirectCallData_ = indirectCallData__;
                                PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) s0_.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.create((arg0Value)));
                                Objects.requireNonNull(bufferLib__, "Specialization 'b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.bufferLib_ = bufferLib__;
                                PythonObjectFactory factory__ = s0_.insert(PythonObjectFactory.create());
                                Objects.requireNonNull(factory__, "Specialization 'b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.factory_ = factory__;
                                // A lost compare-and-set restarts the walk. The entry built in
                                // this round, with its own inlined raise-node fields, is discarded
                                // along with its state.
                                if (!B2A0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                this.state_0_ = state_0 = state_0 | 0b1 /* add-active b2a0(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */;
                            }
                            if (s0_ != null) {
                                return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_, INLINED_B2A0_RAISE_NODE_);
                            }
                            break;
                        }
                    }
                    // Uncached setup with this node as the inlining target. The store-store fences
                    // publish the call data and factory before their fields become visible to the
                    // fast path.
                    PythonBufferAccessLibrary bufferLib__1 = null;
                    Node inliningTarget__1 = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        inliningTarget__1 = this;
                        IndirectCallData indirectCallData__1 = IndirectCallData.createFor(this);
                        Objects.requireNonNull(indirectCallData__1, "Specialization 'b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.b2a1_indirectCallData_ = indirectCallData__1;
                        bufferLib__1 = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                        PythonObjectFactory factory__1 = this.insert(PythonObjectFactory.create());
                        Objects.requireNonNull(factory__1, "Specialization 'b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.b2a1_factory_ = factory__1;
                        this.b2a0_cache = null;
                        state_0 = state_0 & 0xfffffffe /* remove-all b2a0(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */;
                        this.state_0_ = state_0 = state_0 | 0b10 /* add-active b2a1(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */;
                        return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__1, indirectCallData__1, bufferLib__1, factory__1, INLINED_B2A1_RAISE_NODE_);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // The node array holds nulls because this node has no argument children. All three
                // values are still passed so the exception reports what was received.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // The mask 0b11 comes first. For example, state 0b110, the uncached form plus the
                // raise-node bit, masks to 0b10, which is a single active specialization and so
                // MONOMORPHIC.
                if ((state_0 & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // After masking, m & (m - 1) is zero for one bit: 0b10 & 0b01 = 0, while 0b11
                    // & 0b10 = 0b10 means both forms are recorded.
                    if ((state_0 & 0b11 & (state_0 & 0b11) - 0b1) == 0 /* is-single-active  */) {
                        B2a0Data s0_ = this.b2a0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * List entry for the hex encoding node. Beyond the library, factory and call data, it
             * carries the state int and reference slot of the raise node inlined for cached calls.
             */
            @GeneratedBy(BinasciiModuleBuiltins.B2aHexNode.class)
            @DenyReplace
            private static final class B2a0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Child B2a0Data next_;
                /**
                 * Bit 0 of this int belongs to INLINED_B2A0_RAISE_NODE_ through subUpdater(0, 1);
                 * the other bits are unused by the code shown.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int b2a0_state_0_;
                @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
                @Child PythonBufferAccessLibrary bufferLib_;
                @Child PythonObjectFactory factory_;
                @Child @InlineSupport.UnsafeAccessedField private Node b2a0_raiseNode__field1_;

                B2a0Data(B2a0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Gives the static initializers a lookup with access to this class's private
                 * fields, which they need to build the handles for b2a0_state_0_ and
                 * b2a0_raiseNode__field1_.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * One static inlined raise node is shared by every entry. The inlining target passed
             * to b2a chooses which entry's fields it uses, so entries never share raise-node
             * state.
             */
            private static final PRaiseNode.Lazy INLINED_B2A0_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, B2A0__B2A_HEX_NODE_B2A0_STATE_0_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(B2a0Data.lookup_(), "b2a0_raiseNode__field1_", Node.class)));
            /**
             * The uncached form's raise node uses bit 2 of this node's state_0_ and its own
             * reference field, kept apart from the two specialization bits.
             */
            private static final PRaiseNode.Lazy INLINED_B2A1_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_B2aHexNode_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "b2a1_raiseNode__field1_", Node.class)));
        }
    }

    /**
     * Singleton factory for Crc32Node, which takes two values and no constructor arguments.
     */
    @GeneratedBy(BinasciiModuleBuiltins.Crc32Node.class)
    static final class Crc32NodeFactory implements NodeFactory<BinasciiModuleBuiltins.Crc32Node> {

        private Crc32NodeFactory() {
        }

        @Override
        public Class<BinasciiModuleBuiltins.Crc32Node> getNodeClass() {
            return BinasciiModuleBuiltins.Crc32Node.class;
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

        @Override
        public BinasciiModuleBuiltins.Crc32Node createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final Crc32NodeFactory CRC32_NODE_FACTORY_INSTANCE = new Crc32NodeFactory();

        static NodeFactory<BinasciiModuleBuiltins.Crc32Node> getInstance() {
            return CRC32_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BinasciiModuleBuiltins.Crc32Node create() {
            return new Crc32NodeGen();
        }

        @GeneratedBy(BinasciiModuleBuiltins.Crc32Node.class)
        static final class Crc32NodeGen extends BinasciiModuleBuiltins.Crc32Node {

            /**
             * Field handle for publishing new entries of the b2a0_cache list under
             * compare-and-set.
             */
            static final InlineSupport.ReferenceField<B2a0Data> B2A0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "b2a0_cache", B2a0Data.class);

            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private B2a0Data b2a0_cache;
            /**
             * Only call data is cached for the uncached form: this node holds no object factory,
             * and its slow path returns a primitive long.
             */
            @CompilerDirectives.CompilationFinal private IndirectCallData b2a1_indirectCallData_;

            private Crc32NodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // The second value must be a boxed Long. Any other type skips the fast path and
                // ends in the slow path's exception.
                if (state_0 != 0 && arg1Value instanceof Long) {
                    long arg1Value_ = (long) arg1Value;
                    if ((state_0 & 0b1) != 0) {
                        for (B2a0Data s0_ = b2a0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                // The long is passed unboxed to b2a together with the entry's call
                                // data and library; there is no factory argument here.
                                return b2a(frameValue, arg0Value, arg1Value_, s0_.indirectCallData_, s0_.bufferLib_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active b2a(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary) */) {
                        IndirectCallData indirectCallData__ = this.b2a1_indirectCallData_;
                        if (indirectCallData__ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                return b2a(frameValue, arg0Value, arg1Value_, indirectCallData__, bufferLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Returns a primitive long, which the caller of executeWithoutClinic receives boxed as
             * an Object. A non-Long second value leaves the state unchanged and throws at the end.
             */
            private long executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg1Value instanceof Long) {
                    long arg1Value_ = (long) arg1Value;
                    if ((state_0 & 0b10) == 0 /* is-not-active b2a1(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary) */) {
                        while (true) {
                            int count0_ = 0;
                            B2a0Data s0_ = (B2a0Data) B2A0_CACHE_UPDATER.getVolatile(this);
                            B2a0Data s0_original = s0_;
                            while (s0_ != null) {
                                if (s0_.bufferLib_.accepts(arg0Value)) {
                                    break;
                                }
                                count0_++;
                                s0_ = s0_.next_;
                            }
                            // Up to three entries for different buffer shapes; for example,
                            // bytes-like arguments of three shapes fill the list and a fourth
                            // shape switches the node to the uncached library.
                            if (s0_ == null && count0_ < 3) {
                                s0_ = this.insert(new B2a0Data(s0_original));
                                IndirectCallData indirectCallData__ = IndirectCallData.createFor(s0_);
                                Objects.requireNonNull(indirectCallData__, "Specialization 'b2a(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.indirectCallData_ = indirectCallData__;
                                PythonBufferAccessLibrary bufferLib__1 = (PythonBufferAccessLibrary) s0_.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.create((arg0Value)));
                                Objects.requireNonNull(bufferLib__1, "Specialization 'b2a(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.bufferLib_ = bufferLib__1;
                                // A lost race restarts the walk from the current head, so entries
                                // added by other threads are kept.
                                if (!B2A0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                this.state_0_ = state_0 = state_0 | 0b1 /* add-active b2a0(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary) */;
                            }
                            if (s0_ != null) {
                                return b2a(frameValue, arg0Value, arg1Value_, s0_.indirectCallData_, s0_.bufferLib_);
                            }
                            break;
                        }
                    }
                    // Uncached setup: the call data is published behind a store-store fence, the
                    // list is dropped and bit 0b1 cleared, and only bit 0b10 remains.
                    PythonBufferAccessLibrary bufferLib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        IndirectCallData indirectCallData__1 = IndirectCallData.createFor(this);
                        Objects.requireNonNull(indirectCallData__1, "Specialization 'b2a(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.b2a1_indirectCallData_ = indirectCallData__1;
                        bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                        this.b2a0_cache = null;
                        state_0 = state_0 & 0xfffffffe /* remove-all b2a0(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary) */;
                        this.state_0_ = state_0 = state_0 | 0b10 /* add-active b2a1(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary) */;
                        return b2a(frameValue, arg0Value, arg1Value_, indirectCallData__1, bufferLib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // Null children because the two values are passed in directly; the exception
                // carries both of them.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 0b1)) == 0 /* is-single-active  */) {
                        B2a0Data s0_ = this.b2a0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * List entry for this node: call data and a buffer library for one receiver shape,
             * with no object factory.
             */
            @GeneratedBy(BinasciiModuleBuiltins.Crc32Node.class)
            @DenyReplace
            private static final class B2a0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Child B2a0Data next_;
                @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
                @Child PythonBufferAccessLibrary bufferLib_;

                B2a0Data(B2a0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }
    }

    /**
     * Singleton factory for CrcHqxNode, shaped like the Crc32 factory: two values and no
     * constructor arguments.
     */
    @GeneratedBy(BinasciiModuleBuiltins.CrcHqxNode.class)
    static final class CrcHqxNodeFactory implements NodeFactory<BinasciiModuleBuiltins.CrcHqxNode> {

        private CrcHqxNodeFactory() {
        }

        @Override
        public Class<BinasciiModuleBuiltins.CrcHqxNode> getNodeClass() {
            return BinasciiModuleBuiltins.CrcHqxNode.class;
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

        @Override
        public BinasciiModuleBuiltins.CrcHqxNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final CrcHqxNodeFactory CRC_HQX_NODE_FACTORY_INSTANCE = new CrcHqxNodeFactory();

        static NodeFactory<BinasciiModuleBuiltins.CrcHqxNode> getInstance() {
            return CRC_HQX_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BinasciiModuleBuiltins.CrcHqxNode create() {
            return new CrcHqxNodeGen();
        }

        @GeneratedBy(BinasciiModuleBuiltins.CrcHqxNode.class)
        static final class CrcHqxNodeGen extends BinasciiModuleBuiltins.CrcHqxNode {

            /**
             * Field handle for the b2a0_cache head, used by the slow path's volatile read and
             * compare-and-set.
             */
            static final InlineSupport.ReferenceField<B2a0Data> B2A0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "b2a0_cache", B2a0Data.class);

            /**
             * Bit 0b1 means the cached list is active and bit 0b10 means the uncached form is;
             * both require a Long second value.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private B2a0Data b2a0_cache;
            @CompilerDirectives.CompilationFinal private IndirectCallData b2a1_indirectCallData_;

            private CrcHqxNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // The Long test comes before any cache lookup, so an argument of another type
                // never consults a library and always goes to the slow path.
                if (state_0 != 0 && arg1Value instanceof Long) {
                    long arg1Value_ = (long) arg1Value;
                    if ((state_0 & 0b1) != 0) {
                        for (B2a0Data s0_ = b2a0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                return b2a(frameValue, arg0Value, arg1Value_, s0_.indirectCallData_, s0_.bufferLib_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active b2a(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary) */) {
                        IndirectCallData indirectCallData__ = this.b2a1_indirectCallData_;
                        if (indirectCallData__ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                return b2a(frameValue, arg0Value, arg1Value_, indirectCallData__, bufferLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Same scheme as the Crc32 node: find or add one of at most three entries, otherwise
             * switch for good to the uncached library. The result is returned as a primitive long.
             */
            private long executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg1Value instanceof Long) {
                    long arg1Value_ = (long) arg1Value;
                    if ((state_0 & 0b10) == 0 /* is-not-active b2a1(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary) */) {
                        while (true) {
                            int count0_ = 0;
                            B2a0Data s0_ = (B2a0Data) B2A0_CACHE_UPDATER.getVolatile(this);
                            B2a0Data s0_original = s0_;
                            while (s0_ != null) {
                                if (s0_.bufferLib_.accepts(arg0Value)) {
                                    break;
                                }
                                count0_++;
                                s0_ = s0_.next_;
                            }
                            if (s0_ == null && count0_ < 3) {
                                s0_ = this.insert(new B2a0Data(s0_original));
                                IndirectCallData indirectCallData__ = IndirectCallData.createFor(s0_);
                                Objects.requireNonNull(indirectCallData__, "Specialization 'b2a(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.indirectCallData_ = indirectCallData__;
                                PythonBufferAccessLibrary bufferLib__1 = (PythonBufferAccessLibrary) s0_.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.create((arg0Value)));
                                Objects.requireNonNull(bufferLib__1, "Specialization 'b2a(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.bufferLib_ = bufferLib__1;
                                // A failed swap discards the new entry and restarts, because the
                                // list head it linked to is no longer current.
                                if (!B2A0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                this.state_0_ = state_0 = state_0 | 0b1 /* add-active b2a0(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary) */;
                            }
                            if (s0_ != null) {
                                return b2a(frameValue, arg0Value, arg1Value_, s0_.indirectCallData_, s0_.bufferLib_);
                            }
                            break;
                        }
                    }
                    // Uncached form: one IndirectCallData on this node and the shared uncached
                    // library; afterwards the cached list is never consulted again.
                    PythonBufferAccessLibrary bufferLib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        IndirectCallData indirectCallData__1 = IndirectCallData.createFor(this);
                        Objects.requireNonNull(indirectCallData__1, "Specialization 'b2a(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.b2a1_indirectCallData_ = indirectCallData__1;
                        bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                        this.b2a0_cache = null;
                        state_0 = state_0 & 0xfffffffe /* remove-all b2a0(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary) */;
                        this.state_0_ = state_0 = state_0 | 0b10 /* add-active b2a1(VirtualFrame, Object, long, IndirectCallData, PythonBufferAccessLibrary) */;
                        return b2a(frameValue, arg0Value, arg1Value_, indirectCallData__1, bufferLib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // Reached only for a non-Long second value. The state is unchanged, so a later
                // call with a Long still specializes normally.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 0b1)) == 0 /* is-single-active  */) {
                        B2a0Data s0_ = this.b2a0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * List entry holding call data and a per-shape buffer library; it has no factory
             * because the result is a long.
             */
            @GeneratedBy(BinasciiModuleBuiltins.CrcHqxNode.class)
            @DenyReplace
            private static final class B2a0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Child B2a0Data next_;
                @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
                @Child PythonBufferAccessLibrary bufferLib_;

                B2a0Data(B2a0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }
    }

    /**
     * Singleton factory for HexlifyNode. Its node has the B2aHex layout and calls the same static
     * BinasciiModuleBuiltins.B2aHexNode.b2a method, so the two builtins share one implementation
     * and differ only in node class and factory.
     */
    @GeneratedBy(BinasciiModuleBuiltins.HexlifyNode.class)
    static final class HexlifyNodeFactory implements NodeFactory<BinasciiModuleBuiltins.HexlifyNode> {

        private HexlifyNodeFactory() {
        }

        @Override
        public Class<BinasciiModuleBuiltins.HexlifyNode> getNodeClass() {
            return BinasciiModuleBuiltins.HexlifyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public BinasciiModuleBuiltins.HexlifyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final HexlifyNodeFactory HEXLIFY_NODE_FACTORY_INSTANCE = new HexlifyNodeFactory();

        static NodeFactory<BinasciiModuleBuiltins.HexlifyNode> getInstance() {
            return HEXLIFY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BinasciiModuleBuiltins.HexlifyNode create() {
            return new HexlifyNodeGen();
        }

        @GeneratedBy(BinasciiModuleBuiltins.HexlifyNode.class)
        static final class HexlifyNodeGen extends BinasciiModuleBuiltins.HexlifyNode {

            /**
             * Field handles for the cache list head and for the two ints in which inlined raise
             * nodes store their bits, one per entry and one on this node.
             */
            static final InlineSupport.ReferenceField<B2a0Data> B2A0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "b2a0_cache", B2a0Data.class);
            private static final InlineSupport.StateField B2A0__HEXLIFY_NODE_B2A0_STATE_0_UPDATER = InlineSupport.StateField.create(B2a0Data.lookup_(), "b2a0_state_0_");
            private static final InlineSupport.StateField STATE_0_HexlifyNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Bits 0b1 and 0b10 are the cached and uncached forms; bit 0b100 belongs to
             * INLINED_B2A1_RAISE_NODE_, so the dispatch tests mask with 0b11.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private B2a0Data b2a0_cache;
            @CompilerDirectives.CompilationFinal private IndirectCallData b2a1_indirectCallData_;
            @Child private PythonObjectFactory b2a1_factory_;
            /**
             * Child slot for the raise node inlined into the uncached form; it is written through
             * the reference field of INLINED_B2A1_RAISE_NODE_.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node b2a1_raiseNode__field1_;

            private HexlifyNodeGen() {
            }

            /**
             * Same dispatch as executeWithoutClinic below. The third value must be a boxed
             * Integer, and the first is matched against the cached libraries.
             */
            @Override
            @ExplodeLoop
            protected Object execute1(VirtualFrame frameValue, Object arg0Value,
                            Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b11) != 0 && arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    if ((state_0 & 0b1) != 0) {
                        for (B2a0Data s0_ = b2a0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                // The entry is the inlining target, so b2a reaches the raise-node
                                // fields of that entry through INLINED_B2A0_RAISE_NODE_.
                                Node inliningTarget__ = s0_;
                                return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_, INLINED_B2A0_RAISE_NODE_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */) {
                        IndirectCallData indirectCallData__ = this.b2a1_indirectCallData_;
                        if (indirectCallData__ != null) {
                            PythonObjectFactory factory__ = this.b2a1_factory_;
                            if (factory__ != null) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    Node inliningTarget__ = this;
                                    PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                    return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, indirectCallData__, bufferLib__, factory__, INLINED_B2A1_RAISE_NODE_);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Identical to execute1; both must agree, because either may be the entry point used
             * for this builtin.
             */
            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value,
                            Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b11) != 0 && arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    if ((state_0 & 0b1) != 0) {
                        for (B2a0Data s0_ = b2a0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                Node inliningTarget__ = s0_;
                                return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_, INLINED_B2A0_RAISE_NODE_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */) {
                        IndirectCallData indirectCallData__ = this.b2a1_indirectCallData_;
                        if (indirectCallData__ != null) {
                            PythonObjectFactory factory__ = this.b2a1_factory_;
                            if (factory__ != null) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    Node inliningTarget__ = this;
                                    PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                    return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, indirectCallData__, bufferLib__, factory__, INLINED_B2A1_RAISE_NODE_);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Slow path mirroring the B2aHex node: it keeps track of the inlining target for the
             * entry it finds or adds and calls the shared b2a method.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value,
                            Object arg2Value) {
                int state_0 = state_0_;
                if (arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    Node inliningTarget__ = null;
                    if ((state_0 & 0b10) == 0 /* is-not-active b2a1(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */) {
                        while (true) {
                            int count0_ = 0;
                            B2a0Data s0_ = (B2a0Data) B2A0_CACHE_UPDATER.getVolatile(this);
                            B2a0Data s0_original = s0_;
                            while (s0_ != null) {
                                if (s0_.bufferLib_.accepts(arg0Value)) {
                                    inliningTarget__ = s0_;
                                    break;
                                }
                                count0_++;
                                s0_ = s0_.next_;
                            }
                            // A new entry is only made while fewer than three exist. The entry
                            // becomes the inlining target immediately, before its fields are
                            // filled in.
                            if (s0_ == null && count0_ < 3) {
                                s0_ = this.insert(new B2a0Data(s0_original));
                                inliningTarget__ = s0_;
                                IndirectCallData indirectCallData__ = IndirectCallData.createFor(s0_);
                                Objects.requireNonNull(indirectCallData__, "Specialization 'b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.indirectCallData_ = indirectCallData__;
                                PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) s0_.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.create((arg0Value)));
                                Objects.requireNonNull(bufferLib__, "Specialization 'b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.bufferLib_ = bufferLib__;
                                PythonObjectFactory factory__ = s0_.insert(PythonObjectFactory.create());
                                Objects.requireNonNull(factory__, "Specialization 'b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.factory_ = factory__;
                                // If another thread moved the head, this round's entry, including
                                // its raise-node fields, is dropped and the walk repeats.
                                if (!B2A0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                this.state_0_ = state_0 = state_0 | 0b1 /* add-active b2a0(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */;
                            }
                            if (s0_ != null) {
                                return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_, INLINED_B2A0_RAISE_NODE_);
                            }
                            break;
                        }
                    }
                    // Uncached setup: this node becomes the inlining target, and call data and
                    // factory are published behind fences before the list is cleared and bit 0b10
                    // set.
                    PythonBufferAccessLibrary bufferLib__1 = null;
                    Node inliningTarget__1 = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        inliningTarget__1 = this;
                        IndirectCallData indirectCallData__1 = IndirectCallData.createFor(this);
                        Objects.requireNonNull(indirectCallData__1, "Specialization 'b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.b2a1_indirectCallData_ = indirectCallData__1;
                        bufferLib__1 = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                        PythonObjectFactory factory__1 = this.insert(PythonObjectFactory.create());
                        Objects.requireNonNull(factory__1, "Specialization 'b2a(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.b2a1_factory_ = factory__1;
                        this.b2a0_cache = null;
                        state_0 = state_0 & 0xfffffffe /* remove-all b2a0(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */;
                        this.state_0_ = state_0 = state_0 | 0b10 /* add-active b2a1(VirtualFrame, Object, Object, int, Node, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */;
                        return BinasciiModuleBuiltins.B2aHexNode.b2a(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__1, indirectCallData__1, bufferLib__1, factory__1, INLINED_B2A1_RAISE_NODE_);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // A non-Integer third value ends here, with null children because the values were
                // passed in directly.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // The specialization bits are masked out first. For example, state 0b101
                    // (cached plus raise-node bit) masks to 0b1, and with a single entry it is
                    // MONOMORPHIC.
                    if ((state_0 & 0b11 & (state_0 & 0b11) - 0b1) == 0 /* is-single-active  */) {
                        B2a0Data s0_ = this.b2a0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * List entry for hexlify, with the same fields as the B2aHex entry, including the
             * raise node's state int and child slot.
             */
            @GeneratedBy(BinasciiModuleBuiltins.HexlifyNode.class)
            @DenyReplace
            private static final class B2a0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Child B2a0Data next_;
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int b2a0_state_0_;
                @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
                @Child PythonBufferAccessLibrary bufferLib_;
                @Child PythonObjectFactory factory_;
                @Child @InlineSupport.UnsafeAccessedField private Node b2a0_raiseNode__field1_;

                B2a0Data(B2a0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Lookup with private access, used by the static initializers to bind the field
                 * handles of this class.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Inlined raise node for cached calls, with its state in bit 0 of each entry's
             * b2a0_state_0_ and its child in that entry's reference slot.
             */
            private static final PRaiseNode.Lazy INLINED_B2A0_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, B2A0__HEXLIFY_NODE_B2A0_STATE_0_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(B2a0Data.lookup_(), "b2a0_raiseNode__field1_", Node.class)));
            /**
             * Inlined raise node for the uncached form, with its state in bit 2 of this node's
             * state_0_, outside the two specialization bits.
             */
            private static final PRaiseNode.Lazy INLINED_B2A1_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_HexlifyNode_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "b2a1_raiseNode__field1_", Node.class)));
        }
    }

    /**
     * Singleton factory for UnhexlifyNode: one execution value, no constructor arguments,
     * empty-array-only createNode.
     */
    @GeneratedBy(BinasciiModuleBuiltins.UnhexlifyNode.class)
    static final class UnhexlifyNodeFactory implements NodeFactory<BinasciiModuleBuiltins.UnhexlifyNode> {

        private UnhexlifyNodeFactory() {
        }

        @Override
        public Class<BinasciiModuleBuiltins.UnhexlifyNode> getNodeClass() {
            return BinasciiModuleBuiltins.UnhexlifyNode.class;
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

        @Override
        public BinasciiModuleBuiltins.UnhexlifyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final UnhexlifyNodeFactory UNHEXLIFY_NODE_FACTORY_INSTANCE = new UnhexlifyNodeFactory();

        static NodeFactory<BinasciiModuleBuiltins.UnhexlifyNode> getInstance() {
            return UNHEXLIFY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BinasciiModuleBuiltins.UnhexlifyNode create() {
            return new UnhexlifyNodeGen();
        }

        @GeneratedBy(BinasciiModuleBuiltins.UnhexlifyNode.class)
        static final class UnhexlifyNodeGen extends BinasciiModuleBuiltins.UnhexlifyNode {

            /**
             * Field handle for the a2b0_cache head, used for lock-free publication of new entries.
             */
            static final InlineSupport.ReferenceField<A2b0Data> A2B0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "a2b0_cache", A2b0Data.class);

            /**
             * Bit 0b1 marks the cached list as active and 0b10 the uncached form; no other bits
             * are used in this node.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private A2b0Data a2b0_cache;
            @CompilerDirectives.CompilationFinal private IndirectCallData a2b1_indirectCallData_;
            @Child private PythonObjectFactory a2b1_factory_;

            private UnhexlifyNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value) {
                // The argument has no type guard, so once any form is active the only question is
                // whether an entry's library accepts the value.
                int state_0 = state_0_;
                if (state_0 != 0) {
                    if ((state_0 & 0b1) != 0) {
                        for (A2b0Data s0_ = a2b0_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                return a2b(frameValue, arg0Value, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */) {
                        IndirectCallData indirectCallData__ = this.a2b1_indirectCallData_;
                        if (indirectCallData__ != null) {
                            PythonObjectFactory factory__ = this.a2b1_factory_;
                            if (factory__ != null) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                    return a2b(frameValue, arg0Value, indirectCallData__, bufferLib__, factory__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                // A miss invalidates compiled code before the state or caches change, because both
                // are compilation-final.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Same decision as the hex decoding node: reuse an accepting entry, add one while
             * fewer than three exist, otherwise switch for good to the uncached library. The
             * method always ends in a2b.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b10) == 0 /* is-not-active a2b1(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */) {
                    while (true) {
                        int count0_ = 0;
                        A2b0Data s0_ = (A2b0Data) A2B0_CACHE_UPDATER.getVolatile(this);
                        A2b0Data s0_original = s0_;
                        while (s0_ != null) {
                            if (s0_.bufferLib_.accepts(arg0Value)) {
                                break;
                            }
                            count0_++;
                            s0_ = s0_.next_;
                        }
                        // Limit of three: with three entries that do not accept the argument,
                        // count0_ is 3, nothing is added, and the uncached setup follows.
                        if (s0_ == null && count0_ < 3) {
                            s0_ = this.insert(new A2b0Data(s0_original));
                            IndirectCallData indirectCallData__ = IndirectCallData.createFor(s0_);
                            Objects.requireNonNull(indirectCallData__, "Specialization 'a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.indirectCallData_ = indirectCallData__;
                            PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) s0_.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.create((arg0Value)));
                            Objects.requireNonNull(bufferLib__, "Specialization 'a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.bufferLib_ = bufferLib__;
                            PythonObjectFactory factory__ = s0_.insert(PythonObjectFactory.create());
                            Objects.requireNonNull(factory__, "Specialization 'a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.factory_ = factory__;
                            // A failed swap restarts the search so that entries added concurrently
                            // are not lost.
                            if (!A2B0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                continue;
                            }
                            this.state_0_ = state_0 = state_0 | 0b1 /* add-active a2b0(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                        }
                        if (s0_ != null) {
                            return a2b(frameValue, arg0Value, s0_.indirectCallData_, s0_.bufferLib_, s0_.factory_);
                        }
                        break;
                    }
                }
                // Uncached setup: call data and factory go on this node, the list head is cleared
                // and bit 0b1 dropped, leaving bit 0b10.
                PythonBufferAccessLibrary bufferLib__1 = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    IndirectCallData indirectCallData__1 = IndirectCallData.createFor(this);
                    Objects.requireNonNull(indirectCallData__1, "Specialization 'a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.a2b1_indirectCallData_ = indirectCallData__1;
                    bufferLib__1 = (PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                    PythonObjectFactory factory__1 = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__1, "Specialization 'a2b(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.a2b1_factory_ = factory__1;
                    this.a2b0_cache = null;
                    state_0 = state_0 & 0xfffffffe /* remove-all a2b0(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active a2b1(VirtualFrame, Object, IndirectCallData, PythonBufferAccessLibrary, PythonObjectFactory) */;
                    return a2b(frameValue, arg0Value, indirectCallData__1, bufferLib__1, factory__1);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 0b1)) == 0 /* is-single-active  */) {
                        A2b0Data s0_ = this.a2b0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * List entry for unhexlify, holding call data, per-shape buffer library and object
             * factory.
             */
            @GeneratedBy(BinasciiModuleBuiltins.UnhexlifyNode.class)
            @DenyReplace
            private static final class A2b0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Child A2b0Data next_;
                @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
                @Child PythonBufferAccessLibrary bufferLib_;
                @Child PythonObjectFactory factory_;

                A2b0Data(A2b0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }
    }

    /**
     * Library factories resolved once at class initialization and shared by every node in this
     * file. create(receiver) gives a library made for that receiver's shape, and getUncached gives
     * a shared one that works for any receiver.
     */
    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Dispatches one argument among five cases: buffer holders go to doObject, TruffleStrings to
     * asciiString or nonAsciiString, PString to string, and anything else to error. State bits:
     * 0b1 and 0b10 are the cached and uncached doObject forms, 0b100 asciiString, 0b10000
     * nonAsciiString, 0b1000000 string and 0b10000000 error. Bits 0b1000 and 0b100000 only mark
     * that the ASCII and non-ASCII guards were set up.
     */
    @GeneratedBy(BinasciiModuleBuiltins.AsciiBufferConverter.class)
    static final class AsciiBufferConverterNodeGen extends BinasciiModuleBuiltins.AsciiBufferConverter {

        /**
         * Field handle for the head of the doObject cache list, whose entries each hold an acquire
         * library made for one receiver shape.
         */
        static final InlineSupport.ReferenceField<Object0Data> OBJECT0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "object0_cache", Object0Data.class);
        /**
         * Layout of string_state_0_ inside StringData: bits 0 to 7 belong to the inlined
         * CastToTruffleStringNode, bits 8 and 9 to the condition profile, and bit 10 to the
         * inlined raise node.
         */
        private static final InlineSupport.StateField STRING__ASCII_BUFFER_CONVERTER_STRING_STATE_0_UPDATER = InlineSupport.StateField.create(StringData.lookup_(), "string_state_0_");
        /**
         * Inlined cast node whose state and two child slots live in the StringData instance passed
         * as inlining target, so the string specialization needs no separate cast child here.
         */
        private static final CastToTruffleStringNode INLINED_STRING_CAST_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, STRING__ASCII_BUFFER_CONVERTER_STRING_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(StringData.lookup_(), "string_cast__field1_", Node.class), InlineSupport.ReferenceField.create(StringData.lookup_(), "string_cast__field2_", Node.class)));
        private static final InlinedConditionProfile INLINED_STRING_ASCII_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STRING__ASCII_BUFFER_CONVERTER_STRING_STATE_0_UPDATER.subUpdater(8, 2)));
        private static final PRaiseNode.Lazy INLINED_STRING_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STRING__ASCII_BUFFER_CONVERTER_STRING_STATE_0_UPDATER.subUpdater(10, 1), InlineSupport.ReferenceField.create(StringData.lookup_(), "string_raiseNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Shared between asciiString, nonAsciiString, string and the fallback guard. The first
         * specialization that needs it creates it, and later ones reuse the same node.
         */
        @Child private TruffleString.GetCodeRangeNode getCodeRange;
        /**
         * Shared between nonAsciiString and error, created on first use by whichever of the two
         * specializes first.
         */
        @Child private PRaiseNode raiseNode;
        @Child @InlineSupport.UnsafeAccessedField private Object0Data object0_cache;
        @CompilerDirectives.CompilationFinal private IndirectCallData object1_indirectCallData_;
        /**
         * Holds the inlined state for the string specialization. It is set once together with bit
         * 0b1000000, and the fast path skips the case while it is null.
         */
        @Child private StringData string_cache;

        private AsciiBufferConverterNodeGen() {
        }

        /**
         * Checks whether no other specialization applies, so that the error fallback may run.
         */
        private boolean fallbackGuard_(final int state_0, final Object arg0Value) {
            // While the uncached doObject form is inactive, an argument with a buffer rules out
            // the fallback. hasBuffer is asked of the uncached library so that no cached entry is
            // needed.
            if ((state_0 & 0b10) == 0 /* is-not-active object1 */ && PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached().hasBuffer(arg0Value)) {
                return false;
            }
            // For a TruffleString every path returns false: an ASCII string, an unset marker or a
            // missing GetCodeRangeNode stops at the first test, and a non-ASCII string fails the
            // second, so error never claims a TruffleString.
            if ((arg0Value instanceof TruffleString)) {
                TruffleString arg0Value_ = (TruffleString) arg0Value;
                com.oracle.truffle.api.strings.TruffleString.GetCodeRangeNode getCodeRange_ = this.getCodeRange;
                if ((state_0 & 0b1000) == 0 || getCodeRange_ == null || PGuards.isAscii(arg0Value_, getCodeRange_)) {
                    return false;
                }
                arg0Value_ = (TruffleString) arg0Value;
                getCodeRange_ = this.getCodeRange;
                if ((state_0 & 0b100000) == 0 || getCodeRange_ == null || !PGuards.isAscii(arg0Value_, getCodeRange_)) {
                    return false;
                }
            }
            // A PString is not a fallback while the string specialization is still inactive.
            if ((state_0 & 0b1000000) == 0 /* is-not-exclude string */ && (arg0Value instanceof PString)) {
                return false;
            }
            return true;
        }

        @Override
        @ExplodeLoop
        public Object execute(VirtualFrame frameValue, Object arg0Value) {
            // The mask 0b11010111 (215) keeps the six active-specialization bits and leaves out
            // the guard markers 0b1000 and 0b100000, so the markers alone never count as
            // specialized.
            int state_0 = state_0_;
            if ((state_0 & 0b11010111) != 0) {
                if ((state_0 & 0b11) != 0 /* is-active object0(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary) || object1(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary) */) {
                    if ((state_0 & 0b1) != 0 /* is-active object0(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary) */) {
                        for (Object0Data s0_ = this.object0_cache; s0_ != null; s0_ = s0_.next_) {
                            // Both accepts and hasBuffer must hold. An entry whose library matches
                            // the argument's shape does not claim an object that exposes no
                            // buffer.
                            if (s0_.acquireLib_.accepts(arg0Value) && s0_.acquireLib_.hasBuffer(arg0Value)) {
                                return doObject(frameValue, arg0Value, s0_.indirectCallData_, s0_.acquireLib_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active object1(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary) */) {
                        // The uncached acquire library has no parent node, so this node stands in
                        // as the encapsulating node and is swapped back out in finally.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            IndirectCallData indirectCallData__ = this.object1_indirectCallData_;
                            if (indirectCallData__ != null) {
                                PythonBufferAcquireLibrary acquireLib__ = (PythonBufferAcquireLibrary) PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached();
                                // Without a buffer the argument falls through to the string and
                                // error cases below rather than to doObject.
                                if (acquireLib__.hasBuffer(arg0Value)) {
                                    return doObject(frameValue, arg0Value, indirectCallData__, acquireLib__);
                                }
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // The ASCII and non-ASCII string specializations share the GetCodeRangeNode and
                // are tested in that order; each re-checks its guard with the shared node.
                if ((state_0 & 0b10100) != 0 /* is-active asciiString(TruffleString, GetCodeRangeNode) || nonAsciiString(TruffleString, GetCodeRangeNode, PRaiseNode) */ && (arg0Value instanceof TruffleString)) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    if ((state_0 & 0b100) != 0 /* is-active asciiString(TruffleString, GetCodeRangeNode) */) {
                        com.oracle.truffle.api.strings.TruffleString.GetCodeRangeNode getCodeRange_ = this.getCodeRange;
                        if (getCodeRange_ != null && PGuards.isAscii(arg0Value_, getCodeRange_)) {
                            return asciiString(arg0Value_, getCodeRange_);
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active nonAsciiString(TruffleString, GetCodeRangeNode, PRaiseNode) */) {
                        com.oracle.truffle.api.strings.TruffleString.GetCodeRangeNode getCodeRange_1__ = this.getCodeRange;
                        if (getCodeRange_1__ != null) {
                            PRaiseNode raiseNode__ = this.raiseNode;
                            // nonAsciiString needs both shared nodes in place; if either is still
                            // null, the call falls to the slow path, which creates it.
                            if (raiseNode__ != null && !PGuards.isAscii(arg0Value_, getCodeRange_1__)) {
                                return nonAsciiString(arg0Value_, getCodeRange_1__, raiseNode__);
                            }
                        }
                    }
                }
                if ((state_0 & 0b1000000) != 0 /* is-active string(PString, Node, CastToTruffleStringNode, GetCodeRangeNode, InlinedConditionProfile, Lazy) */ && (arg0Value instanceof PString)) {
                    PString arg0Value_ = (PString) arg0Value;
                    StringData s4_ = this.string_cache;
                    if (s4_ != null) {
                        com.oracle.truffle.api.strings.TruffleString.GetCodeRangeNode getCodeRangeNode__ = this.getCodeRange;
                        if (getCodeRangeNode__ != null) {
                            // The StringData instance is the inlining target, so the inlined cast,
                            // profile and raise node keep their state in its fields.
                            Node inliningTarget__ = s4_;
                            return string(arg0Value_, inliningTarget__, INLINED_STRING_CAST_, getCodeRangeNode__, INLINED_STRING_ASCII_PROFILE_, INLINED_STRING_RAISE_NODE_);
                        }
                    }
                }
                // error is tried last, and only when fallbackGuard_ confirms that no earlier case
                // claims the value.
                if ((state_0 & 0b10000000) != 0 /* is-active error(Object, PRaiseNode) */) {
                    PRaiseNode raiseNode__1 = this.raiseNode;
                    if (raiseNode__1 != null && fallbackGuard_(state_0, arg0Value)) {
                        return error(arg0Value, raiseNode__1);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value);
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
            // The slow path tests cases in a fixed order: cached doObject, uncached doObject,
            // ASCII TruffleString, non-ASCII TruffleString, PString, and finally error. The first
            // matching case sets its bit and returns.
            int state_0 = state_0_;
            if ((state_0 & 0b10) == 0 /* is-not-active object1(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary) */) {
                while (true) {
                    int count0_ = 0;
                    Object0Data s0_ = (Object0Data) OBJECT0_CACHE_UPDATER.getVolatile(this);
                    Object0Data s0_original = s0_;
                    while (s0_ != null) {
                        if (s0_.acquireLib_.accepts(arg0Value) && s0_.acquireLib_.hasBuffer(arg0Value)) {
                            break;
                        }
                        count0_++;
                        s0_ = s0_.next_;
                    }
                    // A library is created and inserted for the argument before its buffer is
                    // checked. An entry is added only if the argument has a buffer and fewer than
                    // PythonOptions.getCallSiteInlineCacheMaxDepth() entries exist, so this list
                    // limit comes from an option, not the fixed three of the builtin nodes.
                    if (s0_ == null) {
                        PythonBufferAcquireLibrary acquireLib__ = this.insert((PythonBufferAcquireLibrary) PYTHON_BUFFER_ACQUIRE_LIBRARY_.create((arg0Value)));
                        if (acquireLib__.hasBuffer(arg0Value) && count0_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                            s0_ = this.insert(new Object0Data(s0_original));
                            IndirectCallData indirectCallData__ = IndirectCallData.createFor(s0_);
                            Objects.requireNonNull(indirectCallData__, "Specialization 'doObject(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.indirectCallData_ = indirectCallData__;
                            Objects.requireNonNull(s0_.insert(acquireLib__), "Specialization 'doObject(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary)' cache 'acquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.acquireLib_ = acquireLib__;
                            // A lost compare-and-set restarts the walk; the new entry is dropped,
                            // while the library inserted above stays a child of this node.
                            if (!OBJECT0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                continue;
                            }
                            this.state_0_ = state_0 = state_0 | 0b1 /* add-active object0(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary) */;
                        }
                    }
                    if (s0_ != null) {
                        return doObject(frameValue, arg0Value, s0_.indirectCallData_, s0_.acquireLib_);
                    }
                    break;
                }
            }
            // Reached when the cached form cannot serve the argument. If it still has a buffer,
            // the list is replaced by the uncached form; otherwise control goes on to the string
            // cases without changing state.
            PythonBufferAcquireLibrary acquireLib__1 = null;
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                acquireLib__1 = (PythonBufferAcquireLibrary) PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached();
                if (acquireLib__1.hasBuffer(arg0Value)) {
                    IndirectCallData indirectCallData__1 = IndirectCallData.createFor(this);
                    Objects.requireNonNull(indirectCallData__1, "Specialization 'doObject(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.object1_indirectCallData_ = indirectCallData__1;
                    this.object0_cache = null;
                    state_0 = state_0 & 0xfffffffe /* remove-all object0(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary) */;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active object1(VirtualFrame, Object, IndirectCallData, PythonBufferAcquireLibrary) */;
                    return doObject(frameValue, arg0Value, indirectCallData__1, acquireLib__1);
                }
            } finally {
                encapsulating_.set(prev_);
            }
            // The shared GetCodeRangeNode is created on first use, and marker bit 0b1000 records
            // that asciiString's guard has been evaluated with it.
            if ((arg0Value instanceof TruffleString)) {
                TruffleString arg0Value_ = (TruffleString) arg0Value;
                com.oracle.truffle.api.strings.TruffleString.GetCodeRangeNode getCodeRange_ = this.getCodeRange;
                if (getCodeRange_ == null) {
                    getCodeRange_ = this.insert(TruffleString.GetCodeRangeNode.create());
                    if (getCodeRange_ == null) {
                        throw new IllegalStateException("Specialization 'asciiString(TruffleString, GetCodeRangeNode)' contains a shared cache with name 'getCodeRangeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The shared field is filled only if still null, behind a fence, so an existing
                // node is never replaced.
                if ((state_0 & 0b1000) == 0 /* is-not-exclude asciiString */) {
                    if (this.getCodeRange == null) {
                        VarHandle.storeStoreFence();
                        this.getCodeRange = getCodeRange_;
                    }
                    state_0 = state_0 | 0b1000 /* add-exclude asciiString */;
                }
                // An ASCII string activates bit 0b100. The write to state_0_ also carries the
                // marker bits gathered so far in the local state.
                if (PGuards.isAscii(arg0Value_, getCodeRange_)) {
                    if (this.getCodeRange == null) {
                        VarHandle.storeStoreFence();
                        this.getCodeRange = getCodeRange_;
                    }
                    this.state_0_ = state_0 = state_0 | 0b100 /* add-active asciiString(TruffleString, GetCodeRangeNode) */;
                    return asciiString(arg0Value_, getCodeRange_);
                }
                // Non-ASCII case: the shared node is reused, marker 0b100000 added, and
                // nonAsciiString also gets the shared raise node.
                getCodeRange_ = this.getCodeRange;
                if (getCodeRange_ == null) {
                    getCodeRange_ = this.insert(TruffleString.GetCodeRangeNode.create());
                    if (getCodeRange_ == null) {
                        throw new IllegalStateException("Specialization 'nonAsciiString(TruffleString, GetCodeRangeNode, PRaiseNode)' contains a shared cache with name 'getCodeRangeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if ((state_0 & 0b100000) == 0 /* is-not-exclude nonAsciiString */) {
                    if (this.getCodeRange == null) {
                        VarHandle.storeStoreFence();
                        this.getCodeRange = getCodeRange_;
                    }
                    state_0 = state_0 | 0b100000 /* add-exclude nonAsciiString */;
                }
                if (!PGuards.isAscii(arg0Value_, getCodeRange_)) {
                    if (this.getCodeRange == null) {
                        VarHandle.storeStoreFence();
                        this.getCodeRange = getCodeRange_;
                    }
                    // The raise node is created only if no earlier specialization stored one, and
                    // it is published behind a fence like the code-range node.
                    PRaiseNode raiseNode__ = this.raiseNode;
                    if (raiseNode__ == null) {
                        raiseNode__ = this.insert(PRaiseNode.create());
                        if (raiseNode__ == null) {
                            throw new IllegalStateException("Specialization 'nonAsciiString(TruffleString, GetCodeRangeNode, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.raiseNode == null) {
                        VarHandle.storeStoreFence();
                        this.raiseNode = raiseNode__;
                    }
                    this.state_0_ = state_0 = state_0 | 0b10000 /* add-active nonAsciiString(TruffleString, GetCodeRangeNode, PRaiseNode) */;
                    return nonAsciiString(arg0Value_, getCodeRange_, raiseNode__);
                }
            }
            // PString case: a fresh StringData holds the inlined cast, profile and raise-node
            // state. The shared GetCodeRangeNode is reused if present, or else created as a child
            // of the StringData and then also stored in the shared field.
            Node inliningTarget__ = null;
            if ((arg0Value instanceof PString)) {
                PString arg0Value_ = (PString) arg0Value;
                inliningTarget__ = this.insert(new StringData());
                com.oracle.truffle.api.strings.TruffleString.GetCodeRangeNode getCodeRangeNode__shared = this.getCodeRange;
                com.oracle.truffle.api.strings.TruffleString.GetCodeRangeNode getCodeRangeNode__;
                if (getCodeRangeNode__shared != null) {
                    getCodeRangeNode__ = getCodeRangeNode__shared;
                } else {
                    getCodeRangeNode__ = ((StringData) inliningTarget__).insert(TruffleString.GetCodeRangeNode.create());
                    if (getCodeRangeNode__ == null) {
                        throw new IllegalStateException("Specialization 'string(PString, Node, CastToTruffleStringNode, GetCodeRangeNode, InlinedConditionProfile, Lazy)' contains a shared cache with name 'getCodeRangeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.getCodeRange == null) {
                    this.getCodeRange = getCodeRangeNode__;
                }
                // Fence before publishing string_cache, so the fast path never reads a StringData
                // whose children are not yet in place.
                VarHandle.storeStoreFence();
                this.string_cache = (StringData) inliningTarget__;
                this.state_0_ = state_0 = state_0 | 0b1000000 /* add-active string(PString, Node, CastToTruffleStringNode, GetCodeRangeNode, InlinedConditionProfile, Lazy) */;
                return string(arg0Value_, inliningTarget__, INLINED_STRING_CAST_, getCodeRangeNode__, INLINED_STRING_ASCII_PROFILE_, INLINED_STRING_RAISE_NODE_);
            }
            // Everything not claimed above goes to error, which reuses the shared raise node or
            // creates and publishes it.
            PRaiseNode raiseNode__shared = this.raiseNode;
            PRaiseNode raiseNode__1;
            if (raiseNode__shared != null) {
                raiseNode__1 = raiseNode__shared;
            } else {
                raiseNode__1 = this.insert(PRaiseNode.create());
                if (raiseNode__1 == null) {
                    throw new IllegalStateException("Specialization 'error(Object, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.raiseNode == null) {
                VarHandle.storeStoreFence();
                this.raiseNode = raiseNode__1;
            }
            this.state_0_ = state_0 = state_0 | 0b10000000 /* add-active error(Object, PRaiseNode) */;
            return error(arg0Value, raiseNode__1);
        }

        @Override
        public NodeCost getCost() {
            // Uses the same six-bit mask as execute. For example, state 0b1100, asciiString plus
            // its marker, masks to 0b100: one active bit and no cache list, so the cost is
            // MONOMORPHIC.
            int state_0 = state_0_;
            if ((state_0 & 0b11010111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & 0b11010111 & (state_0 & 0b11010111) - 0b1) == 0 /* is-single-active  */) {
                    Object0Data s0_ = this.object0_cache;
                    if (s0_ == null || s0_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Each call returns a new, unspecialized converter. This is the converter's only
         * construction path, since it has no NodeFactory in getFactories.
         */
        @NeverDefault
        public static BinasciiModuleBuiltins.AsciiBufferConverter create() {
            return new BinasciiModuleBuiltinsFactory.AsciiBufferConverterNodeGen();
        }

        /**
         * Entry of the doObject cache list: call data plus an acquire library made for one
         * receiver shape.
         */
        @GeneratedBy(BinasciiModuleBuiltins.AsciiBufferConverter.class)
        @DenyReplace
        private static final class Object0Data extends Node implements DSLSupport.SpecializationDataNode {

            @Child Object0Data next_;
            @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
            @Child PythonBufferAcquireLibrary acquireLib_;

            Object0Data(Object0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }

        /**
         * Holder for the inlined nodes of the string specialization, with one state int and three
         * child slots addressed through the static field handles above.
         */
        @GeneratedBy(BinasciiModuleBuiltins.AsciiBufferConverter.class)
        @DenyReplace
        private static final class StringData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int string_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node string_cast__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node string_cast__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node string_raiseNode__field1_;

            StringData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Lookup with access to this class's private fields, which the static initializers
             * need to bind string_state_0_ and the child slots.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }

    /**
     * Returns the eight builtin factories in a fixed order; the converter node is not among them.
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(
                        A2bBase64NodeFactory.getInstance(),
                        A2bHexNodeFactory.getInstance(),
                        B2aBase64NodeFactory.getInstance(),
                        B2aHexNodeFactory.getInstance(),
                        Crc32NodeFactory.getInstance(),
                        CrcHqxNodeFactory.getInstance(),
                        HexlifyNodeFactory.getInstance(),
                        UnhexlifyNodeFactory.getInstance());
    }
}
