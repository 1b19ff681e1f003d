/*
 * Holds one NodeFactory for each ObjectBuiltins node class, plus the specializing node subclasses
 * those factories build; getFactories hands the factory list to whoever registers the builtins.
 * Each node subclass keeps a volatile state_ bit set that records which specializations are
 * active. execute tests those bits and their guards first. When none fits, it drops to the
 * interpreter and calls executeAndSpecialize, which takes the node lock, picks the first matching
 * guard, creates the children or holder it needs, sets the bit, unlocks and runs the
 * ObjectBuiltins method. Several nodes also keep an exclude_ mask, so that a general path, once
 * chosen, permanently replaces a narrower cached one. DictNodeGen is built through its own static
 * create and is absent from the factory list.
 */
package com.oracle.graal.python.builtins.objects.object;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.DescriptorDeleteMarker;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptorTypeBuiltins;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptorTypeBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.attributes.GetAttributeNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.expression.BinaryComparisonNode;
import com.oracle.graal.python.nodes.expression.CoerceToBooleanNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Groups the factories as static nested classes and exposes only static members, so callers reach
 * each node through getFactories or a nested factory's create.
 */
@GeneratedBy(ObjectBuiltins.class)
public final class ObjectBuiltinsFactory {

    /**
     * Resolved once and shared by every node below. Cached paths call create or createDispatched
     * on it, while the megamorphic paths call getUncached, so no node performs its own library
     * resolution.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Used only by DictNodeGen, whose get and set holders each keep a dispatched interop library
     * next to the Python object library.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Returns the factories of fourteen node classes; DictNode is not among them because
     * DictNodeGen is created directly. Arrays.asList wraps the raw array, so the returned list is
     * fixed in size and an add on it throws UnsupportedOperationException.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{ClassNodeFactory.getInstance(), InitNodeFactory.getInstance(),
                        HashNodeFactory.getInstance(), EqNodeFactory.getInstance(), NeNodeFactory.getInstance(),
                        LtLeGtGeNodeFactory.getInstance(), StrNodeFactory.getInstance(), ReprNodeFactory.getInstance(),
                        GetAttributeNodeFactory.getInstance(), SetattrNodeFactory.getInstance(),
                        DelattrNodeFactory.getInstance(), FormatNodeFactory.getInstance(), RichCompareNodeFactory.getInstance(),
                        InitSubclassFactory.getInstance()});
    }

    /**
     * Builds ClassNode instances through one shared factory instance. Every node it creates starts
     * with state 0, and so with no specialization active.
     */
    @GeneratedBy(ObjectBuiltins.ClassNode.class)
    static final class ClassNodeFactory implements NodeFactory<ObjectBuiltins.ClassNode> {

        private static final ClassNodeFactory CLASS_NODE_FACTORY_INSTANCE = new ClassNodeFactory();

        /**
         * Dispatches on whether the second argument is the no-value marker, a native class, a
         * Python class or builtin class type, or anything else, and on whether the first argument
         * is a PythonObject.
         */
        @GeneratedBy(ObjectBuiltins.ClassNode.class)
        static final class ClassNodeGen extends ObjectBuiltins.ClassNode {

            /**
             * Active specializations: 0b1 read with the no-value marker, 0b10 native-class value,
             * 0b100 class value on a PythonObject with cached library and profiles, 0b1000 class
             * value on a non-PythonObject, 0b10000 error fallback. The field is volatile so a
             * specializing thread sees other threads' bits, and compilation-final so compiled code
             * treats the tests as constants.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Looked up lazily the first time the PythonObject assignment path is chosen, then
             * reused on every later call to reach the current PythonContext.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            @Node.Child private GetClassNode getClass0_getClass_;
            /**
             * Holds the children of the 0b100 path; null until that path is first chosen, and
             * written before the bit, so a reader that sees the bit finds it filled.
             */
            @Node.Child private ClassNodeGen.SetClass1Data setClass1_cache;

            private ClassNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object argumentValue, Object valueValue) {
                // The state is read once, so every test in this call works on the same snapshot
                // even if another thread specializes the node meanwhile.
                int state = state_;
                // The two low bits cover the paths that look only at the value; when both are
                // clear the whole block, with its instanceof tests, is skipped.
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0 && valueValue instanceof PNone) {
                        PNone valueValue_ = (PNone) valueValue;
                        // Only the no-value marker selects the read path. Any other PNone instance
                        // falls through to the later tests and, if none matches, to
                        // specialization.
                        if (PGuards.isNoValue(valueValue_)) {
                            return getClass(argumentValue, valueValue_, getClass0_getClass_);
                        }
                    }
                    // The native-class test does not look at the receiver at all, so any receiver
                    // paired with a native class value takes this path once the bit is set.
                    if ((state & 0b10) != 0 && PGuards.isNativeClass(valueValue)) {
                        return setClass(argumentValue, valueValue);
                    }
                }
                if ((state & 0b11100) != 0) {
                    // Repeats the guard used when the path was chosen. If the holder is null, or
                    // the value is neither a Python class nor a builtin class type, control moves
                    // on instead of calling setClass with missing children.
                    if ((state & 0b100) != 0 && argumentValue instanceof PythonObject) {
                        PythonObject argumentValue_ = (PythonObject) argumentValue;
                        ClassNodeGen.SetClass1Data s3_ = setClass1_cache;
                        if (s3_ != null && (PGuards.isPythonClass(valueValue) || PGuards.isPythonBuiltinClassType(valueValue))) {
                            TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                            // get() is called on every execution through the stored reference, so
                            // setClass always receives the context current at call time.
                            PythonContext ctx__ = pythonLanguageContextReference__.get();
                            return setClass(frameValue, argumentValue_, valueValue, s3_.lib1_, s3_.errorValueBranch_, s3_.errorSelfBranch_, ctx__);
                        }
                    }
                    if ((state & 0b11000) != 0) {
                        // Reached when the value is a class but the receiver is not a
                        // PythonObject, for example a boxed Java int. The two-argument getClass
                        // runs here, and setClass is not called.
                        if ((state & 0b1000) != 0 && (PGuards.isPythonClass(valueValue) || PGuards.isPythonBuiltinClassType(valueValue)) && !PGuards.isPythonObject(argumentValue)) {
                            return getClass(argumentValue, valueValue);
                        }
                        // The fallback runs only after fallbackGuard_ confirms that no inactive
                        // specialization would accept these arguments; the active ones have
                        // already been tried above.
                        if ((state & 0b10000) != 0 && fallbackGuard_(state, argumentValue, valueValue)) {
                            return getClassError(argumentValue, valueValue);
                        }
                    }
                }
                // No active path matched. Compiled code that assumed the old state is invalidated,
                // and execution continues in the interpreter, where the state is widened.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argumentValue, valueValue);
            }

            /**
             * Tries the guards in the same order as execute, so the first match here is also the
             * first match on later fast-path calls. Each branch stores its children, sets its bit
             * and releases the lock before running the builtin, so the lock covers only the node
             * rewrite. hasLock tells the finally block whether the lock is still held, so it is
             * released exactly once on every path, including an exception thrown while children
             * are created.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object argumentValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (valueValue instanceof PNone) {
                        PNone valueValue_ = (PNone) valueValue;
                        if (PGuards.isNoValue(valueValue_)) {
                            // insert adopts the new child into this node's tree; the returned node
                            // is what execute later reads from the field.
                            getClass0_getClass_ = super.insert(GetClassNode.create());
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return getClass(argumentValue, valueValue_, getClass0_getClass_);
                        }
                    }
                    if (PGuards.isNativeClass(valueValue)) {
                        state_ = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return setClass(argumentValue, valueValue);
                    }
                    // Stays null unless the PythonObject assignment path is taken; it only carries
                    // the context into setClass.
                    PythonContext ctx__ = null;
                    if (argumentValue instanceof PythonObject) {
                        PythonObject argumentValue_ = (PythonObject) argumentValue;
                        if (PGuards.isPythonClass(valueValue) || PGuards.isPythonBuiltinClassType(valueValue)) {
                            // The assignment path's children live in one holder node, so a single
                            // field write publishes all of them together.
                            ClassNodeGen.SetClass1Data s3_ = super.insert(new ClassNodeGen.SetClass1Data());
                            // A dispatched library caching up to two receiver kinds; past that
                            // limit it performs the lookup uncached.
                            s3_.lib1_ = s3_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                            s3_.errorValueBranch_ = BranchProfile.create();
                            s3_.errorSelfBranch_ = BranchProfile.create();
                            TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                            // The context reference is looked up once per node and then kept in a
                            // compilation-final field.
                            if (pythonLanguageContextReference__ == null) {
                                pythonLanguageContextReference_ = pythonLanguageContextReference__ = super.lookupContextReference(PythonLanguage.class);
                            }
                            ctx__ = (PythonContext) pythonLanguageContextReference__.get();
                            // The holder is published before the state bit, so a fast-path reader
                            // that sees 0b100 never finds setClass1_cache null.
                            setClass1_cache = s3_;
                            state_ = state = state | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return setClass(frameValue, argumentValue_, valueValue, s3_.lib1_, s3_.errorValueBranch_, s3_.errorSelfBranch_, ctx__);
                        }
                    }
                    // Same guard as the fast path's 0b1000 branch, checked only after the
                    // PythonObject case has been handled above.
                    if ((PGuards.isPythonClass(valueValue) || PGuards.isPythonBuiltinClassType(valueValue)) && !PGuards.isPythonObject(argumentValue)) {
                        state_ = state = state | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return getClass(argumentValue, valueValue);
                    }
                    // Every remaining combination, such as a non-class value, goes to
                    // getClassError. fallbackGuard_ then keeps inputs that belong to
                    // still-inactive paths from reaching it on later calls.
                    state_ = state = state | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return getClassError(argumentValue, valueValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No bits means UNINITIALIZED, exactly one bit means MONOMORPHIC, and more means
             * POLYMORPHIC. state & (state - 1) clears the lowest set bit, so it is zero only for a
             * single bit: 0b100 & 0b011 = 0, while 0b101 & 0b100 = 0b100.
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
             * Decides whether the error fallback may take the arguments. The no-value read is
             * always excluded; each other path is excluded only while its bit is clear and its
             * guard matches, because an active path was already tried first in execute. For
             * example, with only 0b10000 set, a Python class value and a boxed int receiver make
             * this return false, so the node respecializes and adds 0b1000 instead of reporting an
             * error.
             */
            private static boolean fallbackGuard_(int state, Object argumentValue, Object valueValue) {
                if (valueValue instanceof PNone) {
                    PNone valueValue_ = (PNone) valueValue;
                    if (PGuards.isNoValue(valueValue_)) {
                        return false;
                    }
                }
                if ((state & 0b10) == 0 && PGuards.isNativeClass(valueValue)) {
                    return false;
                }
                if ((state & 0b100) == 0 && argumentValue instanceof PythonObject && (PGuards.isPythonClass(valueValue) || PGuards.isPythonBuiltinClassType(valueValue))) {
                    return false;
                }
                if ((state & 0b1000) == 0 && (PGuards.isPythonClass(valueValue) || PGuards.isPythonBuiltinClassType(valueValue)) && !PGuards.isPythonObject(argumentValue)) {
                    return false;
                }
                return true;
            }

            /**
             * Holder for the PythonObject assignment path. Its cost is NONE, so it is not counted
             * as its own specialization level. insertAccessor exposes the protected insert, so the
             * children are adopted by this holder rather than by ClassNodeGen.
             */
            @GeneratedBy(ObjectBuiltins.ClassNode.class)
            private static final class SetClass1Data extends Node {

                /**
                 * Dispatched library created with a limit of two receiver kinds; passed to
                 * setClass as its library argument.
                 */
                @Child PythonObjectLibrary lib1_;
                /**
                 * The two branch profiles handed to setClass; each is assigned once during
                 * specialization and never replaced, hence compilation-final.
                 */
                @CompilerDirectives.CompilationFinal BranchProfile errorValueBranch_;
                @CompilerDirectives.CompilationFinal BranchProfile errorSelfBranch_;

                private SetClass1Data() {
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

        private ClassNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.ClassNode> getNodeClass() {
            return ObjectBuiltins.ClassNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two execution children, argument and value, matching the two Object parameters that
            // follow the frame in execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.ClassNode createNode(Object... arguments) {
            // The node takes no construction arguments, so anything other than an empty array is
            // rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the one shared factory instance; this accessor and the factory class are
         * package-private, unlike the public InitNodeFactory.
         */
        static NodeFactory<ObjectBuiltins.ClassNode> getInstance() {
            return CLASS_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.ClassNode create() {
            return new ClassNodeFactory.ClassNodeGen();
        }

    }

    /**
     * Factory for InitNode; its node specializes on the argument array lengths and on which
     * library accepts the receiver.
     */
    @GeneratedBy(ObjectBuiltins.InitNode.class)
    public static final class InitNodeFactory implements NodeFactory<ObjectBuiltins.InitNode> {

        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        @GeneratedBy(ObjectBuiltins.InitNode.class)
        public static final class InitNodeGen extends ObjectBuiltins.InitNode {

            /**
             * Active paths: 0b1 no positional and no keyword arguments, 0b10 init through one of
             * at most three cached library entries, 0b100 init through an uncached library. Adding
             * a wider path clears the bits of the narrower ones.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Paths that may not be chosen again: bit 0b1 closes the no-argument path once cached
             * entries exist, and 0b11 closes both earlier paths once the uncached path takes over.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of a singly linked list of cached entries, newest first, each tied to the
             * receivers its library accepts; set to null when the uncached path replaces it.
             */
            @Child private InitNodeGen.Init0Data init0_cache;
            /**
             * Single holder for the uncached path; it keeps the profiles and lookups, but no
             * library, which is fetched on each call.
             */
            @Child private InitNodeGen.Init1Data init1_cache;

            private InitNodeGen() {
            }

            /**
             * ExplodeLoop unrolls the walk over init0_cache in compiled code; the list holds at
             * most three entries, so the unrolled code stays small.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object selfValue, Object[] argsValue, PKeyword[] kwargsValue) {
                int state = state_;
                if (state != 0) {
                    // Both arrays must be empty; a call with even one keyword argument skips this
                    // path and needs the library-based init.
                    if ((state & 0b1) != 0 && argsValue.length == 0 && kwargsValue.length == 0) {
                        return initNoArgs(selfValue, argsValue, kwargsValue);
                    }
                    if ((state & 0b10) != 0) {
                        // Entries are tried in list order. The first one whose library accepts the
                        // receiver supplies every profile and lookup passed to init, so children
                        // of different entries are never mixed.
                        for (InitNodeGen.Init0Data s2_ = init0_cache; s2_ != null; s2_ = s2_.next_) {
                            if ((s2_.lib_.accepts(selfValue))) {
                                return init(selfValue, argsValue, kwargsValue, s2_.lib_, s2_.overridesNew_, s2_.overridesInit_, s2_.lookupInit_, s2_.profileInit_, s2_.profileInitFactory_, s2_.lookupNew_, s2_.profileNew_, s2_.profileNewFactory_);
                            }
                        }
                    }
                    if ((state & 0b100) != 0) {
                        InitNodeGen.Init1Data s3_ = init1_cache;
                        if (s3_ != null) {
                            // The uncached path goes through a boundary method, so the uncached
                            // library lookup and the init call are not inlined into compiled code.
                            return init1Boundary(state, s3_, selfValue, argsValue, kwargsValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, argsValue, kwargsValue);
            }

            /**
             * Runs init with an uncached library chosen for this receiver. The encapsulating node
             * is set to this node for the duration of the call and restored in finally, even when
             * init throws.
             */
            @CompilerDirectives.TruffleBoundary
            private Object init1Boundary(int state, InitNodeGen.Init1Data s3_, Object selfValue, Object[] argsValue, PKeyword[] kwargsValue) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(selfValue);
                    return init(selfValue, argsValue, kwargsValue, lib__, s3_.overridesNew_, s3_.overridesInit_, s3_.lookupInit_, s3_.profileInit_, s3_.profileInitFactory_, s3_.lookupNew_, s3_.profileNew_,
                                    s3_.profileNewFactory_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Chooses a path under the node lock in execute's order: the no-argument path unless
             * it is excluded, then an existing or new cached entry, then the uncached path. Each
             * branch releases the lock before calling the builtin, and the finally unlocks only if
             * a branch was left with the lock still held.
             */
            private PNone executeAndSpecialize(Object selfValue, Object[] argsValue, PKeyword[] kwargsValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    // Open only while exclude bit 0b1 is clear; once the first cached entry has
                    // been added, even calls with empty arrays go through the library-based init.
                    if ((exclude & 0b1) == 0 && argsValue.length == 0 && kwargsValue.length == 0) {
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return initNoArgs(selfValue, argsValue, kwargsValue);
                    }
                    if ((exclude & 0b10) == 0) {
                        // Counts the entries passed over; the count decides whether the list may
                        // grow, and it is ignored if an existing entry matches.
                        int count2_ = 0;
                        InitNodeGen.Init0Data s2_ = init0_cache;
                        // Existing entries are searched only while bit 0b10 is active; otherwise
                        // the search starts from an empty result and a new entry is considered.
                        if ((state & 0b10) != 0) {
                            while (s2_ != null) {
                                if ((s2_.lib_.accepts(selfValue))) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        if (s2_ == null) {
                            // Limit of three. With three entries that all reject the receiver,
                            // count2_ is 3, no entry is added, s2_ stays null, and control falls
                            // to the uncached path.
                            if (count2_ < (3)) {
                                // The new entry points at the current head and then becomes the
                                // head, so the most recently added receiver kind is tried first.
                                s2_ = super.insert(new InitNodeGen.Init0Data(init0_cache));
                                // The library is created for this receiver; it then serves any
                                // later receiver it accepts.
                                s2_.lib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(selfValue));
                                s2_.overridesNew_ = ConditionProfile.create();
                                s2_.overridesInit_ = ConditionProfile.create();
                                s2_.lookupInit_ = s2_.insertAccessor(LookupAttributeInMRONode.create("__init__"));
                                s2_.profileInit_ = ObjectBuiltins.InitNode.createLookupProfile();
                                s2_.profileInitFactory_ = ValueProfile.createIdentityProfile();
                                s2_.lookupNew_ = s2_.insertAccessor(LookupAttributeInMRONode.create("__new__"));
                                s2_.profileNew_ = ObjectBuiltins.InitNode.createLookupProfile();
                                s2_.profileNewFactory_ = ValueProfile.createIdentityProfile();
                                init0_cache = s2_;
                                // Adding a cached entry retires the no-argument path: exclude
                                // gains 0b1 and bit 0b1 is cleared. From state 0b1 this gives (0b1
                                // & 0xfffffffe) | 0b10 = 0b10.
                                exclude_ = exclude = exclude | 0b1;
                                state_ = state = (state & 0xfffffffe) | 0b10;
                            }
                        }
                        // s2_ is non-null here either because an existing entry accepted the
                        // receiver or because a new one was just added.
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return init(selfValue, argsValue, kwargsValue, s2_.lib_, s2_.overridesNew_, s2_.overridesInit_, s2_.lookupInit_, s2_.profileInit_, s2_.profileInitFactory_, s2_.lookupNew_,
                                            s2_.profileNew_, s2_.profileNewFactory_);
                        }
                    }
                    // Reached when the cached list is excluded or full; an uncached library is
                    // taken for the current receiver.
                    PythonObjectLibrary lib__ = null;
                    {
                        // The encapsulating node is set before the uncached library is fetched and
                        // stays set through the init call, matching init1Boundary on the fast
                        // path.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            InitNodeGen.Init1Data s3_ = super.insert(new InitNodeGen.Init1Data());
                            lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(selfValue);
                            s3_.overridesNew_ = ConditionProfile.create();
                            s3_.overridesInit_ = ConditionProfile.create();
                            s3_.lookupInit_ = s3_.insertAccessor(LookupAttributeInMRONode.create("__init__"));
                            s3_.profileInit_ = ObjectBuiltins.InitNode.createLookupProfile();
                            s3_.profileInitFactory_ = ValueProfile.createIdentityProfile();
                            s3_.lookupNew_ = s3_.insertAccessor(LookupAttributeInMRONode.create("__new__"));
                            s3_.profileNew_ = ObjectBuiltins.InitNode.createLookupProfile();
                            s3_.profileNewFactory_ = ValueProfile.createIdentityProfile();
                            init1_cache = s3_;
                            // The uncached path replaces both earlier ones: exclude becomes 0b11,
                            // the cached list is dropped from this node, and bits 0b1 and 0b10 are
                            // cleared. From state 0b10 this gives (0b10 & 0xfffffffc) | 0b100 =
                            // 0b100.
                            exclude_ = exclude = exclude | 0b11;
                            init0_cache = null;
                            state_ = state = (state & 0xfffffffc) | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return init(selfValue, argsValue, kwargsValue, lib__, s3_.overridesNew_, s3_.overridesInit_, s3_.lookupInit_, s3_.profileInit_, s3_.profileInitFactory_, s3_.lookupNew_, s3_.profileNew_,
                                            s3_.profileNewFactory_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC only when a single bit is set and the cached list, if present, has at
             * most one entry; two cached entries under bit 0b10 alone already count as
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    InitNodeGen.Init0Data s2_ = init0_cache;
                    if (s2_ == null || s2_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One cached receiver kind: its own library, separate MRO lookups of __init__ and
             * __new__, two condition profiles and four value profiles, all passed to init in a
             * fixed order.
             */
            @GeneratedBy(ObjectBuiltins.InitNode.class)
            private static final class Init0Data extends Node {

                /**
                 * Next older entry, or null at the tail; it is a Child field, so the whole list is
                 * adopted into the tree.
                 */
                @Child InitNodeGen.Init0Data next_;
                @Child PythonObjectLibrary lib_;
                @CompilerDirectives.CompilationFinal ConditionProfile overridesNew_;
                @CompilerDirectives.CompilationFinal ConditionProfile overridesInit_;
                @Child LookupAttributeInMRONode lookupInit_;
                @CompilerDirectives.CompilationFinal ValueProfile profileInit_;
                @CompilerDirectives.CompilationFinal ValueProfile profileInitFactory_;
                @Child LookupAttributeInMRONode lookupNew_;
                @CompilerDirectives.CompilationFinal ValueProfile profileNew_;
                @CompilerDirectives.CompilationFinal ValueProfile profileNewFactory_;

                Init0Data(InitNodeGen.Init0Data next_) {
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

            /**
             * Same profiles and lookups as Init0Data, without the library and the link, since only
             * one uncached holder ever exists.
             */
            @GeneratedBy(ObjectBuiltins.InitNode.class)
            private static final class Init1Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile overridesNew_;
                @CompilerDirectives.CompilationFinal ConditionProfile overridesInit_;
                @Child LookupAttributeInMRONode lookupInit_;
                @CompilerDirectives.CompilationFinal ValueProfile profileInit_;
                @CompilerDirectives.CompilationFinal ValueProfile profileInitFactory_;
                @Child LookupAttributeInMRONode lookupNew_;
                @CompilerDirectives.CompilationFinal ValueProfile profileNew_;
                @CompilerDirectives.CompilationFinal ValueProfile profileNewFactory_;

                private Init1Data() {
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

        private InitNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.InitNode> getNodeClass() {
            return ObjectBuiltins.InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three execution children: self, the positional argument array and the keyword array.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.InitNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ObjectBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.InitNode create() {
            return new InitNodeFactory.InitNodeGen();
        }

    }

    /**
     * Factory for HashNode, whose node has no specialization state at all.
     */
    @GeneratedBy(ObjectBuiltins.HashNode.class)
    public static final class HashNodeFactory implements NodeFactory<ObjectBuiltins.HashNode> {

        private static final HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new HashNodeFactory();

        /**
         * Has no cached state: every call goes straight to hash, and getCost reports MONOMORPHIC
         * from the first call.
         */
        @GeneratedBy(ObjectBuiltins.HashNode.class)
        public static final class HashNodeGen extends ObjectBuiltins.HashNode {

            private HashNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object objectValue) {
                return hash(objectValue);
            }

            /**
             * Entry for a receiver already typed as int; the hash comes back as a primitive int
             * with no boxing of the result.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int objectValue) {
                return hash(objectValue);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }

        private HashNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.HashNode> getNodeClass() {
            return ObjectBuiltins.HashNode.class;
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
        public ObjectBuiltins.HashNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ObjectBuiltins.HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.HashNode create() {
            return new HashNodeFactory.HashNodeGen();
        }

    }

    /**
     * Factory for EqNode; its node has a single specialization that creates its children on the
     * first call.
     */
    @GeneratedBy(ObjectBuiltins.EqNode.class)
    public static final class EqNodeFactory implements NodeFactory<ObjectBuiltins.EqNode> {

        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        @GeneratedBy(ObjectBuiltins.EqNode.class)
        public static final class EqNodeGen extends ObjectBuiltins.EqNode {

            /**
             * Single bit: 0 before the first call, 1 once the profile and the identity node exist.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Both are created on the first call and passed to eq on every call; the profile is
             * compilation-final, and the IsNode is an adopted child.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isEq_;
            @Child private IsExpressionNode.IsNode isNode_;

            private EqNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object otherValue) {
                int state = state_;
                // Any nonzero state means both children are ready, because they are assigned
                // before the bit is set.
                if (state != 0) {
                    return eq(selfValue, otherValue, isEq_, isNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, otherValue);
            }

            /**
             * Creates the profile and the identity node under the lock, sets the bit, unlocks, and
             * only then compares the operands.
             */
            private Object executeAndSpecialize(Object selfValue, Object otherValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    isEq_ = ConditionProfile.create();
                    isNode_ = super.insert(IsExpressionNode.IsNode.create());
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return eq(selfValue, otherValue, isEq_, isNode_);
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

        private EqNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.EqNode> getNodeClass() {
            return ObjectBuiltins.EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.EqNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ObjectBuiltins.EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.EqNode create() {
            return new EqNodeFactory.EqNodeGen();
        }

    }

    /**
     * Factory for NeNode, whose node separates pairs of native objects from every other pair.
     */
    @GeneratedBy(ObjectBuiltins.NeNode.class)
    public static final class NeNodeFactory implements NodeFactory<ObjectBuiltins.NeNode> {

        private static final NeNodeFactory NE_NODE_FACTORY_INSTANCE = new NeNodeFactory();

        @GeneratedBy(ObjectBuiltins.NeNode.class)
        public static final class NeNodeGen extends ObjectBuiltins.NeNode {

            /**
             * Bits: 0b1 both operands are native objects, compared through the pointer-compare
             * child; 0b10 every other pair, sent to the frame-taking ne. Both bits may be active
             * at once.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Created only when the first native pair is seen; stays null while only the generic
             * path is active.
             */
            @Child private CExtNodes.PointerCompareNode ne_nativeNeNode_;

            private NeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                int state = state_;
                if ((state & 0b11) != 0) {
                    // Both operands must be PythonAbstractNativeObject; a native object compared
                    // with anything else uses the generic path.
                    if ((state & 0b1) != 0 && leftValue instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject leftValue_ = (PythonAbstractNativeObject) leftValue;
                        if (rightValue instanceof PythonAbstractNativeObject) {
                            PythonAbstractNativeObject rightValue_ = (PythonAbstractNativeObject) rightValue;
                            return ne(leftValue_, rightValue_, ne_nativeNeNode_);
                        }
                    }
                    // The generic ne runs only after fallbackGuard_ rules out a native pair that
                    // still lacks its own path.
                    if ((state & 0b10) != 0 && fallbackGuard_(state, leftValue, rightValue)) {
                        return ne(frameValue, leftValue, rightValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, leftValue, rightValue);
            }

            /**
             * Entry for primitive operands. A boolean, int, long or double can never be a
             * PythonAbstractNativeObject, so only the generic path applies. Once its bit is set,
             * the operands are boxed and sent through execute; otherwise the node respecializes.
             * expectBoolean turns a non-Boolean result into an UnexpectedResultException that
             * carries the value.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean leftValue, boolean rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return expectBoolean(execute(frameValue, leftValue, rightValue));
                } else if ((state & 0b10) != 0 && fallbackGuard_(state, leftValue, rightValue)) {
                    return expectBoolean(ne(frameValue, leftValue, rightValue));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            /**
             * Two doubles, for example 1.0 and 2.0, are boxed as Double and end at the generic ne,
             * since fallbackGuard_ sees no native pair.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double leftValue, double rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return expectBoolean(execute(frameValue, leftValue, rightValue));
                } else if ((state & 0b10) != 0 && fallbackGuard_(state, leftValue, rightValue)) {
                    return expectBoolean(ne(frameValue, leftValue, rightValue));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double leftValue, int rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return expectBoolean(execute(frameValue, leftValue, rightValue));
                } else if ((state & 0b10) != 0 && fallbackGuard_(state, leftValue, rightValue)) {
                    return expectBoolean(ne(frameValue, leftValue, rightValue));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            /**
             * Mixed operands such as 1.5 and 2L are boxed as Double and Long; the result must
             * still be a Boolean, or expectBoolean throws.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double leftValue, long rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return expectBoolean(execute(frameValue, leftValue, rightValue));
                } else if ((state & 0b10) != 0 && fallbackGuard_(state, leftValue, rightValue)) {
                    return expectBoolean(ne(frameValue, leftValue, rightValue));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int leftValue, double rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return expectBoolean(execute(frameValue, leftValue, rightValue));
                } else if ((state & 0b10) != 0 && fallbackGuard_(state, leftValue, rightValue)) {
                    return expectBoolean(ne(frameValue, leftValue, rightValue));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int leftValue, int rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return expectBoolean(execute(frameValue, leftValue, rightValue));
                } else if ((state & 0b10) != 0 && fallbackGuard_(state, leftValue, rightValue)) {
                    return expectBoolean(ne(frameValue, leftValue, rightValue));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long leftValue, double rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return expectBoolean(execute(frameValue, leftValue, rightValue));
                } else if ((state & 0b10) != 0 && fallbackGuard_(state, leftValue, rightValue)) {
                    return expectBoolean(ne(frameValue, leftValue, rightValue));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long leftValue, long rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return expectBoolean(execute(frameValue, leftValue, rightValue));
                } else if ((state & 0b10) != 0 && fallbackGuard_(state, leftValue, rightValue)) {
                    return expectBoolean(ne(frameValue, leftValue, rightValue));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            /**
             * Native pair first, then the generic path. Every input matches one of the two, so
             * this always sets a bit and returns, and it never throws
             * UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (leftValue instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject leftValue_ = (PythonAbstractNativeObject) leftValue;
                        if (rightValue instanceof PythonAbstractNativeObject) {
                            PythonAbstractNativeObject rightValue_ = (PythonAbstractNativeObject) rightValue;
                            ne_nativeNeNode_ = super.insert(CExtNodesFactory.PointerCompareNodeGen.create());
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return ne(leftValue_, rightValue_, ne_nativeNeNode_);
                        }
                    }
                    // Every other pair activates the generic path, including a native object
                    // paired with a non-native one.
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return ne(frameValue, leftValue, rightValue);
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
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Rejects only a native pair while the native path is inactive, so such a pair
             * respecializes to add 0b1 instead of reaching the generic ne. With 0b1 active, a
             * native pair is caught earlier in execute.
             */
            private static boolean fallbackGuard_(int state, Object leftValue, Object rightValue) {
                if ((state & 0b1) == 0 && leftValue instanceof PythonAbstractNativeObject && rightValue instanceof PythonAbstractNativeObject) {
                    return false;
                }
                return true;
            }

            /**
             * Unboxes a Boolean result; any other value is thrown back inside
             * UnexpectedResultException, so a caller expecting a boolean can still recover it.
             */
            private static boolean expectBoolean(Object value) throws UnexpectedResultException {
                if (value instanceof Boolean) {
                    return (boolean) value;
                } else {
                    throw new UnexpectedResultException(value);
                }
            }
        }

        private NeNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.NeNode> getNodeClass() {
            return ObjectBuiltins.NeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.NeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ObjectBuiltins.NeNode> getInstance() {
            return NE_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.NeNode create() {
            return new NeNodeFactory.NeNodeGen();
        }

    }

    @GeneratedBy(ObjectBuiltins.LtLeGtGeNode.class)
    public static final class LtLeGtGeNodeFactory implements NodeFactory<ObjectBuiltins.LtLeGtGeNode> {

        private static final LtLeGtGeNodeFactory LT_LE_GT_GE_NODE_FACTORY_INSTANCE = new LtLeGtGeNodeFactory();

        /**
         * Every ordering comparison goes to notImplemented with both operands; there is no state
         * or cache.
         */
        @GeneratedBy(ObjectBuiltins.LtLeGtGeNode.class)
        public static final class LtLeGtGeNodeGen extends ObjectBuiltins.LtLeGtGeNode {

            private LtLeGtGeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object aValue, Object bValue) {
                return notImplemented(aValue, bValue);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }

        private LtLeGtGeNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.LtLeGtGeNode> getNodeClass() {
            return ObjectBuiltins.LtLeGtGeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.LtLeGtGeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ObjectBuiltins.LtLeGtGeNode> getInstance() {
            return LT_LE_GT_GE_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.LtLeGtGeNode create() {
            return new LtLeGtGeNodeFactory.LtLeGtGeNodeGen();
        }

    }

    @GeneratedBy(ObjectBuiltins.StrNode.class)
    public static final class StrNodeFactory implements NodeFactory<ObjectBuiltins.StrNode> {

        private static final StrNodeFactory STR_NODE_FACTORY_INSTANCE = new StrNodeFactory();

        /**
         * Single specialization that creates its only child on the first call.
         */
        @GeneratedBy(ObjectBuiltins.StrNode.class)
        public static final class StrNodeGen extends ObjectBuiltins.StrNode {

            /**
             * Single bit marking that the __repr__ caller has been created.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Looks up and calls __repr__ on the operand; created once and passed to str on every
             * call.
             */
            @Child private LookupAndCallUnaryNode reprNode_;

            private StrNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object objectValue) {
                int state = state_;
                if (state != 0) {
                    return str(frameValue, objectValue, reprNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, objectValue);
            }

            /**
             * Creates the __repr__ caller under the lock, sets the bit, and releases the lock
             * before str runs.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object objectValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    reprNode_ = super.insert(LookupAndCallUnaryNode.create("__repr__"));
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return str(frameValue, objectValue, reprNode_);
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

        private StrNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.StrNode> getNodeClass() {
            return ObjectBuiltins.StrNode.class;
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
        public ObjectBuiltins.StrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ObjectBuiltins.StrNode> getInstance() {
            return STR_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.StrNode create() {
            return new StrNodeFactory.StrNodeGen();
        }

    }

    @GeneratedBy(ObjectBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<ObjectBuiltins.ReprNode> {

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        /**
         * Single specialization whose three children are grouped in one holder.
         */
        @GeneratedBy(ObjectBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends ObjectBuiltins.ReprNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Holder of the children repr needs; null until the first call.
             */
            @Child private ReprData repr_cache;

            private ReprNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object objectValue) {
                int state = state_;
                if (state != 0) {
                    ReprNodeGen.ReprData s1_ = repr_cache;
                    // Both the bit and the holder must be present; if either is missing, the node
                    // goes through executeAndSpecialize.
                    if (s1_ != null) {
                        return repr(frameValue, objectValue, s1_.getClass_, s1_.readModuleNode_, s1_.readQualNameNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, objectValue);
            }

            private String executeAndSpecialize(VirtualFrame frameValue, Object objectValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Builds a class getter and fixed-name readers for __module__ and __qualname__
                    // under one holder, so a single field write publishes all three.
                    ReprNodeGen.ReprData s1_ = super.insert(new ReprNodeGen.ReprData());
                    s1_.getClass_ = s1_.insertAccessor(GetClassNode.create());
                    s1_.readModuleNode_ = s1_.insertAccessor(GetAttributeNode.GetFixedAttributeNode.create("__module__"));
                    s1_.readQualNameNode_ = s1_.insertAccessor(GetAttributeNode.GetFixedAttributeNode.create("__qualname__"));
                    repr_cache = s1_;
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return repr(frameValue, objectValue, s1_.getClass_, s1_.readModuleNode_, s1_.readQualNameNode_);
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

            @GeneratedBy(ObjectBuiltins.ReprNode.class)
            private static final class ReprData extends Node {

                @Child GetClassNode getClass_;
                @Child GetAttributeNode.GetFixedAttributeNode readModuleNode_;
                @Child GetAttributeNode.GetFixedAttributeNode readQualNameNode_;

                private ReprData() {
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

        private ReprNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.ReprNode> getNodeClass() {
            return ObjectBuiltins.ReprNode.class;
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
        public ObjectBuiltins.ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ObjectBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.ReprNode create() {
            return new ReprNodeFactory.ReprNodeGen();
        }

    }

    @GeneratedBy(ObjectBuiltins.GetAttributeNode.class)
    public static final class GetAttributeNodeFactory implements NodeFactory<ObjectBuiltins.GetAttributeNode> {

        private static final GetAttributeNodeFactory GET_ATTRIBUTE_NODE_FACTORY_INSTANCE = new GetAttributeNodeFactory();

        /**
         * Single specialization that creates its library and key cast on the first call.
         */
        @GeneratedBy(ObjectBuiltins.GetAttributeNode.class)
        public static final class GetAttributeNodeGen extends ObjectBuiltins.GetAttributeNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Dispatched library with a limit of four receiver kinds, created on the first call
             * and reused afterwards.
             */
            @Child private PythonObjectLibrary lib_;
            /**
             * Passed to doIt to convert the key to a Java string.
             */
            @Child private CastToJavaStringNode castKeyToStringNode_;

            private GetAttributeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object objectValue, Object keyValue) {
                int state = state_;
                if (state != 0) {
                    return doIt(frameValue, objectValue, keyValue, lib_, castKeyToStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, objectValue, keyValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object objectValue, Object keyValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Both children are inserted before the bit is set, so a fast-path call never
                    // sees them null once state_ is nonzero.
                    lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(4));
                    castKeyToStringNode_ = super.insert((CastToJavaStringNode.create()));
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return doIt(frameValue, objectValue, keyValue, lib_, castKeyToStringNode_);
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

        private GetAttributeNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.GetAttributeNode> getNodeClass() {
            return ObjectBuiltins.GetAttributeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.GetAttributeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ObjectBuiltins.GetAttributeNode> getInstance() {
            return GET_ATTRIBUTE_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.GetAttributeNode create() {
            return new GetAttributeNodeFactory.GetAttributeNodeGen();
        }

    }

    @GeneratedBy(ObjectBuiltins.SetattrNode.class)
    public static final class SetattrNodeFactory implements NodeFactory<ObjectBuiltins.SetattrNode> {

        private static final SetattrNodeFactory SETATTR_NODE_FACTORY_INSTANCE = new SetattrNodeFactory();

        /**
         * Caches up to four receiver kinds for attribute assignment, then falls back to an
         * uncached library.
         */
        @GeneratedBy(ObjectBuiltins.SetattrNode.class)
        public static final class SetattrNodeGen extends ObjectBuiltins.SetattrNode {

            /**
             * Bits: 0b1 at least one cached entry in it0_cache, 0b10 the uncached path.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 closes the cached path for good once the uncached one is chosen.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Newest-first list of up to four entries, each with its own receiver library and its
             * own lookup, call, write and cast children.
             */
            @Child private SetattrNodeGen.It0Data it0_cache;
            /**
             * Holder used by the uncached path; it has the same children as an It0Data entry,
             * minus the library.
             */
            @Child private SetattrNodeGen.It1Data it1_cache;

            private SetattrNodeGen() {
            }

            /**
             * ExplodeLoop unrolls the walk over at most four cached entries in compiled code.
             */
            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object objectValue, Object keyValue, Object valueValue) {
                int state = state_;
                if (state != 0) {
                    if ((state & 0b1) != 0) {
                        for (SetattrNodeGen.It0Data s1_ = it0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.libObj_.accepts(objectValue))) {
                                return doIt(frameValue, objectValue, keyValue, valueValue, s1_.libObj_, s1_.getExisting_, s1_.getDataClassNode_, s1_.lookupSetNode_, s1_.callSetNode_, s1_.writeNode_,
                                                s1_.castKeyToStringNode_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0) {
                        SetattrNodeGen.It1Data s2_ = it1_cache;
                        if (s2_ != null) {
                            // The uncached library is fetched without a receiver. The
                            // encapsulating node is set to this node around the call and restored
                            // in finally.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary libObj__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doIt(frameValue, objectValue, keyValue, valueValue, libObj__, s2_.getExisting_, s2_.getDataClassNode_, s2_.lookupSetNode_, s2_.callSetNode_, s2_.writeNode_,
                                                s2_.castKeyToStringNode_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, objectValue, keyValue, valueValue);
            }

            /**
             * Same dispatch as execute for a key already typed as int. A miss respecializes
             * through the same executeAndSpecialize, which takes the key as an Object.
             */
            @Override
            @ExplodeLoop
            protected Object executeWithInt(VirtualFrame frameValue, Object objectValue, int keyValue, Object valueValue) {
                int state = state_;
                if (state != 0) {
                    if ((state & 0b1) != 0) {
                        for (SetattrNodeGen.It0Data s1_ = it0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.libObj_.accepts(objectValue))) {
                                return doIt(frameValue, objectValue, keyValue, valueValue, s1_.libObj_, s1_.getExisting_, s1_.getDataClassNode_, s1_.lookupSetNode_, s1_.callSetNode_, s1_.writeNode_,
                                                s1_.castKeyToStringNode_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0) {
                        SetattrNodeGen.It1Data s2_ = it1_cache;
                        if (s2_ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary libObj__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doIt(frameValue, objectValue, keyValue, valueValue, libObj__, s2_.getExisting_, s2_.getDataClassNode_, s2_.lookupSetNode_, s2_.callSetNode_, s2_.writeNode_,
                                                s2_.castKeyToStringNode_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, objectValue, keyValue, valueValue);
            }

            /**
             * Under the node lock, reuses a cached entry whose library accepts the receiver, adds
             * a new one while fewer than four exist, and otherwise switches to the uncached path.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object objectValue, Object keyValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if ((exclude & 0b1) == 0) {
                        int count1_ = 0;
                        SetattrNodeGen.It0Data s1_ = it0_cache;
                        if ((state & 0b1) != 0) {
                            while (s1_ != null) {
                                if ((s1_.libObj_.accepts(objectValue))) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // With four entries that all reject the receiver, count1_ is 4 and
                            // nothing is added, so a fifth receiver kind moves the node to the
                            // uncached path.
                            if (s1_ == null && count1_ < (4)) {
                                // The new entry takes the current head as next, so the newest
                                // receiver kind is tried first.
                                s1_ = super.insert(new SetattrNodeGen.It0Data(it0_cache));
                                s1_.libObj_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(objectValue));
                                s1_.getExisting_ = s1_.insertAccessor(LookupAttributeInMRONode.Dynamic.create());
                                s1_.getDataClassNode_ = s1_.insertAccessor(GetClassNode.create());
                                s1_.lookupSetNode_ = s1_.insertAccessor(LookupAttributeInMRONode.create("__set__"));
                                s1_.callSetNode_ = s1_.insertAccessor(CallTernaryMethodNode.create());
                                s1_.writeNode_ = s1_.insertAccessor(WriteAttributeToObjectNode.create());
                                s1_.castKeyToStringNode_ = s1_.insertAccessor(CastToJavaStringNode.create());
                                it0_cache = s1_;
                                state_ = state = state | 0b1;
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doIt(frameValue, objectValue, keyValue, valueValue, s1_.libObj_, s1_.getExisting_, s1_.getDataClassNode_, s1_.lookupSetNode_, s1_.callSetNode_, s1_.writeNode_,
                                            s1_.castKeyToStringNode_);
                        }
                    }
                    PythonObjectLibrary libObj__ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            SetattrNodeGen.It1Data s2_ = super.insert(new SetattrNodeGen.It1Data());
                            libObj__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            s2_.getExisting_ = s2_.insertAccessor(LookupAttributeInMRONode.Dynamic.create());
                            s2_.getDataClassNode_ = s2_.insertAccessor(GetClassNode.create());
                            s2_.lookupSetNode_ = s2_.insertAccessor(LookupAttributeInMRONode.create("__set__"));
                            s2_.callSetNode_ = s2_.insertAccessor(CallTernaryMethodNode.create());
                            s2_.writeNode_ = s2_.insertAccessor(WriteAttributeToObjectNode.create());
                            s2_.castKeyToStringNode_ = s2_.insertAccessor(CastToJavaStringNode.create());
                            it1_cache = s2_;
                            // The uncached path replaces the cached list: exclude bit 0b1 blocks
                            // new entries, the list is dropped and bit 0b1 is cleared. From state
                            // 0b1 this gives (0b1 & 0xfffffffe) | 0b10 = 0b10.
                            exclude_ = exclude = exclude | 0b1;
                            it0_cache = null;
                            state_ = state = (state & 0xfffffffe) | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return doIt(frameValue, objectValue, keyValue, valueValue, libObj__, s2_.getExisting_, s2_.getDataClassNode_, s2_.lookupSetNode_, s2_.callSetNode_, s2_.writeNode_,
                                            s2_.castKeyToStringNode_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * After the switch, the state is 0b10 alone and it0_cache is null, so the node again
             * reports MONOMORPHIC; two cached entries under 0b1 report POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    SetattrNodeGen.It0Data s1_ = it0_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One cached receiver kind: the library, a dynamic MRO lookup, a class getter, an MRO
             * lookup of __set__, a ternary caller, a writer and a key cast, passed to doIt in that
             * order.
             */
            @GeneratedBy(ObjectBuiltins.SetattrNode.class)
            private static final class It0Data extends Node {

                /**
                 * Next older entry, or null at the tail; it is a Child field, so the list is
                 * adopted into the tree.
                 */
                @Child SetattrNodeGen.It0Data next_;
                @Child PythonObjectLibrary libObj_;
                @Child LookupAttributeInMRONode.Dynamic getExisting_;
                @Child GetClassNode getDataClassNode_;
                @Child LookupAttributeInMRONode lookupSetNode_;
                @Child CallTernaryMethodNode callSetNode_;
                @Child WriteAttributeToObjectNode writeNode_;
                @Child CastToJavaStringNode castKeyToStringNode_;

                private It0Data(SetattrNodeGen.It0Data next_) {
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

            /**
             * Children of the uncached path; the library is fetched on every call instead of being
             * stored here.
             */
            @GeneratedBy(ObjectBuiltins.SetattrNode.class)
            private static final class It1Data extends Node {

                @Child LookupAttributeInMRONode.Dynamic getExisting_;
                @Child GetClassNode getDataClassNode_;
                @Child LookupAttributeInMRONode lookupSetNode_;
                @Child CallTernaryMethodNode callSetNode_;
                @Child WriteAttributeToObjectNode writeNode_;
                @Child CastToJavaStringNode castKeyToStringNode_;

                private It1Data() {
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

        private SetattrNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.SetattrNode> getNodeClass() {
            return ObjectBuiltins.SetattrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.SetattrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ObjectBuiltins.SetattrNode> getInstance() {
            return SETATTR_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.SetattrNode create() {
            return new SetattrNodeFactory.SetattrNodeGen();
        }

    }

    @GeneratedBy(ObjectBuiltins.DelattrNode.class)
    public static final class DelattrNodeFactory implements NodeFactory<ObjectBuiltins.DelattrNode> {

        private static final DelattrNodeFactory DELATTR_NODE_FACTORY_INSTANCE = new DelattrNodeFactory();

        /**
         * Same scheme as SetattrNodeGen, but the cached list is limited to three entries and the
         * children serve deletion.
         */
        @GeneratedBy(ObjectBuiltins.DelattrNode.class)
        public static final class DelattrNodeGen extends ObjectBuiltins.DelattrNode {

            /**
             * Same layout as SetattrNodeGen: 0b1 cached entries, 0b10 uncached, with exclude_ bit
             * 0b1 closing the cached path.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Newest-first list of at most three entries, one fewer than attribute assignment
             * allows.
             */
            @Child private DelattrNodeGen.It0Data it0_cache;
            @Child private DelattrNodeGen.It1Data it1_cache;

            private DelattrNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object objectValue, Object keyValue) {
                int state = state_;
                if (state != 0) {
                    if ((state & 0b1) != 0) {
                        for (DelattrNodeGen.It0Data s1_ = it0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(objectValue))) {
                                return doIt(frameValue, objectValue, keyValue, s1_.lib_, s1_.getExisting_, s1_.getDataClassNode_, s1_.lookupDeleteNode_, s1_.callSetNode_, s1_.attrRead_, s1_.writeNode_,
                                                s1_.castKeyToStringNode_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0) {
                        DelattrNodeGen.It1Data s2_ = it1_cache;
                        if (s2_ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doIt(frameValue, objectValue, keyValue, lib__, s2_.getExisting_, s2_.getDataClassNode_, s2_.lookupDeleteNode_, s2_.callSetNode_, s2_.attrRead_, s2_.writeNode_,
                                                s2_.castKeyToStringNode_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, objectValue, keyValue);
            }

            /**
             * Follows the same steps as SetattrNodeGen's specialization. In place of the __set__
             * lookup and the ternary caller, each entry gets a __delete__ lookup, a binary caller
             * and an attribute reader.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object objectValue, Object keyValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if ((exclude & 0b1) == 0) {
                        int count1_ = 0;
                        DelattrNodeGen.It0Data s1_ = it0_cache;
                        if ((state & 0b1) != 0) {
                            while (s1_ != null) {
                                if ((s1_.lib_.accepts(objectValue))) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // A fourth receiver kind, with three entries that all reject it, moves
                            // the node to the uncached path.
                            if (s1_ == null && count1_ < (3)) {
                                s1_ = super.insert(new DelattrNodeGen.It0Data(it0_cache));
                                s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(objectValue));
                                s1_.getExisting_ = s1_.insertAccessor(LookupAttributeInMRONode.Dynamic.create());
                                s1_.getDataClassNode_ = s1_.insertAccessor(GetClassNode.create());
                                s1_.lookupDeleteNode_ = s1_.insertAccessor(LookupAttributeInMRONode.create("__delete__"));
                                s1_.callSetNode_ = s1_.insertAccessor(CallBinaryMethodNode.create());
                                s1_.attrRead_ = s1_.insertAccessor(ReadAttributeFromObjectNode.create());
                                s1_.writeNode_ = s1_.insertAccessor(WriteAttributeToObjectNode.create());
                                s1_.castKeyToStringNode_ = s1_.insertAccessor(CastToJavaStringNode.create());
                                it0_cache = s1_;
                                state_ = state = state | 0b1;
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doIt(frameValue, objectValue, keyValue, s1_.lib_, s1_.getExisting_, s1_.getDataClassNode_, s1_.lookupDeleteNode_, s1_.callSetNode_, s1_.attrRead_, s1_.writeNode_,
                                            s1_.castKeyToStringNode_);
                        }
                    }
                    PythonObjectLibrary lib__ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            DelattrNodeGen.It1Data s2_ = super.insert(new DelattrNodeGen.It1Data());
                            lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            s2_.getExisting_ = s2_.insertAccessor(LookupAttributeInMRONode.Dynamic.create());
                            s2_.getDataClassNode_ = s2_.insertAccessor(GetClassNode.create());
                            s2_.lookupDeleteNode_ = s2_.insertAccessor(LookupAttributeInMRONode.create("__delete__"));
                            s2_.callSetNode_ = s2_.insertAccessor(CallBinaryMethodNode.create());
                            s2_.attrRead_ = s2_.insertAccessor(ReadAttributeFromObjectNode.create());
                            s2_.writeNode_ = s2_.insertAccessor(WriteAttributeToObjectNode.create());
                            s2_.castKeyToStringNode_ = s2_.insertAccessor(CastToJavaStringNode.create());
                            it1_cache = s2_;
                            // From state 0b1, the switch gives (0b1 & 0xfffffffe) | 0b10 = 0b10,
                            // and it0_cache becomes null.
                            exclude_ = exclude = exclude | 0b1;
                            it0_cache = null;
                            state_ = state = (state & 0xfffffffe) | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return doIt(frameValue, objectValue, keyValue, lib__, s2_.getExisting_, s2_.getDataClassNode_, s2_.lookupDeleteNode_, s2_.callSetNode_, s2_.attrRead_, s2_.writeNode_,
                                            s2_.castKeyToStringNode_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports MONOMORPHIC for a single bit with at most one cached entry, as in
             * SetattrNodeGen.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    DelattrNodeGen.It0Data s1_ = it0_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One cached receiver kind for deletion; callSetNode_ here is a binary caller, passed
             * to doIt right after the __delete__ lookup.
             */
            @GeneratedBy(ObjectBuiltins.DelattrNode.class)
            private static final class It0Data extends Node {

                @Child DelattrNodeGen.It0Data next_;
                @Child PythonObjectLibrary lib_;
                @Child LookupAttributeInMRONode.Dynamic getExisting_;
                @Child GetClassNode getDataClassNode_;
                @Child LookupAttributeInMRONode lookupDeleteNode_;
                @Child CallBinaryMethodNode callSetNode_;
                /**
                 * Attribute reader that only the deletion path carries; passed to doIt before the
                 * writer.
                 */
                @Child ReadAttributeFromObjectNode attrRead_;
                @Child WriteAttributeToObjectNode writeNode_;
                @Child CastToJavaStringNode castKeyToStringNode_;

                private It0Data(DelattrNodeGen.It0Data next_) {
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

            /**
             * Holder for the uncached deletion path; the library comes from getUncached on every
             * call.
             */
            @GeneratedBy(ObjectBuiltins.DelattrNode.class)
            private static final class It1Data extends Node {

                @Child LookupAttributeInMRONode.Dynamic getExisting_;
                @Child GetClassNode getDataClassNode_;
                @Child LookupAttributeInMRONode lookupDeleteNode_;
                @Child CallBinaryMethodNode callSetNode_;
                @Child ReadAttributeFromObjectNode attrRead_;
                @Child WriteAttributeToObjectNode writeNode_;
                @Child CastToJavaStringNode castKeyToStringNode_;

                private It1Data() {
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

        private DelattrNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.DelattrNode> getNodeClass() {
            return ObjectBuiltins.DelattrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.DelattrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ObjectBuiltins.DelattrNode> getInstance() {
            return DELATTR_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.DelattrNode create() {
            return new DelattrNodeFactory.DelattrNodeGen();
        }

    }

    /**
     * Node for ObjectBuiltins.DictNode, created only through create. It specializes on the
     * receiver kind and on the second argument: the no-value marker, a PDict, a
     * DescriptorDeleteMarker or anything else.
     */
    @GeneratedBy(ObjectBuiltins.DictNode.class)
    public static final class DictNodeGen extends ObjectBuiltins.DictNode {

        /**
         * Bits: 0b1 get on a PythonObject, 0b10 set with a PDict, 0b100 native get with the cached
         * library, 0b1000 native get uncached, 0b10000 delete with the cached library, 0b100000
         * delete uncached, 0b1000000 catch-all dict(object, value), 0b10000000 raise.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 0b1 closes the cached native get once its uncached version is chosen; bit 0b10 does
         * the same for the cached delete.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        @Child private DictNodeGen.Dict0Data dict0_cache;
        @Child private DictNodeGen.Dict1Data dict1_cache;
        /**
         * Single cached library for native receivers; only one receiver kind is served, and a
         * second moves the node to the uncached native path.
         */
        @Child private PythonObjectLibrary dict2_lib_;
        @Child private DictNodeGen.Dict4Data dict4_cache;
        @Child private DictNodeGen.Dict5Data dict5_cache;

        private DictNodeGen() {
        }

        /**
         * Returns false when the arguments fit any path other than raise. The PythonObject get and
         * set paths and the native get path are checked regardless of their bits; the uncached
         * delete and the catch-all are checked only while their bits are clear. Example: an exact
         * builtin object with the no-value marker fits neither get path, and the catch-all rejects
         * no value, so this returns true.
         */
        private boolean fallbackGuard_(int state, Object objectValue, Object dictValue) {
            if (objectValue instanceof PythonObject) {
                if (dictValue instanceof PNone) {
                    PythonObject objectValue_ = (PythonObject) objectValue;
                    if (!isBuiltinObjectExact(objectValue_) && !isExactObjectInstance(objectValue_)) {
                        PNone dictValue_ = (PNone) dictValue;
                        if (PGuards.isNoValue(dictValue_)) {
                            return false;
                        }
                    }
                }
                if (dictValue instanceof PDict) {
                    PythonObject objectValue_ = (PythonObject) objectValue;
                    if (!isBuiltinObjectExact(objectValue_) && !isExactObjectInstance(objectValue_) && !PGuards.isPythonModule(objectValue_)) {
                        return false;
                    }
                }
            }
            if (objectValue instanceof PythonAbstractNativeObject) {
                if (dictValue instanceof PNone) {
                    PNone dictValue_ = (PNone) dictValue;
                    if (PGuards.isNoValue(dictValue_)) {
                        return false;
                    }
                }
            }
            // A PythonObject with a delete marker belongs to a delete path, so it is kept away
            // from raise until the uncached delete is active.
            if ((state & 0b100000) == 0 &&
                            objectValue instanceof PythonObject && dictValue instanceof DescriptorDeleteMarker) {
                return false;
            }
            // A value that is neither no-value nor a dict belongs to the catch-all, so it is kept
            // away from raise until that path is active.
            if ((state & 0b1000000) == 0 && !PGuards.isNoValue(dictValue) && !PGuards.isDict(dictValue)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object objectValue, Object dictValue) {
            int state = state_;
            if ((state & 0b11) != 0 &&
                            objectValue instanceof PythonObject) {
                PythonObject objectValue_ = (PythonObject) objectValue;
                if ((state & 0b1) != 0 && dictValue instanceof PNone) {
                    PNone dictValue_ = (PNone) dictValue;
                    DictNodeGen.Dict0Data s1_ = dict0_cache;
                    // Get path: a PythonObject that is neither an exact builtin object nor an
                    // exact object instance, paired with the no-value marker.
                    if (s1_ != null && !isBuiltinObjectExact(objectValue_) && !isExactObjectInstance(objectValue_) && PGuards.isNoValue(dictValue_)) {
                        return dict(frameValue, objectValue_, dictValue_, s1_.getClassNode_, s1_.getBaseNode_, s1_.getDescrNode_, s1_.getNode_, s1_.lib_, s1_.iLib_, s1_.branchProfile_);
                    }
                }
                if ((state & 0b10) != 0 && dictValue instanceof PDict) {
                    PDict dictValue_ = (PDict) dictValue;
                    DictNodeGen.Dict1Data s2_ = dict1_cache;
                    // Set path: the same receiver rule plus not being a module, with a PDict
                    // value; the holder carries a descriptor setter instead of a getter.
                    if (s2_ != null && !isBuiltinObjectExact(objectValue_) && !isExactObjectInstance(objectValue_) && !PGuards.isPythonModule(objectValue_)) {
                        return dict(frameValue, objectValue_, dictValue_, s2_.getClassNode_, s2_.getBaseNode_, s2_.getDescrNode_, s2_.setNode_, s2_.lib_, s2_.iLib_, s2_.branchProfile_);
                    }
                }
            }
            if ((state & 0b1100) != 0 && objectValue instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject objectValue_ = (PythonAbstractNativeObject) objectValue;
                if (dictValue instanceof PNone) {
                    PNone dictValue_ = (PNone) dictValue;
                    // A native receiver uses the single cached library if it accepts the receiver,
                    // and otherwise the uncached boundary method.
                    if ((state & 0b100) != 0 && dict2_lib_.accepts(objectValue_) && PGuards.isNoValue(dictValue_)) {
                        return dict(objectValue_, dictValue_, dict2_lib_);
                    } else if ((state & 0b1000) != 0 && PGuards.isNoValue(dictValue_)) {
                        return dict3Boundary(state, objectValue_, dictValue_);
                    }
                }
            }
            // Delete paths apply only to a PythonObject receiver paired with a
            // DescriptorDeleteMarker.
            if ((state & 0b110000) != 0 && objectValue instanceof PythonObject) {
                PythonObject objectValue_ = (PythonObject) objectValue;
                if (dictValue instanceof DescriptorDeleteMarker) {
                    DescriptorDeleteMarker dictValue_ = (DescriptorDeleteMarker) dictValue;
                    if ((state & 0b10000) != 0) {
                        DictNodeGen.Dict4Data s5_ = dict4_cache;
                        // The cached delete holder is used only if its library accepts the
                        // receiver; otherwise the uncached holder is tried next.
                        if (s5_ != null && (s5_.lib_.accepts(objectValue_))) {
                            return dict(frameValue, objectValue_, dictValue_, s5_.getClassNode_, s5_.getBaseNode_, s5_.getDescrNode_, s5_.deleteNode_, s5_.lib_, s5_.branchProfile_);
                        }
                    }
                    if ((state & 0b100000) != 0) {
                        DictNodeGen.Dict5Data s6_ = dict5_cache;
                        if (s6_ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The uncached delete fetches its library on every call, with this
                                // node set as the encapsulating node until the call returns.
                                PythonObjectLibrary lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return dict(frameValue, objectValue_, dictValue_, s6_.getClassNode_, s6_.getBaseNode_, s6_.getDescrNode_, s6_.deleteNode_, lib__, s6_.branchProfile_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
            }
            if ((state & 0b11000000) != 0) {
                // Catch-all for a second argument that is neither the no-value marker nor a dict,
                // with any receiver.
                if ((state & 0b1000000) != 0 && !PGuards.isNoValue(dictValue) && !PGuards.isDict(dictValue)) {
                    return dict(objectValue, dictValue);
                } else if ((state & 0b10000000) != 0 && fallbackGuard_(state, objectValue, dictValue)) {
                    return raise(objectValue, dictValue);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, objectValue, dictValue);
        }

        /**
         * Native get through an uncached library chosen for this receiver. It sits behind a
         * boundary, so the lookup is not compiled inline, and the encapsulating node is set and
         * restored as on the other uncached paths.
         */
        @CompilerDirectives.TruffleBoundary
        private Object dict3Boundary(int state, PythonAbstractNativeObject objectValue_, PNone dictValue_) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary dict3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(objectValue_);
                return dict(objectValue_, dictValue_, dict3_lib__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Tries the paths in execute's order. The PythonObject get and set holders are built when
         * their branch is reached. The native get and the delete each keep one cached library and,
         * when it does not accept the receiver, switch for good to their uncached versions.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object objectValue, Object dictValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (objectValue instanceof PythonObject) {
                    PythonObject objectValue_ = (PythonObject) objectValue;
                    if (dictValue instanceof PNone) {
                        PNone dictValue_ = (PNone) dictValue;
                        // Same receiver test as the fast path; an exact builtin object or exact
                        // object instance skips both PythonObject holders.
                        if (!isBuiltinObjectExact(objectValue_) && !isExactObjectInstance(objectValue_) && PGuards.isNoValue(dictValue_)) {
                            DictNodeGen.Dict0Data s1_ = super.insert(new DictNodeGen.Dict0Data());
                            s1_.getClassNode_ = s1_.insertAccessor((GetClassNode.create()));
                            s1_.getBaseNode_ = s1_.insertAccessor((TypeNodesFactory.GetBaseClassNodeGen.create()));
                            s1_.getDescrNode_ = s1_.insertAccessor(
                                            (LookupAttributeInMRONode.createForLookupOfUnmanagedClasses("__dict__")));
                            s1_.getNode_ = s1_.insertAccessor((GetSetDescriptorTypeBuiltinsFactory.DescrGetNodeGen.create()));
                            // Python object and interop libraries, both dispatched with a limit of
                            // three receiver kinds.
                            s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            s1_.iLib_ = s1_.insertAccessor((INTEROP_LIBRARY_.createDispatched(3)));
                            s1_.branchProfile_ = BranchProfile.create();
                            dict0_cache = s1_;
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return dict(frameValue, objectValue_, dictValue_, s1_.getClassNode_, s1_.getBaseNode_, s1_.getDescrNode_, s1_.getNode_, s1_.lib_, s1_.iLib_, s1_.branchProfile_);
                        }
                    }
                    if (dictValue instanceof PDict) {
                        PDict dictValue_ = (PDict) dictValue;
                        if (!isBuiltinObjectExact(objectValue_) && !isExactObjectInstance(objectValue_) && !PGuards.isPythonModule(objectValue_)) {
                            DictNodeGen.Dict1Data s2_ = super.insert(new DictNodeGen.Dict1Data());
                            s2_.getClassNode_ = s2_.insertAccessor((GetClassNode.create()));
                            s2_.getBaseNode_ = s2_.insertAccessor((TypeNodesFactory.GetBaseClassNodeGen.create()));
                            s2_.getDescrNode_ = s2_.insertAccessor(
                                            (LookupAttributeInMRONode.createForLookupOfUnmanagedClasses("__dict__")));
                            s2_.setNode_ = s2_.insertAccessor((GetSetDescriptorTypeBuiltinsFactory.DescrSetNodeGen.create()));
                            s2_.lib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            s2_.iLib_ = s2_.insertAccessor((INTEROP_LIBRARY_.createDispatched(3)));
                            s2_.branchProfile_ = BranchProfile.create();
                            dict1_cache = s2_;
                            state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return dict(frameValue, objectValue_, dictValue_, s2_.getClassNode_, s2_.getBaseNode_, s2_.getDescrNode_, s2_.setNode_, s2_.lib_, s2_.iLib_, s2_.branchProfile_);
                        }
                    }
                }
                if (objectValue instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject objectValue_ = (PythonAbstractNativeObject) objectValue;
                    if (dictValue instanceof PNone) {
                        PNone dictValue_ = (PNone) dictValue;
                        // The cached native get is still open only while exclude bit 0b1 is clear.
                        if ((exclude & 0b1) == 0) {
                            boolean Dict2_duplicateFound_ = false;
                            // An existing cached library that accepts this receiver is reused; the
                            // flag records that a usable library exists.
                            if ((state & 0b100) != 0 && dict2_lib_.accepts(objectValue_) && PGuards.isNoValue(dictValue_)) {
                                Dict2_duplicateFound_ = true;
                            }
                            // Only one cached library is ever made. If bit 0b100 is already set
                            // and its library rejects the receiver, nothing is created and control
                            // falls to the uncached path.
                            if (!Dict2_duplicateFound_ && PGuards.isNoValue(dictValue_) && (state & 0b100) == 0) {
                                dict2_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(objectValue_));
                                state_ = state = state | 0b100;
                                Dict2_duplicateFound_ = true;
                            }
                            if (Dict2_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return dict(objectValue_, dictValue_, dict2_lib_);
                            }
                        }
                        PythonObjectLibrary dict3_lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // isNoValue is checked again; a PNone that is not the no-value
                                // marker leaves this block and reaches the catch-all at the end.
                                if (PGuards.isNoValue(dictValue_)) {
                                    dict3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(objectValue_);
                                    // Retires the cached native get: exclude gains 0b1 and bit
                                    // 0b100 is cleared. From state 0b101 this gives (0b101 &
                                    // 0xfffffffb) | 0b1000 = 0b1001.
                                    exclude_ = exclude = exclude | 0b1;
                                    state_ = state = (state & 0xfffffffb) | 0b1000;
                                    lock.unlock();
                                    hasLock = false;
                                    return dict(objectValue_, dictValue_, dict3_lib__);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                if (objectValue instanceof PythonObject) {
                    PythonObject objectValue_ = (PythonObject) objectValue;
                    if (dictValue instanceof DescriptorDeleteMarker) {
                        DescriptorDeleteMarker dictValue_ = (DescriptorDeleteMarker) dictValue;
                        if ((exclude & 0b10) == 0) {
                            DictNodeGen.Dict4Data s5_ = dict4_cache;
                            boolean Dict4_duplicateFound_ = false;
                            // The cached delete holder is reused if its library accepts the
                            // receiver and created if none exists yet; a second receiver kind
                            // moves to the uncached holder.
                            if ((state & 0b10000) != 0 && s5_.lib_.accepts(objectValue_)) {
                                Dict4_duplicateFound_ = true;
                            }
                            // With bit 0b10000 set but the library rejecting the receiver, no
                            // second cached holder is built.
                            if (!Dict4_duplicateFound_ && (state & 0b10000) == 0) {
                                s5_ = super.insert(new DictNodeGen.Dict4Data());
                                s5_.getClassNode_ = s5_.insertAccessor((GetClassNode.create()));
                                s5_.getBaseNode_ = s5_.insertAccessor((TypeNodesFactory.GetBaseClassNodeGen.create()));
                                s5_.getDescrNode_ = s5_.insertAccessor(
                                                (LookupAttributeInMRONode.createForLookupOfUnmanagedClasses("__dict__")));
                                s5_.deleteNode_ = s5_.insertAccessor((GetSetDescriptorTypeBuiltinsFactory.DescrDeleteNodeGen.create()));
                                s5_.lib_ = s5_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(objectValue_));
                                s5_.branchProfile_ = BranchProfile.create();
                                dict4_cache = s5_;
                                state_ = state = state | 0b10000;
                                Dict4_duplicateFound_ = true;
                            }
                            if (Dict4_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return dict(frameValue, objectValue_, dictValue_, s5_.getClassNode_, s5_.getBaseNode_, s5_.getDescrNode_, s5_.deleteNode_, s5_.lib_, s5_.branchProfile_);
                            }
                        }
                        PythonObjectLibrary lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                DictNodeGen.Dict5Data s6_ = super.insert(new DictNodeGen.Dict5Data());
                                s6_.getClassNode_ = s6_.insertAccessor((GetClassNode.create()));
                                s6_.getBaseNode_ = s6_.insertAccessor((TypeNodesFactory.GetBaseClassNodeGen.create()));
                                s6_.getDescrNode_ = s6_.insertAccessor(
                                                (LookupAttributeInMRONode.createForLookupOfUnmanagedClasses("__dict__")));
                                s6_.deleteNode_ = s6_.insertAccessor((GetSetDescriptorTypeBuiltinsFactory.DescrDeleteNodeGen.create()));
                                lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                s6_.branchProfile_ = BranchProfile.create();
                                dict5_cache = s6_;
                                // Retires the cached delete: from state 0b10001, (0b10001 &
                                // 0xffffffef) | 0b100000 = 0b100001, which keeps the get bit and
                                // drops dict4_cache.
                                exclude_ = exclude = exclude | 0b10;
                                dict4_cache = null;
                                state_ = state = (state & 0xffffffef) | 0b100000;
                                lock.unlock();
                                hasLock = false;
                                return dict(frameValue, objectValue_, dictValue_, s6_.getClassNode_, s6_.getBaseNode_, s6_.getDescrNode_, s6_.deleteNode_, lib__, s6_.branchProfile_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Whatever is left: a value that is neither no-value nor a dict goes to the
                // catch-all. Otherwise raise runs, for example for the no-value marker on an exact
                // builtin object.
                if (!PGuards.isNoValue(dictValue) && !PGuards.isDict(dictValue)) {
                    state_ = state = state | 0b1000000;
                    lock.unlock();
                    hasLock = false;
                    return dict(objectValue, dictValue);
                } else {
                    state_ = state = state | 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return raise(objectValue, dictValue);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Counts only bits, since no path here keeps a list of entries.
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
         * The only way to obtain this node; no NodeFactory for it appears in getFactories.
         */
        public static ObjectBuiltins.DictNode create() {
            return new DictNodeGen();
        }

        /**
         * Children of the get path: class and base-class getters, a __dict__ lookup for unmanaged
         * classes, a descriptor getter and two dispatched libraries.
         */
        @GeneratedBy(ObjectBuiltins.DictNode.class)
        private static final class Dict0Data extends Node {

            @Child GetClassNode getClassNode_;
            @Child TypeNodes.GetBaseClassNode getBaseNode_;
            @Child LookupAttributeInMRONode getDescrNode_;
            @Child GetSetDescriptorTypeBuiltins.DescrGetNode getNode_;
            @Child PythonObjectLibrary lib_;
            @Child InteropLibrary iLib_;
            @CompilerDirectives.CompilationFinal BranchProfile branchProfile_;

            private Dict0Data() {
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
         * Same as Dict0Data, with a descriptor setter in place of the getter.
         */
        @GeneratedBy(ObjectBuiltins.DictNode.class)
        private static final class Dict1Data extends Node {

            @Child GetClassNode getClassNode_;
            @Child TypeNodes.GetBaseClassNode getBaseNode_;
            @Child LookupAttributeInMRONode getDescrNode_;
            @Child GetSetDescriptorTypeBuiltins.DescrSetNode setNode_;
            @Child PythonObjectLibrary lib_;
            @Child InteropLibrary iLib_;
            @CompilerDirectives.CompilationFinal BranchProfile branchProfile_;

            private Dict1Data() {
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
         * Delete holder with its own library, created for the first receiver and checked with
         * accepts on each call.
         */
        @GeneratedBy(ObjectBuiltins.DictNode.class)
        private static final class Dict4Data extends Node {

            @Child GetClassNode getClassNode_;
            @Child TypeNodes.GetBaseClassNode getBaseNode_;
            @Child LookupAttributeInMRONode getDescrNode_;
            @Child GetSetDescriptorTypeBuiltins.DescrDeleteNode deleteNode_;
            @Child PythonObjectLibrary lib_;
            @CompilerDirectives.CompilationFinal BranchProfile branchProfile_;

            private Dict4Data() {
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
         * Delete holder for the uncached path; the library is fetched on each call, so none is
         * stored.
         */
        @GeneratedBy(ObjectBuiltins.DictNode.class)
        private static final class Dict5Data extends Node {

            @Child GetClassNode getClassNode_;
            @Child TypeNodes.GetBaseClassNode getBaseNode_;
            @Child LookupAttributeInMRONode getDescrNode_;
            @Child GetSetDescriptorTypeBuiltins.DescrDeleteNode deleteNode_;
            @CompilerDirectives.CompilationFinal BranchProfile branchProfile_;

            private Dict5Data() {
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

    @GeneratedBy(ObjectBuiltins.FormatNode.class)
    static final class FormatNodeFactory implements NodeFactory<ObjectBuiltins.FormatNode> {

        private static final FormatNodeFactory FORMAT_NODE_FACTORY_INSTANCE = new FormatNodeFactory();

        /**
         * Splits calls on whether the format string is empty.
         */
        @GeneratedBy(ObjectBuiltins.FormatNode.class)
        static final class FormatNodeGen extends ObjectBuiltins.FormatNode {

            /**
             * Bits: 0b1 non-empty format string, 0b10 empty format string; both may be active.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Created only for the empty-format path, where it looks up and calls __str__.
             */
            @Child private LookupAndCallUnaryNode format1_strCall_;

            private FormatNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object objectValue, Object formatValue) {
                int state = state_;
                // Both paths need a String format; any other type goes to executeAndSpecialize.
                if (state != 0 && formatValue instanceof String) {
                    String formatValue_ = (String) formatValue;
                    // Example: a spec such as ">10" takes the 0b1 path, while "" takes 0b10 and
                    // calls the static format with the __str__ caller.
                    if ((state & 0b1) != 0 && !formatValue_.isEmpty()) {
                        return format(objectValue, formatValue_);
                    } else if ((state & 0b10) != 0 && formatValue_.isEmpty()) {
                        return ObjectBuiltins.FormatNode.format(frameValue, objectValue, formatValue_, format1_strCall_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, objectValue, formatValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object objectValue, Object formatValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (formatValue instanceof String) {
                        String formatValue_ = (String) formatValue;
                        if (!formatValue_.isEmpty()) {
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return format(objectValue, formatValue_);
                        } else if (formatValue_.isEmpty()) {
                            format1_strCall_ = super.insert(LookupAndCallUnaryNode.create("__str__"));
                            state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return ObjectBuiltins.FormatNode.format(frameValue, objectValue, formatValue_, format1_strCall_);
                        }
                    }
                    // A non-String format leaves the state unchanged and throws
                    // UnsupportedSpecializationException with both arguments; the null entries are
                    // the execution children the node does not hold.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, objectValue, formatValue);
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
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        private FormatNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.FormatNode> getNodeClass() {
            return ObjectBuiltins.FormatNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.FormatNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ObjectBuiltins.FormatNode> getInstance() {
            return FORMAT_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.FormatNode create() {
            return new FormatNodeFactory.FormatNodeGen();
        }

    }

    @GeneratedBy(ObjectBuiltins.RichCompareNode.class)
    static final class RichCompareNodeFactory implements NodeFactory<ObjectBuiltins.RichCompareNode> {

        private static final RichCompareNodeFactory RICH_COMPARE_NODE_FACTORY_INSTANCE = new RichCompareNodeFactory();

        /**
         * Keeps one cache entry per operator string seen, each with its own comparison node.
         */
        @GeneratedBy(ObjectBuiltins.RichCompareNode.class)
        static final class RichCompareNodeGen extends ObjectBuiltins.RichCompareNode {

            /**
             * Single bit, set once the first operator entry exists.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Newest-first list of entries keyed by operator string, each with its own comparison
             * node and boolean coercion.
             */
            @Child private RichCompareNodeGen.RichcmpData richcmp_cache;

            private RichCompareNodeGen() {
            }

            /**
             * Looks for the entry whose cached operator equals opValue. String.equals is used
             * rather than identity, so equal strings built separately share one entry; ExplodeLoop
             * unrolls the walk in compiled code.
             */
            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue, Object opValue) {
                RichCompareNodeGen.RichcmpData s1_;
                int state = state_;
                if (state != 0 && opValue instanceof String) {
                    String opValue_ = (String) opValue;
                    s1_ = richcmp_cache;
                    while (s1_ != null) {
                        if ((opValue_.equals(s1_.cachedOp_))) {
                            return richcmp(frameValue, leftValue, rightValue, opValue_, s1_.cachedOp_, s1_.node_, s1_.castToBooleanNode_);
                        }
                        s1_ = s1_.next_;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, leftValue, rightValue, opValue);
            }

            /**
             * Same lookup for a right operand already typed as int; a miss hands it to
             * executeAndSpecialize as an Object.
             */
            @Override
            @ExplodeLoop
            protected Object executeWithInt(VirtualFrame frameValue, Object leftValue, int rightValue, Object opValue) {
                RichCompareNodeGen.RichcmpData s1_;
                int state = state_;
                if (state != 0 && opValue instanceof String) {
                    String opValue_ = (String) opValue;
                    s1_ = richcmp_cache;
                    while (s1_ != null) {
                        if ((opValue_.equals(s1_.cachedOp_))) {
                            return richcmp(frameValue, leftValue, rightValue, opValue_, s1_.cachedOp_, s1_.node_, s1_.castToBooleanNode_);
                        }
                        s1_ = s1_.next_;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, leftValue, rightValue, opValue);
            }

            /**
             * Declared boolean, so on this path richcmp yields a primitive, which execute then
             * boxes into its Object result.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object leftValue, Object rightValue, Object opValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (opValue instanceof String) {
                        String opValue_ = (String) opValue;
                        int count1_ = 0;
                        RichCompareNodeGen.RichcmpData s1_ = richcmp_cache;
                        if (state != 0) {
                            while (s1_ != null) {
                                if ((opValue_.equals(s1_.cachedOp_))) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        // The limit is Integer.MAX_VALUE, so one entry is added per distinct
                        // operator string, and no generic path ever replaces the list.
                        if (s1_ == null && count1_ < (Integer.MAX_VALUE)) {
                            s1_ = super.insert(new RichCompareNodeGen.RichcmpData(richcmp_cache));
                            s1_.cachedOp_ = (opValue_);
                            // createOp turns the operator string into this entry's comparison
                            // node.
                            s1_.node_ = s1_.insertAccessor((createOp(opValue_)));
                            s1_.castToBooleanNode_ = s1_.insertAccessor((CoerceToBooleanNode.createIfTrueNode()));
                            richcmp_cache = s1_;
                            state_ = state = state | 0b1;
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return richcmp(frameValue, leftValue, rightValue, opValue_, s1_.cachedOp_, s1_.node_, s1_.castToBooleanNode_);
                        }
                    }
                    // A non-String operator leaves the state unchanged and throws
                    // UnsupportedSpecializationException with all three arguments.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, leftValue, rightValue, opValue);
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
                // MONOMORPHIC while only one operator has been seen; a second operator makes the
                // node POLYMORPHIC.
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    RichCompareNodeGen.RichcmpData s1_ = richcmp_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One cached operator: the string, its comparison node and an if-true boolean coercion
             * node, linked to the next older entry.
             */
            @GeneratedBy(ObjectBuiltins.RichCompareNode.class)
            private static final class RichcmpData extends Node {

                @Child RichCompareNodeGen.RichcmpData next_;
                /**
                 * Compared with equals in execute; compilation-final, so compiled code treats it
                 * as a constant.
                 */
                @CompilerDirectives.CompilationFinal String cachedOp_;
                @Child BinaryComparisonNode node_;
                @Child CoerceToBooleanNode castToBooleanNode_;

                private RichcmpData(RichCompareNodeGen.RichcmpData next_) {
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

        private RichCompareNodeFactory() {
        }

        @Override
        public Class<ObjectBuiltins.RichCompareNode> getNodeClass() {
            return ObjectBuiltins.RichCompareNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.RichCompareNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ObjectBuiltins.RichCompareNode> getInstance() {
            return RICH_COMPARE_NODE_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.RichCompareNode create() {
            return new RichCompareNodeFactory.RichCompareNodeGen();
        }

    }

    @GeneratedBy(ObjectBuiltins.InitSubclass.class)
    static final class InitSubclassFactory implements NodeFactory<ObjectBuiltins.InitSubclass> {

        private static final InitSubclassFactory INIT_SUBCLASS_FACTORY_INSTANCE = new InitSubclassFactory();

        /**
         * No state: every call passes the class straight to initSubclass.
         */
        @GeneratedBy(ObjectBuiltins.InitSubclass.class)
        static final class InitSubclassNodeGen extends ObjectBuiltins.InitSubclass {

            private InitSubclassNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object clsValue) {
                return initSubclass(clsValue);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }

        private InitSubclassFactory() {
        }

        @Override
        public Class<ObjectBuiltins.InitSubclass> getNodeClass() {
            return ObjectBuiltins.InitSubclass.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One execution child, the class.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ObjectBuiltins.InitSubclass createNode(Object... arguments) {
            // As with every factory in this file, only the empty argument list is accepted.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ObjectBuiltins.InitSubclass> getInstance() {
            return INIT_SUBCLASS_FACTORY_INSTANCE;
        }

        public static ObjectBuiltins.InitSubclass create() {
            return new InitSubclassFactory.InitSubclassNodeGen();
        }

    }
}
