/*
 * Builds the Truffle nodes for three posix builtins: a four-argument node that calls rename, a
 * one-argument node that calls urandom or urandomError, and a no-argument node that calls uname.
 * Each factory is a singleton that makes its node from a ReadArgumentNode array, one reader per
 * positional argument. Each node's execute runs its readers first and then dispatches on a
 * specialization bitset held in state_. When no active bit matches the values, the interpreter
 * takes the slow path, executeAndSpecialize, which sets a bit and makes the call. The next execute
 * then takes the fast branch for that bit.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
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

@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {
    /**
     * Resolved once and shared by every ReplaceNodeGen, both for cached libraries (create,
     * createDispatched) and for the uncached instance returned by getUncached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

	@GeneratedBy(PosixModuleBuiltins.ReplaceNode.class)
	public static final class ReplaceNodeFactory implements NodeFactory<PosixModuleBuiltins.ReplaceNode> {

	    @GeneratedBy(PosixModuleBuiltins.ReplaceNode.class)
	    public static final class ReplaceNodeGen extends PosixModuleBuiltins.ReplaceNode {

	        /**
	         * Readers for the four positional arguments, run in this order on every execute; any
	         * position beyond the length of the constructor array stays null.
	         */
	        @Child private ReadArgumentNode arguments0_;
	        @Child private ReadArgumentNode arguments1_;
	        @Child private ReadArgumentNode arguments2_;
	        @Child private ReadArgumentNode arguments3_;
	        /**
	         * Bit 0b1 marks the per-value cached libraries (rename0), 0b10 the uncached libraries
	         * (rename1) and 0b100 the keyword-array variant (rename2); volatile because other
	         * threads read it while executeAndSpecialize writes it under the lock.
	         */
	        @CompilerDirectives.CompilationFinal private volatile int state_;
	        /**
	         * Bit 0b1 is set once the uncached variant has taken over, and stops the slow path
	         * from building rename0 libraries again.
	         */
	        @CompilerDirectives.CompilationFinal private volatile int exclude_;
	        /**
	         * Created for the first source and destination values and valid only while accepts()
	         * holds for the current values.
	         */
	        @Child private PythonObjectLibrary rename0_libSrc_;
	        @Child private PythonObjectLibrary rename0_libDst_;
	        /**
	         * Dispatched libraries with cache limit 1, used only on the PKeyword[] path.
	         */
	        @Child private PythonObjectLibrary rename2_libSrc_;
	        @Child private PythonObjectLibrary rename2_libDst_;

	        /**
	         * A null or short array leaves the matching reader fields null; longer arrays have
	         * their extra entries ignored.
	         */
	        private ReplaceNodeGen(ReadArgumentNode[] arguments) {
	            this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
	            this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
	            this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
	            this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
	        }

	        @Override
	        protected ReadArgumentNode[] getArguments() {
	            // Builds a new array on each call, in positional order.
	            return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
	        }

	        @Override
	        public Object execute(VirtualFrame frameValue) {
	            // Read once so every check in this call sees the same snapshot, even if another
	            // thread specializes at the same time.
	            int state_ = this.state_;
	            Object arguments0Value_ = arguments0_.execute(frameValue);
	            Object arguments1Value_ = arguments1_.execute(frameValue);
	            Object arguments2Value_ = arguments2_.execute(frameValue);
	            Object arguments3Value_ = arguments3_.execute(frameValue);
	            // Every variant needs an Object[] third argument; any other value falls through to
	            // executeAndSpecialize, which throws UnsupportedSpecializationException.
	            if (state_ != 0 && arguments2Value_ instanceof Object[]) {
	                Object[] arguments2Value__ = (Object[]) arguments2Value_;
	                // The mask 0b11 covers both PNone variants, so the PNone type test runs only
	                // when at least one of them is active.
	                if ((state_ & 0b11) != 0 && arguments3Value_ instanceof PNone) {
	                    PNone arguments3Value__ = (PNone) arguments3Value_;
	                    // If either library rejects its value (for example, a source of a new
	                    // type), control moves on to the uncached branch when 0b10 is set, and
	                    // otherwise to the slow path.
	                    if ((state_ & 0b1) != 0 && rename0_libSrc_.accepts(arguments0Value_) && rename0_libDst_.accepts(arguments1Value_)) {
	                        return rename(frameValue, arguments0Value_, arguments1Value_, arguments2Value__, arguments3Value__, rename0_libSrc_, rename0_libDst_);
	                    }
	                    if ((state_ & 0b10) != 0) {
	                        // Marks this node as the current encapsulating node while uncached
	                        // libraries run, and restores the previous one in finally even if
	                        // rename throws.
	                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
	                        Node prev_ = encapsulating_.set(this);
	                        try {
	                            PythonObjectLibrary rename1_libSrc__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
	                            PythonObjectLibrary rename1_libDst__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
	                            return rename(frameValue, arguments0Value_, arguments1Value_, arguments2Value__, arguments3Value__, rename1_libSrc__, rename1_libDst__);
	                        } finally {
	                            encapsulating_.set(prev_);
	                        }
	                    }
	                }
	                // Checked separately from the PNone branch: a PKeyword[] fourth argument
	                // reaches rename2 without the PNone test.
	                if ((state_ & 0b100) != 0 && arguments3Value_ instanceof PKeyword[]) {
	                    PKeyword[] arguments3Value__ = (PKeyword[]) arguments3Value_;
	                    return rename(frameValue, arguments0Value_, arguments1Value_, arguments2Value__, arguments3Value__, rename2_libSrc_, rename2_libDst_);
	                }
	            }
	            // Specialization state is about to change, so compiled code that assumed the old
	            // state is invalidated before the slow path runs.
	            CompilerDirectives.transferToInterpreterAndInvalidate();
	            return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
	        }

	        private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
	            // The lock guards reads and writes of state_, exclude_ and the library fields. It
	            // is released before each rename call, and hasLock records whether finally still
	            // has to unlock.
	            Lock lock = getLock();
	            boolean hasLock = true;
	            lock.lock();
	            int state_ = this.state_;
	            int exclude_ = this.exclude_;
	            try {
	                if (arguments2Value instanceof Object[]) {
	                    Object[] arguments2Value_ = (Object[]) arguments2Value;
	                    if (arguments3Value instanceof PNone) {
	                        PNone arguments3Value_ = (PNone) arguments3Value;
	                        // Zero means the cached variant has not been replaced yet and may
	                        // still be used or installed.
	                        if (exclude_ == 0) {
	                            boolean rename0_duplicateFound_ = false;
	                            // Another thread may have installed the rename0 libraries already;
	                            // if they accept these values they are reused rather than rebuilt.
	                            if ((state_ & 0b1) != 0 && rename0_libSrc_.accepts(arguments0Value) && rename0_libDst_.accepts(arguments1Value)) {
	                                rename0_duplicateFound_ = true;
	                            }
	                            // New libraries are installed only when bit 0b1 is clear. If the
	                            // bit is set but a library rejects a value, nothing is replaced
	                            // and control falls to the uncached variant.
	                            if (!rename0_duplicateFound_ && (state_ & 0b1) == 0) {
	                                // insert adopts each new library as a child of this node.
	                                this.rename0_libSrc_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
	                                this.rename0_libDst_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments1Value));
	                                this.state_ = state_ = state_ | 0b1;
	                                rename0_duplicateFound_ = true;
	                            }
	                            if (rename0_duplicateFound_) {
	                                lock.unlock();
	                                hasLock = false;
	                                return rename(frameValue, arguments0Value, arguments1Value, arguments2Value_, arguments3Value_, rename0_libSrc_, rename0_libDst_);
	                            }
	                        }
	                        // Reached when exclude_ is set, or when the installed cached libraries
	                        // reject the current values.
	                        PythonObjectLibrary rename1_libDst__ = null;
	                        PythonObjectLibrary rename1_libSrc__ = null;
	                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
	                        Node prev_ = encapsulating_.set(this);
	                        try {
	                            rename1_libSrc__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
	                            rename1_libDst__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
	                            // the uncached variant replaces the cached one for good
	                            this.exclude_ = exclude_ = exclude_ | 0b1;
	                            // Clearing 0b1 stops execute from testing the rename0 libraries;
	                            // for example, state 0b1 becomes 0b10 and exclude_ becomes 0b1.
	                            state_ = state_ & ~0b1;
	                            this.state_ = state_ = state_ | 0b10;
	                            lock.unlock();
	                            hasLock = false;
	                            return rename(frameValue, arguments0Value, arguments1Value, arguments2Value_, arguments3Value_, rename1_libSrc__, rename1_libDst__);
	                        } finally {
	                            encapsulating_.set(prev_);
	                        }
	                    }
	                    if (arguments3Value instanceof PKeyword[]) {
	                        PKeyword[] arguments3Value_ = (PKeyword[]) arguments3Value;
	                        // The fast path handles PKeyword[] whenever 0b100 is set, so this
	                        // installation happens only while that bit is clear.
	                        this.rename2_libSrc_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
	                        this.rename2_libDst_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
	                        this.state_ = state_ = state_ | 0b100;
	                        lock.unlock();
	                        hasLock = false;
	                        return rename(frameValue, arguments0Value, arguments1Value, arguments2Value_, arguments3Value_, rename2_libSrc_, rename2_libDst_);
	                    }
	                }
	                // Thrown when the third argument is not Object[], or when the fourth is
	                // neither PNone nor PKeyword[].
	                throw new UnsupportedSpecializationException(this,
	                        new Node[] {arguments0_, arguments1_, arguments2_, arguments3_},
	                        new Object[] {arguments0Value, arguments1Value, arguments2Value, arguments3Value});
	            } finally {
	                // Skipped when a branch has already unlocked before calling rename, so the
	                // lock is never released twice.
	                if (hasLock) {
	                    lock.unlock();
	                }
	            }
	        }

	        @Override
	        public NodeCost getCost() {
	            int state_ = this.state_;
	            // exclude_ is ignored here. The is-single test clears the lowest bit: 0b10 & 0b01
	            // is 0, giving MONOMORPHIC, while 0b110 & 0b101 is 0b100, giving POLYMORPHIC.
	            if (state_ == 0b0) {
	                return NodeCost.UNINITIALIZED;
	            } else {
	                if ((state_ & (state_ - 1)) == 0 /* is-single */) {
	                    return NodeCost.MONOMORPHIC;
	                } else {
	                    return NodeCost.POLYMORPHIC;
	                }
	            }
	        }
	    }

	    /**
	     * The single shared instance, handed out by getInstance.
	     */
	    private static final ReplaceNodeFactory REPLACE_NODE_FACTORY_INSTANCE = new ReplaceNodeFactory();

	    private ReplaceNodeFactory() {
	    }

	    public static NodeFactory<PosixModuleBuiltins.ReplaceNode> getInstance() {
	        return REPLACE_NODE_FACTORY_INSTANCE;
	    }

	    @Override
	    public PosixModuleBuiltins.ReplaceNode createNode(Object... arguments) {
	        // Accepts exactly one argument that is null or a ReadArgumentNode[]; null produces a
	        // node whose readers are all null.
	        if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
	            return create((ReadArgumentNode[])arguments[0]);
	        }
	        throw new IllegalArgumentException("Invalid create signature.");
	    }

	    @Override
	    public Class<PosixModuleBuiltins.ReplaceNode> getNodeClass() {
	        return PosixModuleBuiltins.ReplaceNode.class;
	    }

	    @Override
	    public List<List<Class<?>>> getNodeSignatures() {
	        // One constructor form, taking a single ReadArgumentNode[].
	        return Arrays.asList(
	                Arrays.asList(ReadArgumentNode[].class));
	    }

	    @Override
	    public List<Class<? extends Node>> getExecutionSignature() {
	        // Four reader classes, matching arguments0_ through arguments3_.
	        return Arrays.asList(
	                ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
	    }

	    public static PosixModuleBuiltins.ReplaceNode create(ReadArgumentNode[] arguments) {
	        return new ReplaceNodeGen(arguments);
	    }

	}

	@GeneratedBy(PosixModuleBuiltins.URandomNode.class)
	static final class URandomNodeFactory implements NodeFactory<PosixModuleBuiltins.URandomNode> {

	    @GeneratedBy(PosixModuleBuiltins.URandomNode.class)
	    static final class URandomNodeGen extends PosixModuleBuiltins.URandomNode {

	        /**
	         * The only reader; its value is either converted to int or handed to urandomError.
	         */
	        @Child private ReadArgumentNode arguments_0_;

	        private URandomNodeGen(ReadArgumentNode[] arguments) {
	            this.arguments_0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
	        }

	        @Override
	        protected ReadArgumentNode[] getArguments() {
	            return new ReadArgumentNode[] {arguments_0_};
	        }

	        /**
	         * Bit 0b1 marks the Integer(int) variant and 0b10 the ObjectFallback variant; bits 2–3
	         * (mask 0b1100) hold the implicit-integer code recorded by specializeImplicitInteger.
	         * There is no lock and no volatile.
	         */
	        @CompilerDirectives.CompilationFinal private int state_;

	        @Override
	        public Object execute(VirtualFrame frameValue) {
	            int state_ = this.state_;
	            Object arguments0Node = arguments_0_.execute(frameValue);
	            {
	                if ((state_ & 0b1) != 0)   /* is Integer(int) */ {
	                    // Shifting the code down to bit 0 recovers the recorded code, for example
	                    // state 0b0101 yields 1, so only the recorded source types are accepted
	                    // here.
	                    if (PythonArithmeticTypesGen.isImplicitInteger((state_ & 0b1100) >>> 2, arguments0Node)) {
	                        int arguments0Node_ = PythonArithmeticTypesGen.asImplicitInteger((state_ & 0b1100) >>> 2, arguments0Node);
	                        return urandom(arguments0Node_);
	                    }
	                }
	                if ((state_ & 0b10) != 0)   /* is ObjectFallback(Object) */ {
	                    // The guard tests all implicit-integer types, not just the recorded ones.
	                    // A value of an integer type that has not been recorded fails both
	                    // branches and goes to the slow path, which adds its code.
	                    if (fallbackGuard_(arguments0Node)) {
	                        return urandomError(arguments0Node);
	                    }
	                }
	            }
	            CompilerDirectives.transferToInterpreterAndInvalidate();
	            return executeAndSpecialize(arguments0Node);
	        }

	        private Object executeAndSpecialize(Object arguments0Node) {
	            int state_ = this.state_;
	            {
	                int arguments0Node_;
	                int arguments0Node_int;
	                // A result of zero means the value has no implicit int conversion, so the
	                // fallback is chosen instead.
	                if ((arguments0Node_int = PythonArithmeticTypesGen.specializeImplicitInteger(arguments0Node)) != 0) {
	                    arguments0Node_ = (int) PythonArithmeticTypesGen.asImplicitInteger(arguments0Node_int, arguments0Node);
	                    // The new code is ORed into bits 2–3 next to any earlier codes, and the
	                    // Integer bit is set; existing bits are kept.
	                    this.state_ = state_ = (arguments0Node_int << 2) | state_ | 0b1 /* add Integer(int) */;
	                    return urandom(arguments0Node_);
	                }
	                // The net effect sets bit 0b10; the Integer bit and the code bits are
	                // unchanged.
	                this.state_ = state_ = state_ & 0xfffffffd | 0b10 /* add ObjectFallback(Object) */;
	                return urandomError(arguments0Node);
	            }
	        }

	        @Override
	        public NodeCost getCost() {
	            int state_ = this.state_;
	            // Only the two variant bits count here; the code bits in 0b1100 do not affect the
	            // cost.
	            if ((state_ & 0b11) == 0b0) {
	                return NodeCost.UNINITIALIZED;
	            } else {
	                if ((state_ & 0b11 & ((state_ & 0b11) - 1)) == 0 /* is-single */) {
	                    return NodeCost.MONOMORPHIC;
	                } else {
	                    return NodeCost.POLYMORPHIC;
	                }
	            }
	        }

	        /**
	         * True only for values that cannot be taken as an implicit integer, which keeps the
	         * fallback disjoint from the Integer variant.
	         */
	        private static boolean fallbackGuard_(Object arguments0Node) {
	            if (PythonArithmeticTypesGen.isImplicitInteger(arguments0Node)) {
	                return false;
	            }
	            return true;
	        }
	    }

	    private static final URandomNodeFactory U_RANDOM_NODE_FACTORY_INSTANCE = new URandomNodeFactory();

	    private URandomNodeFactory() {
	    }

	    static NodeFactory<PosixModuleBuiltins.URandomNode> getInstance() {
	        return U_RANDOM_NODE_FACTORY_INSTANCE;
	    }

	    @Override
	    public PosixModuleBuiltins.URandomNode createNode(Object... arguments) {
	        // The same single-argument contract as the other factories; any other shape throws
	        // IllegalArgumentException.
	        if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
	            return create((ReadArgumentNode[])arguments[0]);
	        }
	        throw new IllegalArgumentException("Invalid create signature.");
	    }

	    @Override
	    public Class<PosixModuleBuiltins.URandomNode> getNodeClass() {
	        return PosixModuleBuiltins.URandomNode.class;
	    }

	    @Override
	    public List<List<Class<?>>> getNodeSignatures() {
	        return Arrays.asList(
	                Arrays.asList(ReadArgumentNode[].class));
	    }

	    @Override
	    public List<Class<? extends Node>> getExecutionSignature() {
	        // A single reader, matching arguments_0_.
	        return Arrays.asList(
	                ReadArgumentNode.class);
	    }

	    public static PosixModuleBuiltins.URandomNode create(ReadArgumentNode[] arguments) {
	        return new URandomNodeGen(arguments);
	    }

	}

	@GeneratedBy(PosixModuleBuiltins.UnameNode.class)
	static final class UnameNodeFactory implements NodeFactory<PosixModuleBuiltins.UnameNode> {

	    @GeneratedBy(PosixModuleBuiltins.UnameNode.class)
	    static final class UnameNodeGen extends PosixModuleBuiltins.UnameNode {

	        /**
	         * Has no reader children, so the argument array is accepted and ignored.
	         */
	        private UnameNodeGen(ReadArgumentNode[] arguments) {
	        }

	        @Override
	        protected ReadArgumentNode[] getArguments() {
	            return new ReadArgumentNode[] {  };
	        }

	        @Override
	        public Object execute(VirtualFrame frameValue) {
	            // Reads no arguments and calls uname directly.
	            return uname();
	        }

	        @Override
	        public NodeCost getCost() {
	            // Reports MONOMORPHIC on every call, because this node has no specialization
	            // state.
	            return NodeCost.MONOMORPHIC;
	        }

	    }

	    private static final UnameNodeFactory UNAME_NODE_FACTORY_INSTANCE = new UnameNodeFactory();

	    private UnameNodeFactory() {
	    }

	    static NodeFactory<PosixModuleBuiltins.UnameNode> getInstance() {
	        return UNAME_NODE_FACTORY_INSTANCE;
	    }

	    @Override
	    public PosixModuleBuiltins.UnameNode createNode(Object... arguments) {
	        // Takes the same single-array argument as the other factories so every one is built
	        // the same way, even though the array goes unused here.
	        if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
	            return create((ReadArgumentNode[])arguments[0]);
	        }
	        throw new IllegalArgumentException("Invalid create signature.");
	    }

	    @Override
	    public Class<PosixModuleBuiltins.UnameNode> getNodeClass() {
	        return PosixModuleBuiltins.UnameNode.class;
	    }

	    @Override
	    public List<List<Class<?>>> getNodeSignatures() {
	        return Arrays.asList(
	                Arrays.asList(ReadArgumentNode[].class));
	    }

	    @Override
	    public List<Class<? extends Node>> getExecutionSignature() {
	        // Empty because the node has no child readers.
	        return Arrays.asList(
	        );
	    }

	    public static PosixModuleBuiltins.UnameNode create(ReadArgumentNode[] arguments) {
	        return new UnameNodeGen(arguments);
	    }

	}
}
