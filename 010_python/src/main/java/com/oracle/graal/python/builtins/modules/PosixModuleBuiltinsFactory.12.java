/*
 * Supplies Truffle node factories and self-specializing nodes for the POSIX builtins waitpid,
 * system, pipe and rename. Each factory is a singleton that builds its node from an array of
 * argument readers through create or createNode. On every call a node evaluates its readers first,
 * then picks a specialization from bits in its state field. When no active specialization fits,
 * execution falls back to the interpreter, and executeAndSpecialize sets new bits, caches library
 * child nodes and runs the chosen method; getCost reports the same bits as a polymorphism level.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Generated node factories and node implementations for the POSIX module builtins.
 */
@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * Shared resolver for PythonObjectLibrary; the waitpid and rename nodes use it to obtain
     * cached, dispatched or uncached library instances for their specializations.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Factory for the two-argument waitpid builtin; it holds no state, so one instance serves
     * every caller.
     */
    @GeneratedBy(PosixModuleBuiltins.WaitpidNode.class)
    @SuppressWarnings({"unused", "javadoc", "static-method"})
    static final class WaitpidNodeFactory implements NodeFactory<PosixModuleBuiltins.WaitpidNode> {

        private static final WaitpidNodeFactory WAITPID_NODE_FACTORY_INSTANCE = new WaitpidNodeFactory();

        // Bit 0 of state_0_ marks the int/int waitpid path and bit 1 marks the fallback path; both
        // bits can be set at once.
        @GeneratedBy(PosixModuleBuiltins.WaitpidNode.class)
        static final class WaitpidNodeGen extends PosixModuleBuiltins.WaitpidNode {

            /**
             * Filled from index 0 of the constructor array, or left null when the array is null or
             * too short.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Volatile because execute reads it without the lock while executeAndSpecialize writes
             * it under the lock; compiled code treats it as a constant, which is why every write
             * is preceded by transferToInterpreterAndInvalidate in execute.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Created only when the fallback is first activated, as a dispatched library with a
             * limit of two receiver kinds.
             */
            @Child private PythonObjectLibrary waitpidFallback_lib_;

            private WaitpidNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array from the child fields on each call, so changing the returned
                // array does not alter the node.
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // State is read once so every check in this call sees the same value even if
                // another thread specializes the node meanwhile.
                int state = state_0_;
                // Both arguments are evaluated before any dispatch, so their side effects happen
                // exactly once, and the same values are passed on to executeAndSpecialize on a
                // miss.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                if ((state & 0b111) != 0 /* is-state_0 waitpid(VirtualFrame, int, int) || waitpidFallback(VirtualFrame, Object, Object, PythonObjectLibrary) */) {
                    // The int path needs both values boxed as Integer; for example (5, 0) takes
                    // it, while a Long pid fails the check and reaches the fallback only if bit 1
                    // is set.
                    if ((state & 0b1) != 0 /* is-state_0 waitpid(VirtualFrame, int, int) */ && arguments0Value_ instanceof Integer) {
                        int arguments0Value__ = (int) arguments0Value_;
                        if (arguments1Value_ instanceof Integer) {
                            int arguments1Value__ = (int) arguments1Value_;
                            return waitpid(frameValue, arguments0Value__, arguments1Value__);
                        }
                    }
                    // Once active, the fallback takes any pair of objects, so it catches
                    // everything the int path rejects.
                    if ((state & 0b10) != 0 /* is-state_0 waitpidFallback(VirtualFrame, Object, Object, PythonObjectLibrary) */) {
                        return waitpidFallback(frameValue, arguments0Value_, arguments1Value_, waitpidFallback_lib_);
                    }
                }
                // Nothing matched: compiled code that assumed the current state is discarded
                // before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Runs under the node lock and activates the first specialization that fits,
             * preferring the int path; since the fallback accepts anything, this method never
             * reports an unsupported specialization. Returning PTuple means both waitpid methods
             * return PTuple.
             */
            private PTuple executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_0_;
                try {
                    if (arguments0Value instanceof Integer) {
                        int arguments0Value_ = (int) arguments0Value;
                        if (arguments1Value instanceof Integer) {
                            int arguments1Value_ = (int) arguments1Value;
                            state_0_ = state = state | 0b1 /* add-state_0 waitpid(VirtualFrame, int, int) */;
                            // The lock is released before the builtin runs so a long or re-entrant
                            // call does not hold it; clearing hasLock keeps the finally block from
                            // unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return waitpid(frameValue, arguments0Value_, arguments1Value_);
                        }
                    }
                    // The library is adopted into the tree and stored before bit 1 is published
                    // through the volatile write, so a thread that sees the bit also sees the
                    // library.
                    this.waitpidFallback_lib_ = super.insert((PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    state_0_ = state = state | 0b10 /* add-state_0 waitpidFallback(VirtualFrame, Object, Object, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    // Activating the fallback leaves bit 0 untouched, so later int pairs still
                    // take the int path first.
                    return waitpidFallback(frameValue, arguments0Value, arguments1Value, waitpidFallback_lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts active bits: 0 is uninitialized; state & (state - 1) is zero for a single
             * bit, e.g. 0b10 & 0b01 = 0 gives monomorphic, while 0b11 & 0b10 = 0b10 gives
             * polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_0_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        // Private so the singleton above is the only instance.
        private WaitpidNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.WaitpidNode> getNodeClass() {
            return PosixModuleBuiltins.WaitpidNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only accepted constructor signature is one ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.WaitpidNode createNode(Object... arguments) {
            // Exactly one argument, an array or null, is accepted; a null array leaves every
            // reader field null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<PosixModuleBuiltins.WaitpidNode> getInstance() {
            return WAITPID_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.WaitpidNode create(ReadArgumentNode[] arguments) {
            return new WaitpidNodeGen(arguments);
        }

    }

    /**
     * Factory for the one-argument system builtin.
     */
    @GeneratedBy(PosixModuleBuiltins.SystemNode.class)
    @SuppressWarnings({"unused", "javadoc", "static-method"})
    static final class SystemNodeFactory implements NodeFactory<PosixModuleBuiltins.SystemNode> {

        private static final SystemNodeFactory SYSTEM_NODE_FACTORY_INSTANCE = new SystemNodeFactory();

        // Bit 0 of state_0_ marks system(String) as active, and bits 1 and 2 record which implicit
        // string conversions have been seen.
        @GeneratedBy(PosixModuleBuiltins.SystemNode.class)
        static final class SystemNodeGen extends PosixModuleBuiltins.SystemNode {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Not volatile, and executeAndSpecialize here updates it without taking the lock.
             */
            @CompilationFinal private int state_0_;

            private SystemNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_0_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // (state & 0b110) >>> 1 extracts the recorded conversion code, e.g. state 0b011
                // gives code 1; the argument must still be convertible under a recorded code for
                // the fast path.
                if ((state & 0b1) != 0 /* is-state_0 system(String) */ && PythonArithmeticTypesGen.isImplicitString((state & 0b110) >>> 1, arguments0Value_)) {
                    String arguments0Value__ = PythonArithmeticTypesGen.asImplicitString((state & 0b110) >>> 1, arguments0Value_);
                    return system(arguments0Value__);
                }
                // The argument needs a conversion not yet recorded, so the node re-specializes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * specializeImplicitString returns a nonzero code for a convertible value; the code is
             * shifted into bits 1–2 and ORed in, so earlier codes are kept, e.g. state 0b011 with
             * new code 2 becomes 0b011 | 0b100 | 0b1 = 0b111. The int return type means
             * system(String) returns int.
             */
            private int executeAndSpecialize(Object arguments0Value) {
                int state = state_0_;
                int stringCast0;
                if ((stringCast0 = PythonArithmeticTypesGen.specializeImplicitString(arguments0Value)) != 0) {
                    String arguments0Value_ = PythonArithmeticTypesGen.asImplicitString(stringCast0, arguments0Value);
                    state_0_ = state = state | (stringCast0 << 1) | 0b1 /* add-state_0 system(String) */;
                    return system(arguments0Value_);
                }
                // No conversion applies; the exception names the reader and the value, and the
                // state stays unchanged.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            /**
             * With a single specialization the node is either uninitialized or monomorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_0_;
                if ((state & 0b1) == 0 /* only-active system(String) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private SystemNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.SystemNode> getNodeClass() {
            return PosixModuleBuiltins.SystemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.SystemNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<PosixModuleBuiltins.SystemNode> getInstance() {
            return SYSTEM_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.SystemNode create(ReadArgumentNode[] arguments) {
            return new SystemNodeGen(arguments);
        }

    }

    /**
     * Factory for the pipe builtin, which reads no arguments.
     */
    @GeneratedBy(PosixModuleBuiltins.PipeNode.class)
    @SuppressWarnings({"unused", "javadoc", "static-method"})
    static final class PipeNodeFactory implements NodeFactory<PosixModuleBuiltins.PipeNode> {

        private static final PipeNodeFactory PIPE_NODE_FACTORY_INSTANCE = new PipeNodeFactory();

        // Has no reader fields and no state, since pipe takes only the frame.
        @GeneratedBy(PosixModuleBuiltins.PipeNode.class)
        static final class PipeNodeGen extends PosixModuleBuiltins.PipeNode {

            /**
             * The argument array is accepted for signature compatibility and ignored.
             */
            private PipeNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Calls pipe directly without type checks, so there is nothing to specialize.
                return pipe(frameValue);
            }

            @Override
            public NodeCost getCost() {
                // Reported as monomorphic even before the first call.
                return NodeCost.MONOMORPHIC;
            }

        }

        private PipeNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.PipeNode> getNodeClass() {
            return PosixModuleBuiltins.PipeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Empty, matching the absence of reader children.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.PipeNode createNode(Object... arguments) {
            // Still demands one array or null argument, although the node ignores it.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<PosixModuleBuiltins.PipeNode> getInstance() {
            return PIPE_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.PipeNode create(ReadArgumentNode[] arguments) {
            return new PipeNodeGen(arguments);
        }

    }

    /**
     * Unlike the other factories here, this one, its node class and getInstance are public.
     */
    @GeneratedBy(PosixModuleBuiltins.RenameNode.class)
    @SuppressWarnings({"javadoc", "unused", "static-method"})
    public static final class RenameNodeFactory implements NodeFactory<PosixModuleBuiltins.RenameNode> {

        private static final RenameNodeFactory RENAME_NODE_FACTORY_INSTANCE = new RenameNodeFactory();

        // Chooses among three rename variants: rename0 with libraries bound to the first source
        // and destination, rename1 with uncached libraries for the same argument types, and
        // rename2 for keyword arrays. rename1 permanently replaces rename0 once the cached
        // libraries stop accepting the arguments.
        @GeneratedBy(PosixModuleBuiltins.RenameNode.class)
        public static final class RenameNodeGen extends PosixModuleBuiltins.RenameNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Bits 0, 1 and 2 mark rename0, rename1 and rename2 as active.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Bit 0 is set once rename1 takes over and blocks rename0 from ever being activated
             * again.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Created from the exact values of the first qualifying call; accepts decides whether
             * later receivers can reuse them.
             */
            @Child private PythonObjectLibrary rename0_libSrc_;
            @Child private PythonObjectLibrary rename0_libDst_;
            /**
             * Dispatched libraries with a limit of one receiver kind, shared by every
             * keyword-array call.
             */
            @Child private PythonObjectLibrary rename2_libSrc_;
            @Child private PythonObjectLibrary rename2_libDst_;

            private RenameNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @SuppressWarnings("unused")
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_0_;
                // All four arguments are evaluated before dispatch so each is read exactly once
                // per call.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                // Every variant needs an Object[] third argument; with state 0 this whole block is
                // skipped.
                if (state != 0 /* is-state_0 */ && arguments2Value_ instanceof Object[]) {
                    Object[] arguments2Value__ = (Object[]) arguments2Value_;
                    // rename0 and rename1 both need PNone as the fourth argument.
                    if ((state & 0b11) != 0 /* is-state_0 rename0(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) || rename1(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) */ && arguments3Value_ instanceof PNone) {
                        PNone arguments3Value__ = (PNone) arguments3Value_;
                        // The cached path applies only when both bound libraries accept the
                        // current source and destination.
                        if ((state & 0b1) != 0 /* is-state_0 rename0(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) */ && rename0_libSrc_.accepts(arguments0Value_) && rename0_libDst_.accepts(arguments1Value_)) {
                            return rename(frameValue, arguments0Value_, arguments1Value_, arguments2Value__, arguments3Value__, rename0_libSrc_, rename0_libDst_);
                        }
                        if ((state & 0b10) != 0 /* is-state_0 rename1(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) */) {
                            // Marks this node as the current encapsulating node for the uncached
                            // library calls and restores the previous one afterwards, even if
                            // rename throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary rename1_libSrc__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                PythonObjectLibrary rename1_libDst__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return rename(frameValue, arguments0Value_, arguments1Value_, arguments2Value__, arguments3Value__, rename1_libSrc__, rename1_libDst__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // rename2 is checked independently of the PNone branch and needs a PKeyword[]
                    // fourth argument.
                    if ((state & 0b100) != 0 /* is-state_0 rename2(Object, Object, Object[], PKeyword[], PythonObjectLibrary, PythonObjectLibrary) */) {
                        if (arguments3Value_ instanceof PKeyword[]) {
                            PKeyword[] arguments3Value__ = (PKeyword[]) arguments3Value_;
                            return rename(frameValue, arguments0Value_, arguments1Value_, arguments2Value__, arguments3Value__, rename2_libSrc_, rename2_libDst_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            /**
             * Under the lock, tries rename0 unless excluded, then rename1, then rename2. For
             * example, a first call with PNone binds libraries to that source and destination
             * (state 0b001); a later call whose source those libraries reject reaches rename1,
             * which sets exclude bit 0 and turns state into 0b010.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_0_;
                int exclude = exclude_;
                try {
                    if (arguments2Value instanceof Object[]) {
                        Object[] arguments2Value_ = (Object[]) arguments2Value;
                        if (arguments3Value instanceof PNone) {
                            PNone arguments3Value_ = (PNone) arguments3Value;
                            if ((exclude & 0b1) == 0 /* is-not-exclude rename0(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) */) {
                                boolean Rename0_duplicateFound_ = false;
                                // An existing rename0 whose libraries accept these values is
                                // reused instead of creating another pair.
                                if ((state & 0b1) != 0 /* is-state_0 rename0(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) */ && rename0_libSrc_.accepts(arguments0Value) && rename0_libDst_.accepts(arguments1Value)) {
                                    Rename0_duplicateFound_ = true;
                                }
                                // Libraries are created only while bit 0 is clear, so at most one
                                // cached pair ever exists.
                                if (!Rename0_duplicateFound_ && (state & 0b1) == 0 /* only-active rename0(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) */) {
                                    // Both libraries are inserted before the state bit is
                                    // published, so the fast path never sees the bit without them.
                                    this.rename0_libSrc_ = super.insert(PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                                    this.rename0_libDst_ = super.insert(PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arguments1Value));
                                    state_0_ = state = state | 0b1 /* add-state_0 rename0(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) */;
                                    Rename0_duplicateFound_ = true;
                                }
                                if (Rename0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return rename(frameValue, arguments0Value, arguments1Value, arguments2Value_, arguments3Value_, rename0_libSrc_, rename0_libDst_);
                                }
                            }
                            PythonObjectLibrary rename1_libDst__ = null;
                            PythonObjectLibrary rename1_libSrc__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                rename1_libSrc__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                rename1_libDst__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                // Excluding rename0 first means later specialization passes skip
                                // it, even though its library fields stay set.
                                this.exclude_ = exclude = exclude | 0b1 /* add-exclude rename0(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) */;
                                // Clearing bit 0 removes rename0 from the fast path; the change is
                                // written together with bit 1 in a single volatile store.
                                state = state & 0xfffffffe /* remove-state_0 rename0(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) */;
                                state_0_ = state = state | 0b10 /* add-state_0 rename1(Object, Object, Object[], PNone, PythonObjectLibrary, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return rename(frameValue, arguments0Value, arguments1Value, arguments2Value_, arguments3Value_, rename1_libSrc__, rename1_libDst__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // Reached when the fourth argument is not PNone; the Object[] requirement
                        // on the third still holds.
                        if (arguments3Value instanceof PKeyword[]) {
                            PKeyword[] arguments3Value_ = (PKeyword[]) arguments3Value;
                            this.rename2_libSrc_ = super.insert(PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                            this.rename2_libDst_ = super.insert(PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                            state_0_ = state = state | 0b100 /* add-state_0 rename2(Object, Object, Object[], PKeyword[], PythonObjectLibrary, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return rename(frameValue, arguments0Value, arguments1Value, arguments2Value_, arguments3Value_, rename2_libSrc_, rename2_libDst_);
                        }
                    }
                    // Thrown when the third argument is not Object[] or the fourth is neither
                    // PNone nor PKeyword[]; no state bits change.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * After rename1 replaces rename0 the state is 0b010, which is monomorphic; adding
             * rename2 gives 0b110, which is polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_0_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        private RenameNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.RenameNode> getNodeClass() {
            return PosixModuleBuiltins.RenameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four readers, matching the four child fields in order.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.RenameNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        // Public, unlike the getInstance methods of the other factories here.
        public static NodeFactory<PosixModuleBuiltins.RenameNode> getInstance() {
            return RENAME_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.RenameNode create(ReadArgumentNode[] arguments) {
            return new RenameNodeGen(arguments);
        }

    }

}
