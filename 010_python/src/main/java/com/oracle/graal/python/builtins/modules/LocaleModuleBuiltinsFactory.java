/*
 * Builds the nodes behind two locale builtins and hands out their factories. LocaleConvNodeFactory
 * makes a node that ignores its argument readers and calls localeconv on every execution.
 * SetLocaleNodeFactory makes a self-specializing node that reads two arguments and chooses between
 * two integer-category fast paths and a generic path. state_ holds the paths in use and exclude_
 * holds the paths ruled out. The fast execute path only tests these bits; a miss goes to
 * executeAndSpecialize, which updates the bits under the node lock and then runs the chosen path.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.LocaleModuleBuiltins.LocaleConvNode;
import com.oracle.graal.python.builtins.modules.LocaleModuleBuiltins.SetLocaleNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(LocaleModuleBuiltins.class)
@SuppressWarnings("unused")
public final class LocaleModuleBuiltinsFactory {

    @GeneratedBy(LocaleModuleBuiltins.LocaleConvNode.class)
    public static final class LocaleConvNodeFactory implements NodeFactory<LocaleConvNode> {

        private LocaleConvNodeFactory() {
        }

        @Override
        public LocaleConvNode createNode(Object... arguments) {
            // Exactly one argument is accepted, and it must be a ReadArgumentNode array or null; a
            // null array passes the check and reaches create. Any other shape, such as two
            // arguments, throws.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<LocaleConvNode> getNodeClass() {
            return LocaleConvNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The execution signature is empty because this node evaluates no argument readers.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        private static final LocaleConvNodeFactory LOCALE_CONV_NODE_FACTORY_INSTANCE = new LocaleConvNodeFactory();

        public static NodeFactory<LocaleConvNode> getInstance() {
            return LOCALE_CONV_NODE_FACTORY_INSTANCE;
        }

        public static LocaleConvNode create(ReadArgumentNode[] arguments) {
            return new LocaleConvNodeGen(arguments);
        }


        @GeneratedBy(LocaleModuleBuiltins.LocaleConvNode.class)
        public static final class LocaleConvNodeGen extends LocaleConvNode {

            /**
             * The given readers are dropped, which is why getArguments reports none.
             */
            private LocaleConvNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                return localeconv();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // A new empty array is returned on each call, matching the dropped readers.
                return new ReadArgumentNode[0];
            }

        }
    }

    @GeneratedBy(LocaleModuleBuiltins.SetLocaleNode.class)
    public static final class SetLocaleNodeFactory implements NodeFactory<SetLocaleNode> {

        private SetLocaleNodeFactory() {
        }

        @Override
        public SetLocaleNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SetLocaleNode> getNodeClass() {
            return SetLocaleNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two readers: the first value is what the category library is checked against, and
            // the second is either a PNone or a String.
            return Arrays.asList(
                ReadArgumentNode.class,
                ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        private static final SetLocaleNodeFactory SET_LOCALE_NODE_FACTORY_INSTANCE = new SetLocaleNodeFactory();

        public static NodeFactory<SetLocaleNode> getInstance() {
            return SET_LOCALE_NODE_FACTORY_INSTANCE;
        }

        public static SetLocaleNode create(ReadArgumentNode[] arguments) {
            return new SetLocaleNodeGen(arguments);
        }


        @GeneratedBy(LocaleModuleBuiltins.SetLocaleNode.class)
        public static final class SetLocaleNodeGen extends SetLocaleNode {

            /**
             * Holds the reader for the first argument, which is evaluated before the second on
             * every execute.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0b1 is doWithoutLocaleID, 0b10 is doWithLocaleID, 0b100 is doGeneric with a
             * cached library, and 0b1000 is doGeneric with the uncached library; 0 means nothing
             * has run yet.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Uses the same bit positions as state_ for its low three bits; a set bit stops
             * executeAndSpecialize from activating that path again.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of a chain of at most three cache entries; each entry holds a library
             * specialized for one kind of first argument.
             */
            @Child private Generic0Data generic0_cache;
            /**
             * The cast node used only by the uncached generic path, set when that path is
             * activated.
             */
            @Child private CastToJavaStringNode generic1_castToJavaStringNode_;
            private SetLocaleNodeGen(ReadArgumentNode[] arguments) {
                // With a short or null array, the missing readers stay null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {this.arguments0_, this.arguments1_};
            }

            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue) {
                // State is read once, so every check in this call sees the same snapshot even if
                // another thread specializes the node meanwhile.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // The fast paths need an Integer first value, and isValidCategory is checked again
                // on each call; if it fails, control falls through to the generic checks or to
                // respecialization.
                if ((state & 0b11) != 0 /* is-active doWithoutLocaleID || doWithLocaleID */  && arguments0Value_ instanceof Integer) {
                    int arguments0Value__ = (int) arguments0Value_;
                    if ((state & 0b1) != 0 /* is-active doWithoutLocaleID */  && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        if (isValidCategory(arguments0Value__)) {
                            return doWithoutLocaleID(arguments0Value__, arguments1Value__);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doWithLocaleID */  && arguments1Value_ instanceof String) {
                        String arguments1Value__ = (String) arguments1Value_;
                        if (isValidCategory(arguments0Value__)) {
                            return doWithLocaleID(arguments0Value__, arguments1Value__);
                        }
                    }
                }
                // The mask 0b1100 covers both generic variants, so one test skips the block when
                // neither is active.
                if ((state & 0b1100) != 0 /* is-active doGeneric */) {
                    if ((state & 0b100) != 0 /* is-active doGeneric */) {
                        Generic0Data s3_ = this.generic0_cache;
                        // The first entry whose library accepts the first value is used; if none
                        // accepts it, the loop ends with s3_ null.
                        while (s3_ != null) {
                            if ((s3_.categoryLib_.accepts(arguments0Value_))) {
                                return doGeneric(frameValue, arguments0Value_, arguments1Value_, s3_.categoryLib_, s3_.castToJavaStringNode_);
                            }
                            s3_ = s3_.next_;
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-active doGeneric */) {
                        // The uncached library has no parent node, so this node is set as the
                        // current encapsulating node for the call and the previous one is restored
                        // in finally.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary generic1_categoryLib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                    return doGeneric(frameValue, arguments0Value_, arguments1Value_, generic1_categoryLib__, generic1_castToJavaStringNode_);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                    }
                }
                // Compiled code is discarded before specializing, because the state bits it
                // depends on are about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                // The lock serializes specialization; hasLock records whether finally still has to
                // unlock, because every branch unlocks before running its path so the call does
                // not run while holding the lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arguments0Value instanceof Integer) {
                        int arguments0Value_ = (int) arguments0Value;
                        // A path is added only if it is not excluded; once a generic path is
                        // active, both integer paths are excluded, so later integer calls go
                        // through doGeneric.
                        if ((exclude & 0b1) == 0 /* is-not-excluded doWithoutLocaleID */  && arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (isValidCategory(arguments0Value_)) {
                                state_ = state = state | 0b1 /* add-active doWithoutLocaleID */;
                                lock.unlock();
                                hasLock = false;
                                return doWithoutLocaleID(arguments0Value_, arguments1Value_);
                            }
                        }
                        if ((exclude & 0b10) == 0 /* is-not-excluded doWithLocaleID */  && arguments1Value instanceof String) {
                            String arguments1Value_ = (String) arguments1Value;
                            if (isValidCategory(arguments0Value_)) {
                                state_ = state = state | 0b10 /* add-active doWithLocaleID */;
                                lock.unlock();
                                hasLock = false;
                                return doWithLocaleID(arguments0Value_, arguments1Value_);
                            }
                        }
                    }
                    if ((exclude & 0b100) == 0 /* is-not-excluded doGeneric */) {
                        // count3_ counts entries that rejected the value, and it limits how long
                        // the chain may grow.
                        int count3_ = 0;
                        Generic0Data s3_ = this.generic0_cache;
                        if ((state & 0b100) != 0 /* is-active doGeneric */) {
                            while (s3_ != null) {
                                if ((s3_.categoryLib_.accepts(arguments0Value))) {
                                    break;
                                }
                                s3_ = s3_.next_;
                                count3_++;
                            }
                        }
                        if (s3_ == null) {
                            // The chain is capped at three entries: with three entries that all
                            // reject the value, s3_ stays null and control drops to the uncached
                            // variant below.
                            if (count3_ < (3)) {
                                // The new entry becomes the head and links to the previous head,
                                // so the newest kind is tried first.
                                s3_ = super.insert(new Generic0Data(this.generic0_cache));
                                s3_.categoryLib_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arguments0Value)));
                                s3_.castToJavaStringNode_ = s3_.insertAccessor((CastToJavaStringNode.create()));
                                this.generic0_cache = s3_;
                                // Adding a cached entry retires the integer paths; for example,
                                // state 0b11 becomes (0b11 & ...fffc) | 0b100 = 0b100.
                                exclude_ = exclude = exclude | 0b11 /* add-excluded doWithoutLocaleID, doWithLocaleID */;
                                state_ = state = (state & 0xfffffffc /* remove-active doWithoutLocaleID, doWithLocaleID */) | 0b100 /* add-active doGeneric */;
                            }
                        }
                        if (s3_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, arguments0Value, arguments1Value, s3_.categoryLib_, s3_.castToJavaStringNode_);
                        }
                    }
                    {
                        // This block is reached when the cached generic path is excluded or its
                        // chain is full.
                        PythonObjectLibrary generic1_categoryLib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            generic1_categoryLib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                            generic1_castToJavaStringNode_ = super.insert((CastToJavaStringNode.create()));
                            // The uncached variant replaces all other paths: they are excluded,
                            // the cache chain is dropped, and, for example, state 0b101 becomes
                            // 0b1000.
                            exclude_ = exclude = exclude | 0b111 /* add-excluded doWithoutLocaleID, doWithLocaleID, doGeneric */;
                            generic0_cache = null;
                            state_ = state = (state & 0xfffffff8 /* remove-active doWithoutLocaleID, doWithLocaleID, doGeneric */) | 0b1000 /* add-active doGeneric */;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, arguments0Value, arguments1Value, generic1_categoryLib__, generic1_castToJavaStringNode_);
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

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so the test is zero when at
                    // most one bit is set; for 0b100 it gives 0, and for 0b11 it gives 0b10, which
                    // counts as polymorphic.
                    if ((state & (state & (state - 1))) == 0 /* is-single-active doWithoutLocaleID || doWithLocaleID || doGeneric */) {
                        Generic0Data s3_ = this.generic0_cache;
                        // Even with one active path, a chain of two or more cached entries counts
                        // as polymorphic.
                        if (s3_ == null || s3_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(LocaleModuleBuiltins.SetLocaleNode.class)
            private static final class Generic0Data extends Node {

                @Child Generic0Data next_;
                @Child PythonObjectLibrary categoryLib_;
                @Child CastToJavaStringNode castToJavaStringNode_;

                Generic0Data(Generic0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // An entry only carries children for the enclosing node, so it reports no cost
                    // of its own.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    // Gives the enclosing node access to the protected insert, so new children are
                    // adopted under this entry rather than under the node itself.
                    return super.insert(n);
                }

            }
        }
    }

    /**
     * One library factory serves both generic variants: create(value) for cached entries and
     * getUncached for the fallback.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Both factories are returned, the localeconv one first.
     */
    public static List<NodeFactory<? extends PythonBuiltinNode>> getFactories() {
        return Arrays.asList(
                LocaleConvNodeFactory.getInstance(),
                SetLocaleNodeFactory.getInstance());
    }
}
