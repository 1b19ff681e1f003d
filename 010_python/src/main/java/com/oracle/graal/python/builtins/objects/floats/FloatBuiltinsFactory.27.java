/*
 * Builds and runs the specializing nodes behind three float builtins: conjugate, a format lookup
 * and an integer test. Each factory is a singleton that reports its node class and signatures and
 * creates the matching node subclass. Each node records in a `state_` bitset which cases it has
 * already seen. `execute` tries only those recorded cases and otherwise drops to
 * `executeAndSpecialize`, which adds a bit and runs the chosen case. The conjugate node also
 * builds short chains of cached object libraries under the node lock, and each `getCost` derives
 * UNINITIALIZED, MONOMORPHIC or POLYMORPHIC from the bits and chain lengths.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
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

@com.oracle.truffle.api.dsl.GeneratedBy(value = {FloatBuiltins.class})
public final class FloatBuiltinsFactory {

    // Resolved once and shared by every conjugate node: `create(receiver)` yields a library bound
    // to one receiver for the cached chains, while `getUncached()` serves the generic paths.
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @com.oracle.truffle.api.dsl.GeneratedBy(value = {FloatBuiltins.ConjugateNode.class})
    static final class ConjugateNodeFactory implements NodeFactory<FloatBuiltins.ConjugateNode> {

        // The only instance; the private constructor means `getInstance` always hands out this
        // object.
        private static final ConjugateNodeFactory CONJUGATE_NODE_FACTORY_INSTANCE = new ConjugateNodeFactory();

        private ConjugateNodeFactory() {
        }

        public Class<FloatBuiltins.ConjugateNode> getNodeClass() {
            return FloatBuiltins.ConjugateNode.class;
        }

        // The node has exactly one child, the argument reader that supplies the float receiver.
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        public FloatBuiltins.ConjugateNode createNode(Object... arguments) {
            // Exactly one argument is accepted, and it must be a `ReadArgumentNode` array or null.
            // For example, `createNode()` with no arguments throws, while `createNode(new
            // ReadArgumentNode[]{r})` builds a node whose child is `r`.
            if (arguments.length == 1
                    && (arguments[0] == null
                            || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.ConjugateNode> getInstance() {
            return CONJUGATE_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.ConjugateNode create(
                com.oracle.graal.python.nodes.argument.ReadArgumentNode[] arguments) {
            return new ConjugateNodeGen(arguments);
        }

        @com.oracle.truffle.api.dsl.GeneratedBy(value = {FloatBuiltins.ConjugateNode.class})
        static final class ConjugateNodeGen extends FloatBuiltins.ConjugateNode {

            // Only the first element of the creation array is kept; any further readers are
            // ignored.
            @Node.Child private ReadArgumentNode arguments0_;

            // Bit meanings: 0b1 means the double case, 0b10 the cached `getPFloat` chain, 0b100
            // the uncached `getPFloat`, 0b1000 the cached `getPFloatOverriden` chain and 0b10000
            // its uncached form. Writes happen only in `executeAndSpecialize` while the lock is
            // held.
            @CompilerDirectives.CompilationFinal private volatile int state_;
            // Bit 0b1 permanently disables the cached `getPFloat` chain and bit 0b10 the cached
            // overridden chain, once their uncached forms have taken over.
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            // Heads of singly linked cache lists; new entries are pushed at the front, so the
            // newest entry is tried first.
            @Node.Child private GetPFloat0Data getPFloat0_cache;
            @Node.Child private GetPFloatOverriden0Data getPFloatOverriden0_cache;

            private ConjugateNodeGen(ReadArgumentNode[] arguments) {
                // A null or empty array leaves the child null.
                this.arguments0_ =
                        arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            // Returns a fresh one-element array on each call, so callers cannot alter the stored
            // child through it.
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // The field is read once into a local so every check in this call sees the same
                // snapshot, even if another thread specializes meanwhile.
                int state_ = this.state_;
                Object value = this.arguments0_.execute(frameValue);
                if ((state_ & 0b1) != 0 /* is-active get(double) */
                        && value instanceof Double) {
                    double doubleValue = (double) value;
                    return get(doubleValue);
                } else if ((state_ & 0b11110) != 0 /* is-active getPFloat(PFloat, PythonObjectLibrary) || getPFloatOverriden(PFloat, PythonObjectLibrary) */
                        && value instanceof PFloat) {
                    PFloat floatValue = (PFloat) value;
                    if ((state_ & 0b10) != 0 /* is-active getPFloat(PFloat, PythonObjectLibrary) */) {
                        GetPFloat0Data s1_ = getPFloat0_cache;
                        while (s1_ != null) {
                            // An entry is used only if its library accepts this receiver and the
                            // class guard holds. Otherwise the walk moves to the next entry.
                            if ((s1_.lib_.accepts(floatValue))) {
                                if ((PGuards.cannotBeOverridden(s1_.lib_.getLazyPythonClass(floatValue)))) {
                                    return getPFloat(floatValue, s1_.lib_);
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state_ & 0b100) != 0 /* is-active getPFloat(PFloat, PythonObjectLibrary) */) {
                        // The uncached library is called with this node set as the encapsulating
                        // node. The `finally` restores the previous node, so outer callers see
                        // their own node again even if the call throws.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary getPFloatLib_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if ((PGuards.cannotBeOverridden(getPFloatLib_.getLazyPythonClass(floatValue)))) {
                                return getPFloat1Boundary(state_, floatValue);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // The overridden variants use the negated guard. For any receiver, a library's
                    // class answer routes it to either the plain or the overridden method, never
                    // both.
                    if ((state_ & 0b1000) != 0 /* is-active getPFloatOverriden(PFloat, PythonObjectLibrary) */) {
                        GetPFloatOverriden0Data s3_ = getPFloatOverriden0_cache;
                        while (s3_ != null) {
                            if ((s3_.lib_.accepts(floatValue))) {
                                if (!(PGuards.cannotBeOverridden(s3_.lib_.getLazyPythonClass(floatValue)))) {
                                    return getPFloatOverriden(floatValue, s3_.lib_);
                                }
                            }
                            s3_ = s3_.next_;
                        }
                    }
                    if ((state_ & 0b10000) != 0 /* is-active getPFloatOverriden(PFloat, PythonObjectLibrary) */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary getPFloatOverridenLib_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if (!(PGuards.cannotBeOverridden(getPFloatOverridenLib_.getLazyPythonClass(floatValue)))) {
                                return getPFloatOverriden1Boundary(state_, floatValue);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // No recorded case matched, so compiled code built on the current state is
                // invalidated before the slow path changes the state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(value);
            }
            // The boundary keeps the uncached library call out of compiled code. The `state_`
            // parameter is not read.
            @CompilerDirectives.TruffleBoundary
            private Object getPFloat1Boundary(int state_, PFloat floatValue) {
                PythonObjectLibrary getPFloatLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                return getPFloat(floatValue, getPFloatLib);
            }
            @CompilerDirectives.TruffleBoundary
            private Object getPFloatOverriden1Boundary(int state_, PFloat floatValue) {
                PythonObjectLibrary getPFloatOverridenLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                return getPFloatOverriden(floatValue, getPFloatOverridenLib);
            }

            private Object executeAndSpecialize(Object value) {
                // The lock serializes specialization, so two threads cannot push cache entries or
                // rewrite `state_` and `exclude_` at the same time.
                Lock lock = getLock();
                // Tracks whether the lock is still held. Each path unlocks before running the
                // builtin, and the `finally` unlocks only when no path did, so the lock is never
                // released twice.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    if (value instanceof Double) {
                        double doubleValue = (double) value;
                        // The double case needs no cache; its bit is set and the lock is released
                        // before `get` runs.
                        this.state_ = state_ = state_ | 0b1 /* add-active get(double) */;
                        lock.unlock();
                        hasLock = false;
                        return get(doubleValue);
                    } else if (value instanceof PFloat) {
                        PFloat floatValue = (PFloat) value;
                        // Once bit 0b1 of `exclude_` is set, the cached chain is skipped for good
                        // and only the uncached form below applies.
                        if ((exclude_ & 0b1) == 0 /* is-not-excluded getPFloat(PFloat, PythonObjectLibrary) */) {
                            int count0_ = 0;
                            GetPFloat0Data s1_ = getPFloat0_cache;
                            if ((state_ & 0b10) != 0 /* is-active getPFloat(PFloat, PythonObjectLibrary) */) {
                                // The walk counts the entries it passes and stops at the first one
                                // that accepts this receiver and passes the guard. If it reaches
                                // the end, `s1_` is null and `count0_` holds the chain length.
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts(floatValue))) {
                                        if ((PGuards.cannotBeOverridden(s1_.lib_.getLazyPythonClass(floatValue))))  {
                                            break;
                                        }
                                    }
                                    s1_ = s1_.next_;
                                    count0_++;
                                }
                            }
                            // With no matching entry, a library bound to this receiver is created
                            // to test the guard before it is cached.
                            if (s1_ == null) {
                                PythonObjectLibrary lib = super.insert(PYTHON_OBJECT_LIBRARY_.create(floatValue));
                                if ((PGuards.cannotBeOverridden(lib.getLazyPythonClass(floatValue)))) {
                                    // The chain holds at most 2 entries. At length 0 or 1 a new
                                    // entry is pushed; at length 2 nothing is added, `s1_` stays
                                    // null, and control falls through to the uncached form.
                                    if (count0_ < (2)) {
                                        s1_ = super.insert(new GetPFloat0Data(getPFloat0_cache));
                                        s1_.lib_ = s1_.insertAccessor((lib));
                                        getPFloat0_cache = s1_;
                                        this.state_ = state_ = state_ | 0b10 /* add-active getPFloat(PFloat, PythonObjectLibrary) */;
                                    }
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return getPFloat(floatValue, s1_.lib_);
                            }
                        }
                        // Reached when the cached form is excluded, full, or failed its guard. If
                        // the uncached guard holds, the cached variant is switched off permanently
                        // and its chain is dropped.
                        PythonObjectLibrary getPFloatLib_ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            getPFloatLib_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if ((PGuards.cannotBeOverridden(getPFloatLib_.getLazyPythonClass(floatValue)))) {
                                this.exclude_ = exclude_ = exclude_ | 0b1;
                                this.getPFloat0_cache = null;
                                // 0xfffffffd clears only bit 0b10, so the dropped chain is no
                                // longer marked active; the next line then sets 0b100 for the
                                // uncached form.
                                state_ = state_ & 0xfffffffd;
                                this.state_ = state_ = state_ | 0b100;
                                lock.unlock();
                                hasLock = false;
                                return getPFloat(floatValue, getPFloatLib_);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                        // Mirrors the `getPFloat` steps with the negated guard, using `exclude_`
                        // bit 0b10 and `state_` bit 0b1000.
                        if ((exclude_ & 0b10) == 0 /* is-not-excluded getPFloatOverriden(PFloat, PythonObjectLibrary) */) {
                            int count1_ = 0;
                            GetPFloatOverriden0Data s3_ = getPFloatOverriden0_cache;
                            if ((state_ & 0b1000) != 0 /* is-active getPFloatOverriden(PFloat, PythonObjectLibrary) */) {
                                while (s3_ != null) {
                                    if ((s3_.lib_.accepts(floatValue))) {
                                        if (!(PGuards.cannotBeOverridden(s3_.lib_.getLazyPythonClass(floatValue))))  {
                                            break;
                                        }
                                    }
                                    s3_ = s3_.next_;
                                    count1_++;
                                }
                            }
                            if (s3_ == null) {
                                PythonObjectLibrary overridenLib = super.insert(PYTHON_OBJECT_LIBRARY_.create(floatValue));
                                if (!(PGuards.cannotBeOverridden(overridenLib.getLazyPythonClass(floatValue)))) {
                                    // The same limit of 2 applies: a third distinct receiver kind
                                    // gets no entry and moves on to the uncached overridden form.
                                    if (count1_ < (2)) {
                                        s3_ = super.insert(new GetPFloatOverriden0Data(getPFloatOverriden0_cache));
                                        s3_.lib_ = s3_.insertAccessor((overridenLib));
                                        getPFloatOverriden0_cache = s3_;
                                        this.state_ = state_ = state_ | 0b1000 /* add-active getPFloatOverriden(PFloat, PythonObjectLibrary) */;
                                    }
                                }
                            }
                            if (s3_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return getPFloatOverriden(floatValue, s3_.lib_);
                            }
                        }
                        // Uncached overridden fallback; if its guard holds, it excludes the cached
                        // overridden chain and clears that chain.
                        PythonObjectLibrary getPFloatOverridenLib_ = null;
                        EncapsulatingNodeReference encapsulatingOverriden = EncapsulatingNodeReference.getCurrent();
                        Node prevOverriden = encapsulatingOverriden.set(this);
                        try {
                            getPFloatOverridenLib_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if (!(PGuards.cannotBeOverridden(getPFloatOverridenLib_.getLazyPythonClass(floatValue)))) {
                                this.exclude_ = exclude_ = exclude_ | 0b10;
                                this.getPFloatOverriden0_cache = null;
                                // 0xfffffff7 clears only bit 0b1000; the following line sets
                                // 0b10000 for the uncached overridden form.
                                state_ = state_ & 0xfffffff7;
                                this.state_ = state_ = state_ | 0b10000;
                                lock.unlock();
                                hasLock = false;
                                return getPFloatOverriden(floatValue, getPFloatOverridenLib_);
                            }
                        } finally {
                            encapsulatingOverriden.set(prevOverriden);
                        }
                    }
                    // Reached when the value is neither a Double nor a PFloat, or when a PFloat
                    // passed no guard. The reader child is reported as the failing operand.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // State 0 means no case has run yet.
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // `state_ & (state_ - 1)` is zero only when a single bit is set. For example,
                    // 0b10 & 0b01 = 0 counts as single, while 0b11 & 0b10 = 0b10 does not. Even
                    // with one bit set, a chain with two entries still counts as polymorphic.
                    if ((state_ & (state_ - 1)) == 0 /* is-single-active  */) {
                        GetPFloat0Data s1_ = getPFloat0_cache;
                        GetPFloatOverriden0Data s3_ = getPFloatOverriden0_cache;
                        if ((s1_ == null || s1_.next_ == null)
                                && (s3_ == null || s3_.next_ == null)
                                ) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
            @com.oracle.truffle.api.dsl.GeneratedBy(value = {FloatBuiltins.ConjugateNode.class})
            private static final class GetPFloat0Data extends Node {

                @Node.Child GetPFloat0Data next_;
                @Node.Child PythonObjectLibrary lib_;

                GetPFloat0Data(GetPFloat0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own; the owning node's `getCost` already accounts for
                    // chain length.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Gives the owning node access to the protected `insert`, so the library is
                    // adopted by this entry rather than by the owning node.
                    return super.insert(node);
                }
            }
            @com.oracle.truffle.api.dsl.GeneratedBy(value = {FloatBuiltins.ConjugateNode.class})
            private static final class GetPFloatOverriden0Data extends Node {

                @Node.Child GetPFloatOverriden0Data next_;
                @Node.Child PythonObjectLibrary lib_;

                GetPFloatOverriden0Data(GetPFloatOverriden0Data next_) {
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

    @com.oracle.truffle.api.dsl.GeneratedBy(value = {FloatBuiltins.GetFormatNode.class})
    static final class GetFormatNodeFactory implements NodeFactory<FloatBuiltins.GetFormatNode> {

        private static final GetFormatNodeFactory GET_FORMAT_NODE_FACTORY_INSTANCE = new GetFormatNodeFactory();

        private GetFormatNodeFactory() {
        }

        public Class<FloatBuiltins.GetFormatNode> getNodeClass() {
            return FloatBuiltins.GetFormatNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // The two entries stand for the value and the format type, which `execute` receives
            // directly; the node has no child nodes.
            return Arrays.asList(Node.class, Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // The creation signature is empty, so `createNode` accepts only zero arguments.
            return Arrays.asList(
                    Arrays.asList());
        }

        public FloatBuiltins.GetFormatNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.GetFormatNode> getInstance() {
            return GET_FORMAT_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.GetFormatNode create(
        ) {
            return new GetFormatNodeGen();
        }

        @com.oracle.truffle.api.dsl.GeneratedBy(value = {FloatBuiltins.GetFormatNode.class})
        static final class GetFormatNodeGen extends FloatBuiltins.GetFormatNode {

            // Bit 0b1 means the String case and 0b10 the Object fallback. Bits 0b1100 hold the
            // code of the implicit string conversion seen so far, so later calls convert only
            // recorded source types.
            @CompilerDirectives.CompilationFinal private int state_;



            private GetFormatNodeGen(
            ) {

            }

            // Returns true exactly when the String case would not apply, either because the format
            // type cannot become a String or because the string fails `isValidTypeStr`. This keeps
            // the two cases disjoint.
            private boolean fallbackGuard_(Object value, Object formatType) {
                if (PythonArithmeticTypesGen.isImplicitString(formatType)) {
                    String formatStr = PythonArithmeticTypesGen.asImplicitString(formatType);
                    if (isValidTypeStr(formatStr)) {
                        return false;
                    }
                }
                return true;
            }

            public Object execute(
                    VirtualFrame frameValue,
                    Object valueValue,
                    Object formatTypeValue
            ) {
                int state_ = this.state_;
                if ((state_ & 0b11) != 0 /* is-active getFormat(Object, String) || getFormat(Object, Object) */) {
                    // `(state_ & 0b1100) >>> 2` extracts the conversion code. For example, a state
                    // of 0b0101 yields code 0b01, so only that recorded conversion is tried.
                    if ((state_ & 0b1) != 0 /* is-active getFormat(Object, String) */ && PythonArithmeticTypesGen.isImplicitString((state_ & 0b1100) >>> 2 /* extract-active  */, formatTypeValue)) {
                        String formatStrValue = PythonArithmeticTypesGen.asImplicitString((state_ & 0b1100) >>> 2 /* extract-active  */, formatTypeValue);
                        if (isValidTypeStr(formatStrValue)) {
                            return getFormat(valueValue, formatStrValue);
                        }
                    }
                    // The Object case runs only for inputs the String case rejects, so a valid
                    // string never reaches the general form.
                    if ((state_ & 0b10) != 0 /* is-active getFormat(Object, Object) */ && fallbackGuard_(valueValue, formatTypeValue)) {
                        return getFormat(valueValue, formatTypeValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(valueValue, formatTypeValue);
            }

            // Unlike the conjugate node, this node takes no lock; it only ORs bits into `state_`
            // and keeps no cache.
            private String executeAndSpecialize(Object valueValue, Object formatTypeValue) {
                int state_ = this.state_;
                // A nonzero result identifies which implicit conversion applies to the format
                // type; zero means it cannot be treated as a String.
                int fallbackExecuteAndSpecializeFormatType_ = PythonArithmeticTypesGen.specializeImplicitString(formatTypeValue);
                if ((fallbackExecuteAndSpecializeFormatType_) != 0 /* is-compatible String */) {
                    String formatStrValue = PythonArithmeticTypesGen.asImplicitString(fallbackExecuteAndSpecializeFormatType_, formatTypeValue);
                    if (isValidTypeStr(formatStrValue)) {
                        // The conversion code is shifted into bits 2 and 3, the positions that
                        // `execute` later extracts.
                        state_ = state_ | (fallbackExecuteAndSpecializeFormatType_ << 2) /* set-implicit-cast-active String */;
                        this.state_ = state_ = state_ | 0b1 /* add-active getFormat(Object, String) */;
                        return getFormat(valueValue, formatStrValue);
                    }
                }
                // Everything else ends here, including strings that fail `isValidTypeStr`, and
                // `getFormat` receives the raw object.
                this.state_ = state_ = state_ | 0b10 /* add-active getFormat(Object, Object) */;
                return getFormat(valueValue, formatTypeValue);
            }

            public NodeCost getCost() {
                int state_ = this.state_;
                // Only the two case bits count; the conversion bits alone do not make the node
                // initialized.
                if ((state_ & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Only the case bits are tested. For state 0b0101, `0b11 & 0b0100` is 0, so
                    // the node is monomorphic. For state 0b0111, `0b11 & 0b0110` is 0b10, and 0b10
                    // & 0b0111 is nonzero, so it is polymorphic.
                    if ((state_ & (0b11 & (state_ - 1))) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

        }
    }

    @com.oracle.truffle.api.dsl.GeneratedBy(value = {FloatBuiltins.IsIntegerNode.class})
    static final class IsIntegerNodeFactory implements NodeFactory<FloatBuiltins.IsIntegerNode> {

        private static final IsIntegerNodeFactory IS_INTEGER_NODE_FACTORY_INSTANCE = new IsIntegerNodeFactory();

        private IsIntegerNodeFactory() {
        }

        public Class<FloatBuiltins.IsIntegerNode> getNodeClass() {
            return FloatBuiltins.IsIntegerNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // A single operand is received directly by `execute`; there is no child node.
            return Arrays.asList(Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        public FloatBuiltins.IsIntegerNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.IsIntegerNode> getInstance() {
            return IS_INTEGER_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.IsIntegerNode create(
        ) {
            return new IsIntegerNodeGen();
        }

        @com.oracle.truffle.api.dsl.GeneratedBy(value = {FloatBuiltins.IsIntegerNode.class})
        static final class IsIntegerNodeGen extends FloatBuiltins.IsIntegerNode {

            // Bit 0b1 means `isInteger(double)` and 0b10 means `trunc(PFloat)`.
            @CompilerDirectives.CompilationFinal private int state_;



            private IsIntegerNodeGen(
            ) {

            }

            // A Double goes to `isInteger` and a PFloat to `trunc`, but only once the matching bit
            // is set; any other case falls to the slow path.
            protected Object execute(VirtualFrame frameValue, Object valueValue) {
                int state_ = this.state_;
                if ((state_ & 0b1) != 0 /* is-active isInteger(double) */ && valueValue instanceof Double) {
                    double valueValue_ = (double) valueValue;
                    return (isInteger(valueValue_));
                }
                if ((state_ & 0b10) != 0 /* is-active trunc(PFloat) */ && valueValue instanceof PFloat) {
                    PFloat valueValue_ = (PFloat) valueValue;
                    return (trunc(valueValue_));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(valueValue);
            }

            // No case takes a boolean, int or long, so these overloads treat being called as an
            // internal error.
            protected boolean executeBool(VirtualFrame frameValue, boolean valueValue_) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            // The primitive double overload needs only the 0b1 check. On a miss, the boxed double
            // goes to `executeAndSpecialize`, which sets that bit.
            protected boolean executeBool(VirtualFrame frameValue, double valueValue_) {
                int state_ = this.state_;
                if ((state_ & 0b1) != 0 /* is-active isInteger(double) */) {
                    return (isInteger(valueValue_));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(valueValue_);
            }

            protected boolean executeBool(VirtualFrame frameValue, int valueValue_) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            protected boolean executeBool(VirtualFrame frameValue, long valueValue_) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            // No lock is taken here; the matching case bit is ORed into `state_` before the case
            // runs.
            private boolean executeAndSpecialize(Object valueValue) {
                int state_ = this.state_;
                if (valueValue instanceof Double) {
                    double valueValue_ = (double) valueValue;
                    this.state_ = state_ = state_ | 0b1 /* add-active isInteger(double) */;
                    return (isInteger(valueValue_));
                } else if (valueValue instanceof PFloat) {
                    PFloat valueValue_ = (PFloat) valueValue;
                    this.state_ = state_ = state_ | 0b10 /* add-active trunc(PFloat) */;
                    return (trunc(valueValue_));
                }
                // The array holds null because the node has no child that produced the operand.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, valueValue);
            }

            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // The same single-bit test as the conjugate node; with no caches, one active
                    // bit alone makes the node monomorphic.
                    if ((state_ & (state_ - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

        }
    }
}
