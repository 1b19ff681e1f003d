/*
 * Creates the executable nodes for three builtins on PDecoratedMethod receivers (init, func and
 * dict access) and hands out their factories as one list. Each factory is a stateless singleton
 * whose createNode takes no arguments and returns a fresh specializing node. Each node keeps a
 * bitmask of the argument-type cases it has already seen. The first call of a case goes through
 * executeAndSpecialize, which sets the bit; later calls with matching types take the fast path in
 * execute. The dict node also keeps cached library children, falls back to uncached lookups, and
 * guards its state changes with the node lock.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.method.DecoratedMethodBuiltins.DictNode;
import com.oracle.graal.python.builtins.objects.method.DecoratedMethodBuiltins.FuncNode;
import com.oracle.graal.python.builtins.objects.method.DecoratedMethodBuiltins.InitNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the three node factories plus the shared library factory; callers reach the factories
 * through getFactories rather than the nested classes directly.
 */
@GeneratedBy(DecoratedMethodBuiltins.class)
public final class DecoratedMethodBuiltinsFactory {

    /**
     * Singleton factory for the init builtin node; it accepts no creation arguments.
     */
    @GeneratedBy(DecoratedMethodBuiltins.InitNode.class)
    static final class InitNodeFactory implements NodeFactory<InitNode> {

        private static final InitNodeFactory INSTANCE = new InitNodeFactory();

        private InitNodeFactory() {
        }

        @Override
        public Class<InitNode> getNodeClass() {
            return InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, one per non-frame argument of execute: the receiver and the
            // function.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, matching createNode, which only succeeds with zero
            // arguments.
            return Arrays.asList(Collections.emptyList());
        }

        @Override
        public InitNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected; createNode(x) throws
            // IllegalArgumentException instead of ignoring x.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<InitNode> getInstance() {
            return INSTANCE;
        }

        public static InitNode create() {
            return new InitNodeGen();
        }

        @GeneratedBy(DecoratedMethodBuiltins.InitNode.class)
        static final class InitNodeGen extends InitNode {

            /**
             * Bit 0 is set once a PDecoratedMethod receiver has been seen and is never cleared.
             * CompilationFinal lets compiled code treat it as constant, so every change must be
             * preceded by invalidation.
             */
            @CompilationFinal private int state_0_;

            private InitNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object decoratedMethodValue, Object funcValue) {
                int state_0 = state_0_;
                // The fast path is taken only after specialization and only for a PDecoratedMethod
                // receiver; the func argument is passed through unchecked as Object.
                if (state_0 != 0 /* is-active execute(PDecoratedMethod, Object) */ && (decoratedMethodValue instanceof PDecoratedMethod)) {
                    PDecoratedMethod decoratedMethodValue_ = (PDecoratedMethod) decoratedMethodValue;
                    return init(decoratedMethodValue_, funcValue);
                }
                // The state is about to change, so compiled code built on the old state is
                // discarded before specializing in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(decoratedMethodValue, funcValue);
            }

            private PNone executeAndSpecialize(Object decoratedMethodValue, Object funcValue) {
                int state_0 = state_0_;
                if(decoratedMethodValue instanceof PDecoratedMethod) {
                    PDecoratedMethod decoratedMethodValue_ = (PDecoratedMethod) decoratedMethodValue;
                    // Writing the field before calling init means later calls take the fast path
                    // even if init itself throws.
                    state_0_ = state_0 = state_0 | 0b1 /* add-active execute(PDecoratedMethod, Object) */;
                    return init(decoratedMethodValue_, funcValue);
                }
                // A non-PDecoratedMethod receiver leaves the state untouched, so each such call
                // comes back here and throws again.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, decoratedMethodValue, funcValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // Zero state means no call has specialized yet; with a single possible case, any
                // other state counts as monomorphic.
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

    }

    /**
     * Singleton factory for the func builtin node; same zero-argument creation rule as the init
     * factory.
     */
    @GeneratedBy(DecoratedMethodBuiltins.FuncNode.class)
    static final class FuncNodeFactory implements NodeFactory<FuncNode> {

        private static final FuncNodeFactory INSTANCE = new FuncNodeFactory();

        private FuncNodeFactory() {
        }

        @Override
        public Class<FuncNode> getNodeClass() {
            return FuncNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node entry, for the single non-frame argument, the receiver.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Collections.emptyList());
        }

        @Override
        public FuncNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FuncNode> getInstance() {
            return INSTANCE;
        }

        public static FuncNode create() {
            return new FuncNodeGen();
        }

        @GeneratedBy(DecoratedMethodBuiltins.FuncNode.class)
        static final class FuncNodeGen extends FuncNode {

            /**
             * Bit 0 marks that a PDecoratedMethod receiver has been seen; set once, never cleared.
             */
            @CompilationFinal private int state_0_;

            private FuncNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object decoratedMethodValue) {
                int state_0 = state_0_;
                // Fast path for a specialized node with a PDecoratedMethod receiver; anything else
                // drops to the slow path.
                if (state_0 != 0 /* is-active execute(PDecoratedMethod) */ && (decoratedMethodValue instanceof PDecoratedMethod)) {
                    PDecoratedMethod decoratedMethodValue_ = (PDecoratedMethod) decoratedMethodValue;
                    return func(decoratedMethodValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(decoratedMethodValue);
            }

            private Object executeAndSpecialize(Object decoratedMethodValue) {
                int state_0 = state_0_;
                if(decoratedMethodValue instanceof PDecoratedMethod) {
                    PDecoratedMethod decoratedMethodValue_ = (PDecoratedMethod) decoratedMethodValue;
                    // State is updated before func runs, so an exception from func does not undo
                    // specialization.
                    state_0_ = state_0 = state_0 | 0b1 /* add-active execute(PDecoratedMethod) */;
                    return func(decoratedMethodValue_);
                }
                // An unsupported receiver throws on every call, because no state bit is recorded
                // for it.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, decoratedMethodValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

    }

    /**
     * Public singleton factory for the dict node. It exposes the node class and instance outside
     * the package, unlike the other two factories.
     */
    @GeneratedBy(DecoratedMethodBuiltins.DictNode.class)
    public static final class DictNodeFactory implements NodeFactory<DictNode> {

        private static final DictNodeFactory INSTANCE = new DictNodeFactory();

        private DictNodeFactory() {
        }

        @Override
        public Class<DictNode> getNodeClass() {
            return DictNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Collections.emptyList());
        }

        @Override
        public DictNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<DictNode> getInstance() {
            return INSTANCE;
        }

        public static DictNode create() {
            return new DictNodeGen();
        }

        @GeneratedBy(DecoratedMethodBuiltins.DictNode.class)
        public static final class DictNodeGen extends DictNode {

            /**
             * Bit meanings: 0b1 cached getDict, 0b10 uncached getDict, 0b100 cached setDict with a
             * PDict, 0b1000 uncached setDict with a PDict, 0b10000 setDict with any other value.
             * The field is volatile because execute reads it without the lock.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 or 0b10 records that the cached getDict or cached setDict variant was
             * replaced by its uncached form. Once set, that cached variant is never installed
             * again.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Library bound to the first receiver that specialized the cached getDict case;
             * accepts is checked before every use.
             */
            @Child private PythonObjectLibrary getDictLib_;
            @Child private PythonObjectFactory getDictFactory_;
            /**
             * Factory handed to getDict on the uncached path; it is set during that specialization
             * and read later by getDict1Boundary.
             */
            @Child private PythonObjectFactory getDictUncachedFactory_;
            @Child private PythonObjectLibrary setDictLib_;

            private DictNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object decoratedMethodValue, Object valueValue) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active execute(PDecoratedMethod, PNone | PDict | Object) */ && (decoratedMethodValue instanceof PDecoratedMethod)) {
                    PDecoratedMethod decoratedMethodValue_ = (PDecoratedMethod) decoratedMethodValue;
                    // 0b11 tests whether either getDict variant is active before the PNone type
                    // check is paid.
                    if ((state_0 & 0b11) != 0 /* is-active execute(PDecoratedMethod, PNone) */ && (valueValue instanceof PNone)) {
                        PNone valueValue_ = (PNone) valueValue;
                        // The cached library is used only if it accepts this receiver. Otherwise
                        // the uncached variant is tried, and if that is inactive too, control
                        // falls through to respecialize.
                        if ((state_0 & 0b1) != 0 /* is-active execute(PDecoratedMethod, PNone) */ && getDictLib_.accepts(decoratedMethodValue_)) {
                            return getDict(decoratedMethodValue_, valueValue_, getDictLib_, getDictFactory_);
                        }
                        if ((state_0 & 0b10) != 0 /* is-active execute(PDecoratedMethod, PNone) */) {
                            // Uncached getDict runs behind a boundary so that the library lookup
                            // is not compiled into the fast path.
                            return getDict1Boundary(state_0, decoratedMethodValue_, valueValue_);
                        }
                    }
                    // Case order is fixed: PNone first, then PDict, then the generic value case.
                    // This matches the order executeAndSpecialize tests them.
                    if ((state_0 & 0b1100) != 0 /* is-active execute(PDecoratedMethod, PDict) */ && (valueValue instanceof PDict)) {
                        PDict valueValue_ = (PDict) valueValue;
                        if ((state_0 & 0b100) != 0 /* is-active execute(PDecoratedMethod, PDict) */ && setDictLib_.accepts(decoratedMethodValue_)) {
                            return setDict(decoratedMethodValue_, valueValue_, setDictLib_);
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active execute(PDecoratedMethod, PDict) */) {
                            return setDict1Boundary(state_0, decoratedMethodValue_, valueValue_);
                        }
                    }
                    // Generic case for any value for which neither PGuards.isNoValue nor
                    // PGuards.isDict holds; it needs no library child.
                    if ((state_0 & 0b10000) != 0 /* is-active execute(PDecoratedMethod, Object) */ && !(PGuards.isNoValue(valueValue)) && !(PGuards.isDict(valueValue))) {
                        return setDict(decoratedMethodValue_, valueValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(decoratedMethodValue, valueValue);
            }

            @TruffleBoundary
            private Object getDict1Boundary(int state_0, PDecoratedMethod decoratedMethodValue_, PNone valueValue_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary getDictUncachedLib = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached(decoratedMethodValue_);
                    return getDict(decoratedMethodValue_, valueValue_, getDictUncachedLib, getDictUncachedFactory_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @TruffleBoundary
            private Object setDict1Boundary(int state_0, PDecoratedMethod decoratedMethodValue_, PDict valueValue_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary setDictUncachedLib = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached(decoratedMethodValue_);
                    return setDict(decoratedMethodValue_, valueValue_, setDictUncachedLib);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            private Object executeAndSpecialize(Object decoratedMethodValue, Object valueValue) {
                // The lock serializes specialization so that two threads cannot install children
                // or update state_0_ and exclude_ at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if(decoratedMethodValue instanceof PDecoratedMethod) {
                        PDecoratedMethod decoratedMethodValue_ = (PDecoratedMethod) decoratedMethodValue;
                        if(valueValue instanceof PNone) {
                            PNone valueValue_ = (PNone) valueValue;
                            // The cached getDict variant is considered only while it has not been
                            // excluded.
                            if ((exclude & 0b1) == 0 /* is-not-excluded execute(PDecoratedMethod, PNone) */) {
                                boolean getDictDuplicateFound = false;
                                // Already active and the cached library accepts this receiver, so
                                // nothing new is installed.
                                if ((state_0 & 0b1) != 0 /* is-active execute(PDecoratedMethod, PNone) */ && getDictLib_.accepts(decoratedMethodValue_)) {
                                    getDictDuplicateFound = true;
                                }
                                if (!getDictDuplicateFound) {
                                    // The cache holds one entry. Example: receiver A installs
                                    // getDictLib_ and state becomes 0b1. A later receiver B that
                                    // the library rejects finds bit 0b1 set, skips installation
                                    // and goes to the uncached code below, which leaves state 0b10
                                    // and exclude 0b1.
                                    if ((state_0 & 0b1) == 0 /* is-not-active execute(PDecoratedMethod, PNone) */) {
                                        getDictLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.create(decoratedMethodValue_));
                                        getDictFactory_ = super.insert(PythonObjectFactory.create());
                                        state_0_ = state_0 = state_0 | 0b1 /* add-active execute(PDecoratedMethod, PNone) */;
                                        getDictDuplicateFound = true;
                                    }
                                }
                                if (getDictDuplicateFound) {
                                    // The lock is released before running the builtin body so that
                                    // it does not run under the lock. Setting hasLock to false
                                    // stops the finally block from unlocking a second time.
                                    lock.unlock();
                                    hasLock = false;
                                    return getDict(decoratedMethodValue_, valueValue_, getDictLib_, getDictFactory_);
                                }
                            }
                            PythonObjectLibrary getDictUncachedLib = null;
                            PythonObjectFactory getDictUncachedFactory = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                getDictUncachedLib = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached(decoratedMethodValue_);
                                // A fresh factory is inserted as a child even on the uncached path
                                // and kept in the field so that getDict1Boundary can reuse it.
                                getDictUncachedFactory = super.insert(PythonObjectFactory.create());
                                this.getDictUncachedFactory_ = getDictUncachedFactory;
                                exclude_ = exclude = exclude | 0b1 /* add-excluded execute(PDecoratedMethod, PNone) */;
                                // 0xfffffffe clears only bit 0, dropping the cached getDict
                                // variant. Bit 0b10 then takes its place, while the other cases'
                                // bits are kept.
                                state_0 = state_0 & 0xfffffffe /* remove-active execute(PDecoratedMethod, PNone) */;
                                state_0_ = state_0 = state_0 | 0b10 /* add-active execute(PDecoratedMethod, PNone) */;
                                lock.unlock();
                                hasLock = false;
                                return getDict(decoratedMethodValue_, valueValue_, getDictUncachedLib, getDictUncachedFactory);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        if(valueValue instanceof PDict) {
                            PDict valueValue_ = (PDict) valueValue;
                            // Same cached-then-uncached scheme as the PNone branch, using bits
                            // 0b100 and 0b1000 and exclude bit 0b10.
                            if ((exclude & 0b10) == 0 /* is-not-excluded execute(PDecoratedMethod, PDict) */) {
                                boolean setDictDuplicateFound = false;
                                if ((state_0 & 0b100) != 0 /* is-active execute(PDecoratedMethod, PDict) */ && setDictLib_.accepts(decoratedMethodValue_)) {
                                    setDictDuplicateFound = true;
                                }
                                if (!setDictDuplicateFound) {
                                    if ((state_0 & 0b100) == 0 /* is-not-active execute(PDecoratedMethod, PDict) */) {
                                        // Only a library is cached for setDict; unlike getDict,
                                        // this case needs no object factory.
                                        setDictLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.create(decoratedMethodValue_));
                                        state_0_ = state_0 = state_0 | 0b100 /* add-active execute(PDecoratedMethod, PDict) */;
                                        setDictDuplicateFound = true;
                                    }
                                }
                                if (setDictDuplicateFound) {
                                    lock.unlock();
                                    hasLock = false;
                                    return setDict(decoratedMethodValue_, valueValue_, setDictLib_);
                                }
                            }
                            PythonObjectLibrary setDictUncachedLib = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                setDictUncachedLib = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached(decoratedMethodValue_);
                                exclude_ = exclude = exclude | 0b10 /* add-excluded execute(PDecoratedMethod, PDict) */;
                                // 0xfffffffb clears only bit 2, the cached setDict variant; bit
                                // 0b1000 replaces it.
                                state_0 = state_0 & 0xfffffffb /* remove-active execute(PDecoratedMethod, PDict) */;
                                state_0_ = state_0 = state_0 | 0b1000 /* add-active execute(PDecoratedMethod, PDict) */;
                                lock.unlock();
                                hasLock = false;
                                return setDict(decoratedMethodValue_, valueValue_, setDictUncachedLib);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // Any other value that is neither no-value nor a dict goes to the generic
                        // setDict. That case sets bit 0b10000 and is never excluded.
                        if(!(PGuards.isNoValue(valueValue)) && !(PGuards.isDict(valueValue))) {
                            state_0_ = state_0 = state_0 | 0b10000 /* add-active execute(PDecoratedMethod, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return setDict(decoratedMethodValue_, valueValue);
                        }
                    }
                    // Reached when the receiver is not a PDecoratedMethod, or when the value
                    // matches no guard; the state is left unchanged.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, decoratedMethodValue, valueValue);
                } finally {
                    // The lock is still held only when an exception occurred before one of the
                    // explicit unlocks.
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
                    // Clearing the lowest set bit tests for exactly one active case. For example,
                    // 0b10 & 0b01 is 0, which gives MONOMORPHIC, while 0b101 & 0b100 is 0b100,
                    // which gives POLYMORPHIC.
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

    }

    /**
     * Resolved once and shared by all dict nodes, both to create cached libraries and to fetch
     * uncached ones.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the singletons in fixed order: init, func, dict.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(InitNodeFactory.getInstance(),
                            FuncNodeFactory.getInstance(),
                            DictNodeFactory.getInstance());
    }

}
