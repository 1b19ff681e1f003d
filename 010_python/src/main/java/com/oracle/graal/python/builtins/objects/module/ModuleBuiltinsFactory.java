/*
 * Builds the executable nodes for four module builtins: the module initializer, dir, the dict
 * getter and attribute lookup. Each factory is a singleton that creates a fresh node per call.
 * Each node records its active specializations as bits in state_. On every call, execute tests
 * those bits and the argument types, and runs the matching variant directly. On a miss it
 * deoptimizes and calls executeAndSpecialize, which takes the node lock, creates cached children,
 * updates the bits and runs the variant. Library-backed variants start with a receiver-bound
 * library and switch permanently to a per-call uncached library, recorded in exclude_, once a
 * second receiver kind appears.
 */
package com.oracle.graal.python.builtins.objects.module;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.object.ObjectBuiltins;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.builtins.ListNodes;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.expression.CoerceToBooleanNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds the four factories plus two LibraryFactory statics that every node here uses to create
 * cached, dispatched or uncached library instances; getFactories exposes the factories as one
 * list.
 */
@GeneratedBy(ModuleBuiltins.class)
public final class ModuleBuiltinsFactory {

    /**
     * Creates module-initializer nodes from an array of argument-reading nodes; only the single
     * instance below exists, since the constructor is private.
     */
    @GeneratedBy(ModuleBuiltins.ModuleNode.class)
    public static final class ModuleNodeFactory implements NodeFactory<ModuleBuiltins.ModuleNode> {

        private static final ModuleNodeFactory ModuleNodeFactoryInstance = new ModuleNodeFactory();

        @GeneratedBy(ModuleBuiltins.ModuleNode.class)
        public static final class ModuleNodeGen extends ModuleBuiltins.ModuleNode {

            /**
             * Bit 0 means the receiver-bound library variant is active and bit 1 means the
             * uncached-library variant is active. Bits 2 and 3 hold the string-cast code returned
             * by specializeImplicitString. The field is compilation-final, so compiled code folds
             * it as a constant and must be invalidated before it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 set means the receiver-bound variant has been given up for good, so
             * executeAndSpecialize never rebuilds module0_cache again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Children for the receiver-bound variant; non-null only while state bit 0 is set, and
             * cleared when the uncached variant takes over.
             */
            @Node.Child private Module0Data module0_cache;
            /**
             * Children for the uncached-library variant; replaced by a new holder each time that
             * branch of executeAndSpecialize runs.
             */
            @Node.Child private Module1Data module1_cache;

            // module()
            @GeneratedBy(ModuleBuiltins.ModuleNode.class)
            private static final class Module0Data extends Node {

                @Node.Child WriteAttributeToObjectNode writeName_;
                @Node.Child WriteAttributeToObjectNode writeDoc_;
                @Node.Child WriteAttributeToObjectNode writePackage_;
                @Node.Child WriteAttributeToObjectNode writeLoader_;
                @Node.Child WriteAttributeToObjectNode writeSpec_;
                @Node.Child PythonObjectLibrary lib_;

                Module0Data() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own, so cost reporting for the tree comes only from
                    // the owning node's getCost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the owning node can adopt each child into
                    // this holder while filling it, before the holder is published in
                    // module0_cache.
                    return super.insert(node);
                }
            }

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;

            /**
             * Takes the first three array entries and ignores any others; a null or shorter array
             * leaves the missing slots null.
             */
            private ModuleNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a fresh array on every call, so a caller changing the array does not
                // change the node's children.
                ReadArgumentNode[] result = new ReadArgumentNode[3];
                result[0] = this.arguments0_;
                result[1] = this.arguments1_;
                result[2] = this.arguments2_;
                return result;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the volatile state once, so every check in this call sees the same
                // snapshot even if another thread specializes concurrently.
                int state = state_;
                // All three arguments are evaluated before any type test, so each argument node
                // runs exactly once per call whichever branch is taken later.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                if ((state & 0b11) != 0 /* is-active module(PythonModule, String, Object) */ && arguments0Value_ instanceof PythonModule) {
                    PythonModule arguments0Value__ = (PythonModule) arguments0Value_;
                    // Shifting bits 2 and 3 down gives the cast code recorded during
                    // specialization, so only that conversion is attempted here. For example,
                    // state 0b0101 gives (0b0101 & 0b1100) >>> 2 = 1.
                    if (PythonArithmeticTypesGen.isImplicitString((state & 0b1100) >>> 2, arguments1Value_)) {
                        String arguments1Value__ = PythonArithmeticTypesGen.asImplicitString((state & 0b1100) >>> 2, arguments1Value_);
                        if ((state & 0b1)/* is-active module(PythonModule, String, Object) (0) */ != 0) {
                            Module0Data s1_ = this.module0_cache;
                            // The cached library only serves receivers it accepts; a rejected
                            // receiver falls through to the uncached variant or to specialization.
                            if (s1_ != null && (s1_.lib_.accepts(arguments0Value__))) {
                                return module(arguments0Value__, arguments1Value__, arguments2Value_, s1_.writeName_, s1_.writeDoc_, s1_.writePackage_, s1_.writeLoader_, s1_.writeSpec_, s1_.lib_);
                            }
                        }
                        if ((state & 0b10)/* is-active module(PythonModule, String, Object) (1) */ != 0) {
                            Module1Data s2_ = this.module1_cache;
                            if (s2_ != null) {
                                // The uncached variant goes through a boundary method, so the
                                // per-call library lookup is never compiled into this method.
                                return module1Boundary(state, s2_, arguments0Value__, arguments1Value__, arguments2Value_);
                            }
                        }
                    }
                }
                // Any miss invalidates the compiled code before the state is changed, so no
                // compiled code keeps running on a stale constant state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Runs the initializer with a library fetched for this exact receiver. The method sets
             * this node as the encapsulating node for the duration of the call, so uncached
             * library code can locate a node, and restores the previous one in finally even if
             * module throws.
             */
            @CompilerDirectives.TruffleBoundary
            private Object module1Boundary(int state, Module1Data s2_, PythonModule arguments0Value__, String arguments1Value__, Object arguments2Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    // A new uncached library is looked up on every call, while the attribute
                    // writers still come from the cached Module1Data.
                    PythonObjectLibrary lib__ = ModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached(arguments0Value__);
                    return module(arguments0Value__, arguments1Value__, arguments2Value_, s2_.writeName_, s2_.writeDoc_, s2_.writePackage_, s2_.writeLoader_, s2_.writeSpec_, lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Runs under the node lock, so concurrent specializations do not interleave their
             * state and cache writes. Each success path releases the lock before calling module,
             * so the initializer never runs while the lock is held.
             */
            private PNone executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arguments0Value instanceof PythonModule) {
                        PythonModule arguments0Value_ = (PythonModule) arguments0Value;
                        int stringCast1;
                        // A zero result means the second argument has no implicit string
                        // conversion, and control falls to the final exception. A non-zero code is
                        // both used for the conversion here and stored in state bits 2 and 3.
                        if ((stringCast1 = PythonArithmeticTypesGen.specializeImplicitString(arguments1Value)) != 0) {
                            String arguments1Value_ = PythonArithmeticTypesGen.asImplicitString(stringCast1, arguments1Value);
                            // The receiver-bound variant is considered only until exclude bit 0 is
                            // set.
                            if ((exclude & 0b1)/* is-not-excluded module(PythonModule, String, Object) (0) */ == 0) {
                                Module0Data s1_ = this.module0_cache;
                                boolean Module0_duplicateFound_ = false;
                                // The existing cached holder is reused when it is active and its
                                // library accepts this receiver.
                                if ((state & 0b1)/* is-active module(PythonModule, String, Object) (0) */ != 0 && (s1_.lib_.accepts(arguments0Value_))) {
                                    Module0_duplicateFound_ = true;
                                }
                                if (!Module0_duplicateFound_) {
                                    // There is only one receiver-bound holder. If it is active but
                                    // rejects this receiver, no new one is made, and control
                                    // reaches the uncached block below, which excludes the bound
                                    // variant.
                                    if ((state & 0b1) == 0) {
                                        s1_ = this.insert(new Module0Data());
                                        s1_.writeName_ = s1_.insertAccessor(WriteAttributeToObjectNode.create());
                                        s1_.writeDoc_ = s1_.insertAccessor(WriteAttributeToObjectNode.create());
                                        s1_.writePackage_ = s1_.insertAccessor(WriteAttributeToObjectNode.create());
                                        s1_.writeLoader_ = s1_.insertAccessor(WriteAttributeToObjectNode.create());
                                        s1_.writeSpec_ = s1_.insertAccessor(WriteAttributeToObjectNode.create());
                                        s1_.lib_ = s1_.insertAccessor(ModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arguments0Value_));
                                        // The holder is published before the state bit is set, so
                                        // a thread that sees bit 0 finds a filled module0_cache.
                                        this.module0_cache = s1_;
                                        state |= stringCast1 << 2 /* set-implicit-state module(PythonModule, String, Object) (0) */;
                                        state |= 1 /* add-active module(PythonModule, String, Object) (0) */;
                                        state_ = state;
                                        Module0_duplicateFound_ = true;
                                    }
                                } else {
                                    // On reuse, the cast code for this call is ORed into bits 2
                                    // and 3 as well, so the fast path also accepts this string
                                    // form next time.
                                    state |= stringCast1 << 2 /* set-implicit-state module(PythonModule, String, Object) (0) */;
                                    state |= 1 /* add-active module(PythonModule, String, Object) (0) */;
                                    state_ = state;
                                }
                                if (Module0_duplicateFound_) {
                                    // Clearing hasLock after unlocking stops the finally block
                                    // from unlocking a second time.
                                    lock.unlock();
                                    hasLock = false;
                                    return module(arguments0Value_, arguments1Value_, arguments2Value, s1_.writeName_, s1_.writeDoc_, s1_.writePackage_, s1_.writeLoader_, s1_.writeSpec_, s1_.lib_);
                                }
                            }
                            {
                                // Reached when the bound variant is excluded, or when it is active
                                // but rejects this receiver; from here on every call fetches its
                                // library uncached.
                                PythonObjectLibrary lib__ = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    Module1Data s2_ = this.insert(new Module1Data());
                                    s2_.writeName_ = s2_.insertAccessor(WriteAttributeToObjectNode.create());
                                    s2_.writeDoc_ = s2_.insertAccessor(WriteAttributeToObjectNode.create());
                                    s2_.writePackage_ = s2_.insertAccessor(WriteAttributeToObjectNode.create());
                                    s2_.writeLoader_ = s2_.insertAccessor(WriteAttributeToObjectNode.create());
                                    s2_.writeSpec_ = s2_.insertAccessor(WriteAttributeToObjectNode.create());
                                    lib__ = ModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached(arguments0Value_);
                                    this.module1_cache = s2_;
                                    // Sets the exclusion bit, drops module0_cache and clears bit 0
                                    // in one locked step, so the fast path only ever uses the
                                    // uncached variant afterwards. For example, state 0b0101 with
                                    // cast code 1 becomes 0b0110.
                                    exclude_ = exclude |= 1 /* add-excluded module(PythonModule, String, Object) (0) */;
                                    this.module0_cache = null;
                                    state &= ~(0b1 /* remove-active module(PythonModule, String, Object) (0) */);
                                    state |= stringCast1 << 2 /* set-implicit-state module(PythonModule, String, Object) (1) */;
                                    state_ = state |= 0b10 /* add-active module(PythonModule, String, Object) (1) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return module(arguments0Value_, arguments1Value_, arguments2Value, s2_.writeName_, s2_.writeDoc_, s2_.writePackage_, s2_.writeLoader_, s2_.writeSpec_, lib__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Reached when the first argument is not a PythonModule or the second has no
                    // string conversion. The exception carries the three argument nodes and their
                    // values.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
                } finally {
                    // Releases the lock only on paths that did not release it already, including
                    // when creating a child node throws.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only bits 0 and 1 count as specializations; the cast bits are masked off. For
                // example, state 0b0110 leaves 0b10, and 0b10 & 0b01 == 0, so the node reports
                // MONOMORPHIC.
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & ((state & 0b11) - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            // module()
            @GeneratedBy(ModuleBuiltins.ModuleNode.class)
            private static final class Module1Data extends Node {

                @Node.Child WriteAttributeToObjectNode writeName_;
                @Node.Child WriteAttributeToObjectNode writeDoc_;
                @Node.Child WriteAttributeToObjectNode writePackage_;
                @Node.Child WriteAttributeToObjectNode writeLoader_;
                @Node.Child WriteAttributeToObjectNode writeSpec_;

                Module1Data() {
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
         * Private so that getInstance returns the only instance.
         */
        private ModuleNodeFactory() {
        }

        @Override
        public java.lang.Class<ModuleBuiltins.ModuleNode> getNodeClass() {
            return ModuleBuiltins.ModuleNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares three ReadArgumentNode children, matching the three fields the node reads
            // in execute.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<java.util.List<Class<?>>> getNodeSignatures() {
            // Declares a single constructor form taking one ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(new Class<?>[] {ReadArgumentNode[].class}));
        }

        @Override
        public ModuleBuiltins.ModuleNode createNode(Object... arguments) {
            // Accepts exactly one argument, null or a ReadArgumentNode array. A null is passed
            // through, so the node has no argument children.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ModuleBuiltins.ModuleNode> getInstance() {
            return ModuleNodeFactoryInstance;
        }

        /**
         * Creates a new node on every call; nodes are not shared between call sites.
         */
        public static ModuleBuiltins.ModuleNode create(ReadArgumentNode[] arguments) {
            return new ModuleNodeGen(arguments);
        }

    }

    @GeneratedBy(ModuleBuiltins.ModuleDirNode.class)
    public static final class ModuleDirNodeFactory implements NodeFactory<ModuleBuiltins.ModuleDirNode> {

        private static final ModuleDirNodeFactory ModuleDirNodeFactoryInstance = new ModuleDirNodeFactory();

        @GeneratedBy(ModuleBuiltins.ModuleDirNode.class)
        public static final class ModuleDirNodeGen extends ModuleBuiltins.ModuleDirNode {

            /**
             * Only bit 0 is used; it is set once the dir specialization and its children exist.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private DirData dir_cache;

            // dir()
            @GeneratedBy(ModuleBuiltins.ModuleDirNode.class)
            private static final class DirData extends Node {

                @Node.Child CastToJavaStringNode castToJavaStringNode_;
                @Node.Child IsBuiltinClassProfile isDictProfile_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getDictStorageNode_;
                @Node.Child ListNodes.ConstructListNode constructListNode_;
                @Node.Child CallNode callNode_;
                @Node.Child HashingStorageLibrary hashLib_;
                @Node.Child PythonObjectLibrary pol_;

                DirData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }

            private ModuleDirNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // Any PythonModule takes this path once bit 0 is set; other values always go to
                // executeAndSpecialize.
                if ((state & 0b1) != 0 /* is-active dir(VirtualFrame, PythonModule) */ && arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    DirData s1_ = this.dir_cache;
                    if (s1_ != null) {
                        return dir(frameValue, arg0Value_, s1_.castToJavaStringNode_, s1_.isDictProfile_, s1_.getDictStorageNode_, s1_.constructListNode_, s1_.callNode_, s1_.hashLib_, s1_.pol_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PythonModule) {
                        PythonModule arg0Value_ = (PythonModule) arg0Value;
                        {
                            // A module reaches this block only while bit 0 is clear, because the
                            // fast path handles every PythonModule afterwards, so in practice one
                            // holder is created per node.
                            DirData s1_ = this.insert(new DirData());
                            s1_.castToJavaStringNode_ = s1_.insertAccessor(CastToJavaStringNode.create());
                            s1_.isDictProfile_ = s1_.insertAccessor(IsBuiltinClassProfile.create());
                            s1_.getDictStorageNode_ = s1_.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                            s1_.constructListNode_ = s1_.insertAccessor(ListNodes.ConstructListNode.create());
                            s1_.callNode_ = s1_.insertAccessor(CallNode.create());
                            // createDispatched(1) builds a library that caches one receiver type
                            // and handles other types without respecializing this node.
                            s1_.hashLib_ = s1_.insertAccessor(ModuleBuiltinsFactory.HASHING_STORAGE_LIBRARY_.createDispatched(1));
                            s1_.pol_ = s1_.insertAccessor(ModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                            this.dir_cache = s1_;
                            // The holder is stored before the bit is published, so a reader that
                            // sees bit 0 finds dir_cache set.
                            state_ = this.state_ = state = state | 0b1 /* add-active dir(VirtualFrame, PythonModule) */;
                            lock.unlock();
                            hasLock = false;
                            return dir(frameValue, arg0Value_, s1_.castToJavaStringNode_, s1_.isDictProfile_, s1_.getDictStorageNode_, s1_.constructListNode_, s1_.callNode_, s1_.hashLib_, s1_.pol_);
                        }
                    }
                    // A non-module receiver is rejected. The child array holds null because the
                    // argument comes from the caller, not from a child node.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Any non-zero state can only be bit 0, so the node is either uninitialized or
                // monomorphic.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private ModuleDirNodeFactory() {
        }

        @Override
        public java.lang.Class<ModuleBuiltins.ModuleDirNode> getNodeClass() {
            return ModuleBuiltins.ModuleDirNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One execution child slot, for the receiver passed to execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<java.util.List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ModuleBuiltins.ModuleDirNode createNode(Object... arguments) {
            // Accepts no construction arguments; anything else is rejected.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ModuleBuiltins.ModuleDirNode> getInstance() {
            return ModuleDirNodeFactoryInstance;
        }

        public static ModuleBuiltins.ModuleDirNode create() {
            return new ModuleDirNodeGen();
        }

    }

    @GeneratedBy(ModuleBuiltins.ModuleDictNode.class)
    public static final class ModuleDictNodeFactory implements NodeFactory<ModuleBuiltins.ModuleDictNode> {

        private static final ModuleDictNodeFactory ModuleDictNodeFactoryInstance = new ModuleDictNodeFactory();

        @GeneratedBy(ModuleBuiltins.ModuleDictNode.class)
        public static final class ModuleDictNodeGen extends ModuleBuiltins.ModuleDictNode {

            /**
             * Bit 0 is the bound-library module variant, bit 1 the uncached-library module
             * variant, bit 2 the bound native variant, bit 3 the uncached native variant and bit 4
             * the raise fallback.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 excludes the bound module variant and bit 1 excludes the bound native variant,
             * once each has switched to its uncached form.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Library bound to the first module receiver seen; used only while state bit 0 is set.
             */
            @Node.Child private PythonObjectLibrary dict0_lib_;
            /**
             * Library bound to the first native receiver seen; used only while state bit 2 is set.
             */
            @Node.Child private PythonObjectLibrary dict2_lib_;

            private ModuleDictNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue_, Object value_) {
                int state = state_;
                if ((state & 0b11111) != 0 /* is-active dict(PythonModule, PNone, PythonObjectLibrary), dict(PythonModule, PNone, PythonObjectLibrary), dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary), dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary), raise(Object, Object) */ && value_ instanceof PNone) {
                    PNone value__ = (PNone) value_;
                    if ((state & 0b11) != 0 /* is-active dict(PythonModule, PNone, PythonObjectLibrary), dict(PythonModule, PNone, PythonObjectLibrary) */ && selfValue_ instanceof PythonModule) {
                        PythonModule selfValue__ = (PythonModule) selfValue_;
                        // isNoValue is checked again after the instanceof test, because a PNone
                        // argument can be a marker other than no-value; such a call misses every
                        // dict branch.
                        if ((state & 0b1)/* is-active dict(PythonModule, PNone, PythonObjectLibrary) (0) */ != 0 && (dict0_lib_.accepts(selfValue__)) && (PGuards.isNoValue(value__))) {
                            return dict(selfValue__, value__, this.dict0_lib_);
                        }
                        if ((state & 0b10)/* is-active dict(PythonModule, PNone, PythonObjectLibrary) (1) */ != 0 && (PGuards.isNoValue(value__))) {
                            return dict1Boundary(state, selfValue__, value__);
                        }
                    }
                    if ((state & 0b1100) != 0 /* is-active dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary), dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary) */ && selfValue_ instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject selfValue__1 = (PythonAbstractNativeObject) selfValue_;
                        if ((state & 0b100)/* is-active dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary) (0) */ != 0 && (dict2_lib_.accepts(selfValue__1)) && (PGuards.isNoValue(value__))) {
                            return dict(selfValue__1, value__, this.dict2_lib_);
                        }
                        if ((state & 0b1000)/* is-active dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary) (1) */ != 0 && (PGuards.isNoValue(value__))) {
                            return dict3Boundary(state, selfValue__1, value__);
                        }
                    }
                }
                // The fallback runs only when fallbackGuard_ confirms that no dict guard holds, so
                // it cannot take a call a dict variant should handle.
                if ((state & 0b10000)/* is-active raise(Object, Object) */ != 0 && fallbackGuard_(selfValue_, value_)) {
                    return raise(selfValue_, value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue_, value_);
            }

            /**
             * Fetches the object library per call for this module, behind a boundary. The
             * encapsulating node is set to this node for the call and restored in finally.
             */
            @CompilerDirectives.TruffleBoundary
            private Object dict1Boundary(int state, PythonModule selfValue__, PNone value__) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary dict1_lib__ = ModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached(selfValue__);
                    return dict(selfValue__, value__, dict1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Same as dict1Boundary, but for a native-object receiver.
             */
            @CompilerDirectives.TruffleBoundary
            private Object dict3Boundary(int state, PythonAbstractNativeObject selfValue__1, PNone value__) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary dict3_lib__ = ModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached(selfValue__1);
                    return dict(selfValue__1, value__, dict3_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Tries, in order, the bound module variant, the uncached module variant, the bound
             * native variant and the uncached native variant. Any call that matches none of them
             * activates the raise fallback.
             */
            private Object executeAndSpecialize(Object selfValue, Object value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (value instanceof PNone) {
                        PNone value_ = (PNone) value;
                        if (selfValue instanceof PythonModule) {
                            PythonModule selfValue_ = (PythonModule) selfValue;
                            // Skipped once exclude bit 0 is set, so after the switch every module
                            // call builds an uncached library instead.
                            if ((exclude & 0b1)/* is-not-excluded dict(PythonModule, PNone, PythonObjectLibrary) (0) */ == 0) {
                                if ((state & 0b1)/* is-active dict(PythonModule, PNone, PythonObjectLibrary) (0) */ != 0 && (dict0_lib_.accepts(selfValue_)) && (PGuards.isNoValue(value_))) {
                                    lock.unlock();
                                    hasLock = false;
                                    return dict(selfValue_, value_, this.dict0_lib_);
                                } else {
                                    // A bound library is created only while bit 0 is clear. An
                                    // active bound library that rejects this receiver leads to the
                                    // uncached block below rather than to a second bound library.
                                    if (PGuards.isNoValue(value_) && (state & 0b1) == 0) {
                                        this.dict0_lib_ = this.insert((ModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(selfValue_)));
                                        state_ = this.state_ = state = state | 0b1 /* add-active dict(PythonModule, PNone, PythonObjectLibrary) (0) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return dict(selfValue_, value_, this.dict0_lib_);
                                    }

                                }
                            }
                            {
                                PythonObjectLibrary dict1_lib__ = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // If the value is a PNone other than no-value, this block
                                    // returns nothing and execution continues to the native check
                                    // and then to the raise fallback.
                                    if (PGuards.isNoValue(value_)) {
                                        dict1_lib__ = ModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached(selfValue_);
                                        // The exclusion and the bit swap happen together. For
                                        // example, state 0b00001 becomes (0b00001 & ~0b1) | 0b10 =
                                        // 0b00010, so later module calls skip dict0_lib_.
                                        exclude_ = this.exclude_ = exclude = exclude | 0b1 /* add-excluded dict(PythonModule, PNone, PythonObjectLibrary) (0) */;
                                        state_ = this.state_ = state = state & ~(0b1 /* remove-active dict(PythonModule, PNone, PythonObjectLibrary) (0) */) | 0b10 /* add-active dict(PythonModule, PNone, PythonObjectLibrary) (1) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return dict(selfValue_, value_, dict1_lib__);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                        if (selfValue instanceof PythonAbstractNativeObject) {
                            PythonAbstractNativeObject selfValue_1 = (PythonAbstractNativeObject) selfValue;
                            // Mirrors the module branch, using state bits 2 and 3 and exclusion
                            // bit 1.
                            if ((exclude & 0b10)/* is-not-excluded dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary) (0) */ == 0) {
                                if ((state & 0b100)/* is-active dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary) (0) */ != 0 && (dict2_lib_.accepts(selfValue_1)) && (PGuards.isNoValue(value_))) {
                                    lock.unlock();
                                    hasLock = false;
                                    return dict(selfValue_1, value_, this.dict2_lib_);
                                } else {
                                    // Creates the bound native library only while bit 2 is clear
                                    // and the value is no-value, keeping at most one bound native
                                    // receiver.
                                    if (PGuards.isNoValue(value_) && (state & 0b100) == 0) {
                                        this.dict2_lib_ = this.insert((ModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(selfValue_1)));
                                        state_ = this.state_ = state = state | 0b100 /* add-active dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary) (0) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return dict(selfValue_1, value_, this.dict2_lib_);
                                    }

                                }
                            }
                            {
                                PythonObjectLibrary dict3_lib__ = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    if (PGuards.isNoValue(value_)) {
                                        dict3_lib__ = ModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached(selfValue_1);
                                        exclude_ = this.exclude_ = exclude = exclude | 0b10 /* add-excluded dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary) (0) */;
                                        // Example: state 0b00100 becomes (0b00100 & ~0b100) |
                                        // 0b1000 = 0b01000.
                                        state_ = this.state_ = state = state & ~(0b100 /* remove-active dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary) (0) */) | 0b1000 /* add-active dict(PythonAbstractNativeObject, PNone, PythonObjectLibrary) (1) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return dict(selfValue_1, value_, dict3_lib__);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Any combination no dict variant accepted ends here. Bit 4 is set so later
                    // such calls go straight to raise from execute, and raise is then called
                    // outside the lock.
                    state_ = this.state_ = state = state | 0b10000 /* add-active raise(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return raise(selfValue, value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // All five bits count. For example, state 0b10010 & 0b10001 = 0b10000 is non-zero,
                // so two active variants report POLYMORPHIC.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false exactly when the value is the no-value PNone and the receiver is a
             * PythonModule or a PythonAbstractNativeObject, the cases some dict variant accepts.
             * For example, a no-value marker with a receiver of any other type returns true.
             */
            private static boolean fallbackGuard_(Object selfValue, Object value) {
                if (value instanceof PNone) {
                    if (selfValue instanceof PythonModule) {
                        PNone value_ = (PNone) value;
                        if (PGuards.isNoValue(value_)) {
                            return false;
                        }
                    }
                    if (selfValue instanceof PythonAbstractNativeObject) {
                        PNone value_ = (PNone) value;
                        if (PGuards.isNoValue(value_)) {
                            return false;
                        }
                    }
                }
                return true;
            }

        }

        private ModuleDictNodeFactory() {
        }

        @Override
        public java.lang.Class<ModuleBuiltins.ModuleDictNode> getNodeClass() {
            return ModuleBuiltins.ModuleDictNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two execution child slots, for the receiver and the value passed to execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<java.util.List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ModuleBuiltins.ModuleDictNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ModuleBuiltins.ModuleDictNode> getInstance() {
            return ModuleDictNodeFactoryInstance;
        }

        public static ModuleBuiltins.ModuleDictNode create() {
            return new ModuleDictNodeGen();
        }

    }

    @GeneratedBy(ModuleBuiltins.ModuleGetattritbuteNode.class)
    public static final class ModuleGetattritbuteNodeFactory implements NodeFactory<ModuleBuiltins.ModuleGetattritbuteNode> {

        private static final ModuleGetattritbuteNodeFactory ModuleGetattritbuteNodeFactoryInstance = new ModuleGetattritbuteNodeFactory();

        @GeneratedBy(ModuleBuiltins.ModuleGetattritbuteNode.class)
        public static final class ModuleGetattritbuteNodeGen extends ModuleBuiltins.ModuleGetattritbuteNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Children for the module variant; set once bit 0 is first activated.
             */
            @Node.Child private Getattribute0Data getattribute0_cache;

            // getattribute()
            @GeneratedBy(ModuleBuiltins.ModuleGetattritbuteNode.class)
            private static final class Getattribute0Data extends Node {

                @Node.Child IsBuiltinClassProfile isAttrError_;
                @Node.Child ObjectBuiltins.GetAttributeNode objectGetattrNode_;
                @Node.Child ReadAttributeFromObjectNode readGetattr_;
                @CompilerDirectives.CompilationFinal ConditionProfile customGetAttr_;
                @Node.Child CallNode callNode_;
                @Node.Child CoerceToBooleanNode castToBooleanNode_;
                @Node.Child CastToJavaStringNode castKeyToStringNode_;
                @Node.Child CastToJavaStringNode castNameToStringNode_;

                Getattribute0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }

            private ModuleGetattritbuteNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue_, Object key_) {
                int state = state_;
                // Skips both variant tests before any specialization has happened.
                if (state != 0 /* is-active */) {
                    // The generic variant is tested first. Its negated module guard keeps module
                    // receivers out of it, so they always reach the cached helpers.
                    if ((state & 0b10) != 0 /* is-active getattribute(Object, Object) */ && !PGuards.isPythonModule(selfValue_)) {
                        return getattribute(selfValue_, key_);
                    }
                    // Requires the holder as well as bit 0, so a thread that sees the bit before
                    // the cache write still falls back to specialization safely.
                    if ((state & 0b1)/* is-active getattribute(VirtualFrame, PythonModule, Object) (0) */ != 0 && selfValue_ instanceof PythonModule) {
                        PythonModule selfValue__ = (PythonModule) selfValue_;
                        Getattribute0Data s1_ = this.getattribute0_cache;
                        if (s1_ != null) {
                            return getattribute(frameValue, selfValue__, key_, s1_.isAttrError_, s1_.objectGetattrNode_, s1_.readGetattr_, s1_.customGetAttr_, s1_.callNode_, s1_.castToBooleanNode_, s1_.castKeyToStringNode_, s1_.castNameToStringNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue_, key_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (selfValue instanceof PythonModule) {
                        PythonModule selfValue_ = (PythonModule) selfValue;
                        {
                            Getattribute0Data s1_ = this.insert(new Getattribute0Data());
                            s1_.isAttrError_ = s1_.insertAccessor(IsBuiltinClassProfile.create());
                            s1_.objectGetattrNode_ = s1_.insertAccessor(ObjectBuiltins.GetAttributeNode.create());
                            s1_.readGetattr_ = s1_.insertAccessor(ReadAttributeFromObjectNode.create());
                            // A binary profile records only whether each branch has been taken, so
                            // compiled code can drop a branch that never ran.
                            s1_.customGetAttr_ = ConditionProfile.createBinaryProfile();
                            s1_.callNode_ = s1_.insertAccessor(CallNode.create());
                            // Builds the boolean coercion through createIfTrueNode, not the plain
                            // factory used for the other helpers.
                            s1_.castToBooleanNode_ = s1_.insertAccessor(CoerceToBooleanNode.createIfTrueNode());
                            s1_.castKeyToStringNode_ = s1_.insertAccessor(CastToJavaStringNode.create());
                            s1_.castNameToStringNode_ = s1_.insertAccessor(CastToJavaStringNode.create());
                            this.getattribute0_cache = s1_;
                            state_ = this.state_ = state = state | 0b1 /* add-active getattribute(VirtualFrame, PythonModule, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return getattribute(frameValue, selfValue_, key, s1_.isAttrError_, s1_.objectGetattrNode_, s1_.readGetattr_, s1_.customGetAttr_, s1_.callNode_, s1_.castToBooleanNode_, s1_.castKeyToStringNode_, s1_.castNameToStringNode_);
                        }
                    }
                    // Guards against a value that isPythonModule accepts but that is not a
                    // PythonModule instance; such a value fits neither variant and is rejected.
                    if (PGuards.isPythonModule(selfValue)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, key);
                    }
                    // The generic variant needs no cached children, so setting bit 1 is enough
                    // before calling it outside the lock.
                    this.state_ = state = state | 0b10 /* add-active getattribute(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return getattribute(selfValue, key);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Example: with both variants active, state 0b11 & 0b10 = 0b10 is non-zero, so the
                // node reports POLYMORPHIC.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        private ModuleGetattritbuteNodeFactory() {
        }

        @Override
        public java.lang.Class<ModuleBuiltins.ModuleGetattritbuteNode> getNodeClass() {
            return ModuleBuiltins.ModuleGetattritbuteNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<java.util.List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ModuleBuiltins.ModuleGetattritbuteNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ModuleBuiltins.ModuleGetattritbuteNode> getInstance() {
            return ModuleGetattritbuteNodeFactoryInstance;
        }

        public static ModuleBuiltins.ModuleGetattritbuteNode create() {
            return new ModuleGetattritbuteNodeGen();
        }

    }

    /**
     * Resolved once when the class is initialized and shared by every node here for bound,
     * dispatched and uncached object libraries.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_;

    static {
        PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    }

    /**
     * Used only by the dir node's dispatched hashing-storage library.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_;

    static {
        HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
    }

    /**
     * Builds a new fixed-size list on each call, in the order module, dir, dict, getattribute; the
     * factories inside are the shared singletons.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ModuleNodeFactory.getInstance(), ModuleDirNodeFactory.getInstance(), ModuleDictNodeFactory.getInstance(), ModuleGetattritbuteNodeFactory.getInstance());
    }
}
