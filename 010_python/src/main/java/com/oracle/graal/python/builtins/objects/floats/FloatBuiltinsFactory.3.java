/*
 * Builds and runs the node behind Python's float conversion builtin, choosing what to do from the
 * runtime kind of its one argument. FloatNodeFactory hands out one shared instance that creates
 * FloatNodeGen nodes, which take no construction arguments. Each node records in state_ which
 * cases it has met: Java double, PFloat, native float subclass object, and a catch-all. execute
 * and executeDouble try the recorded cases first. Otherwise they leave compiled code and call
 * executeAndSpecialize, which adds the matching bit under the node lock and then runs that case.
 * The native case keeps its helper nodes in a single NativeFloatData child, created the first time
 * it is needed.
 */
package com.oracle.graal.python.builtins.objects.floats;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.FloatNode.class)
    static final class FloatNodeFactory implements NodeFactory<FloatBuiltins.FloatNode> {

        private FloatNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.FloatNode> getNodeClass() {
            return FloatBuiltins.FloatNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The node evaluates one child, the value argument, while its only node signature is
            // empty, so creation itself takes no arguments.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public FloatBuiltins.FloatNode createNode(Object... arguments) {
            // Only an empty argument array is accepted; passing any argument makes creation fail
            // with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * The factory holds no state, so one shared instance serves every getInstance call.
         */
        private static final FloatNodeFactory FLOAT_NODE_FACTORY_INSTANCE = new FloatNodeFactory();

        static NodeFactory<FloatBuiltins.FloatNode> getInstance() {
            return FLOAT_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.FloatNode create() {
            return new FloatNodeGen();
        }

        @GeneratedBy(FloatBuiltins.FloatNode.class)
        static final class FloatNodeGen extends FloatBuiltins.FloatNode {

            /**
             * Bit set of the cases met so far: 0b1 Java double, 0b10 PFloat, 0b100 native float
             * subclass active, 0b1000 native helper nodes created, 0b10000 catch-all. Bits are
             * only ever added, and only while holding the node lock. Compiled code treats the
             * value as constant, so each change is preceded by a deoptimizing transfer to the
             * interpreter.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Looked up from PythonLanguage the first time the native case needs the context, then
             * reused.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Null until a PythonNativeObject first reaches the specializing path; after that it
             * holds the class lookup, subtype check and native-float conversion nodes.
             */
            @Node.Child private NativeFloatData nativeFloat_cache;

            private FloatNodeGen() {
            }

            /**
             * Decides whether the catch-all may take value. It returns false for a Double or
             * PFloat whose own case is not yet enabled, so such a value goes back through
             * specialization. For a PythonNativeObject it returns false unless bit 0b1000 is set
             * and the float-subtype check fails. Example: with state 0b10000 only, a Double yields
             * false, so execute falls through to executeAndSpecialize, which adds 0b1.
             */
            private boolean fallbackGuard_(VirtualFrame frame, int state, Object value) {
                if ((state & 0b1) == 0     /* is-not Double(value) */ && value instanceof Double) {
                    return false;
                }
                if ((state & 0b10) == 0     /* is-not PFloat(value) */ && value instanceof PFloat) {
                    return false;
                }
                if (value instanceof PythonNativeObject) {
                    PythonNativeObject value1 = (PythonNativeObject) value;
                    if ((state & 0b1000) == 0     /* is-not NativeFloat(frame, value) */
                            || nativeFloat_cache.getFloat_.isFloatSubtype(frame, value1, nativeFloat_cache.getClass_, nativeFloat_cache.isSubtype_, pythonLanguageContextReference_.get())) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected Object execute(VirtualFrame frame, Object value) {
                // Read once, so every check in this call sees the same bits even if another thread
                // specializes at the same time.
                int state = this.state_;
                if ((state & 0b1) != 0     /* is Double(value) */ && value instanceof Double) {
                    double value1 = (double) value;
                    return doDouble(value1);
                }
                if ((state & 0b10) != 0     /* is PFloat(value) */ && value instanceof PFloat) {
                    PFloat value1 = (PFloat) value;
                    return doPFloat(value1);
                }
                // The native case also requires the cached subtype check to pass for this value; a
                // native object that is not a float subtype falls through to the later checks.
                if ((state & 0b100) != 0     /* is NativeFloat(frame, value) */ && value instanceof PythonNativeObject) {
                    PythonNativeObject value1 = (PythonNativeObject) value;
                    NativeFloatData cache = nativeFloat_cache;
                    if (cache != null) {
                        TruffleLanguage.ContextReference<PythonContext> contextRef = pythonLanguageContextReference_;
                        PythonContext context = contextRef.get();
                        if (cache.getFloat_.isFloatSubtype(frame, value1, cache.getClass_, cache.isSubtype_, context)) {
                            return doNativeFloat(frame, value1, context, cache.getClass_, cache.isSubtype_, cache.getFloat_);
                        }
                    }
                }
                // The catch-all runs only when fallbackGuard_ agrees that no other case should
                // take the value.
                if ((state & 0b10000) != 0 && fallbackGuard_(frame, state, value)) {
                    return doFallback(value);
                }
                // No enabled case matched, so state_ is about to change: drop compiled code first,
                // then specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, value);
            }

            @Override
            protected double executeDouble(VirtualFrame frame, double value) throws UnexpectedResultException {
                int state = this.state_;
                // Once the catch-all is enabled the result may not be a double, so the boxed
                // generic path is used and its result checked. The direct double case is taken
                // only while the catch-all is off.
                if ((state & 0b10000) != 0) {
                    return expectDouble(execute(frame, value));
                } else if ((state & 0b1) != 0) {
                    return doDouble(value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frame, value));
            }

            private Object executeAndSpecialize(VirtualFrame frame, Object value) {
                // The node lock is held while state_ and the cache are read and updated. Each
                // branch releases it before running the chosen case, and the finally block
                // releases it only if an exception came first.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    // Doubles and PFloats are checked first, so they never reach the native or
                    // catch-all cases.
                    if (value instanceof Double) {
                        double value1 = (double) value;
                        this.state_ = state = state | 0b1 /* add-state Double(value) */;
                        lock.unlock();
                        hasLock = false;
                        return doDouble(value1);
                    }
                    if (value instanceof PFloat) {
                        PFloat value1 = (PFloat) value;
                        this.state_ = state = state | 0b10 /* add-state PFloat(value) */;
                        lock.unlock();
                        hasLock = false;
                        return doPFloat(value1);
                    }
                    TruffleLanguage.ContextReference<PythonContext> contextRef = null;
                    PythonContext context = null;
                    if (value instanceof PythonNativeObject) {
                        PythonNativeObject value1 = (PythonNativeObject) value;
                        NativeFloatData s2_ = nativeFloat_cache;
                        boolean duplicateFound = false;
                        // When the native case is already active, a value that passes its check
                        // needs no new state and reuses the existing cache.
                        if ((state & 0b100) != 0 /* is-active NativeFloat(frame, value) */) {
                            contextRef = pythonLanguageContextReference_;
                            if (contextRef == null) {
                                pythonLanguageContextReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                            }
                            context = contextRef.get();
                            if (s2_.getFloat_.isFloatSubtype(frame, value1, s2_.getClass_, s2_.isSubtype_, context)) {
                                duplicateFound = true;
                            }
                        }
                        if (!duplicateFound) {
                            // First native object seen: create the holder and its three helper
                            // nodes so the subtype check can be evaluated. Bit 0b1000 records this
                            // even if the check then fails.
                            if ((state & 0b1000) == 0) {
                                this.nativeFloat_cache = s2_ = super.insert(new NativeFloatData());
                                contextRef = pythonLanguageContextReference_;
                                if (contextRef == null) {
                                    pythonLanguageContextReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                                }
                                context = contextRef.get();
                                s2_.getClass_ = s2_.insertAccessor(GetClassNode.create());
                                s2_.isSubtype_ = s2_.insertAccessor(IsSubtypeNode.create());
                                s2_.getFloat_ = s2_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                this.state_ = state = state | 0b1000 /* add-state NativeFloat(frame, value) */;
                            }
                            // If the value is a float subtype and the native case is not yet
                            // active, a fresh holder replaces the one just built, becomes the
                            // cache, and bit 0b100 is set.
                            if (s2_.getFloat_.isFloatSubtype(frame, value1, s2_.getClass_, s2_.isSubtype_, pythonLanguageContextReference_.get())
                                    && (state & 0b100) == 0 /* is-not NativeFloat(frame, value) */) {
                                s2_ = super.insert(new NativeFloatData());
                                contextRef = pythonLanguageContextReference_;
                                if (contextRef == null) {
                                    pythonLanguageContextReference_ = contextRef = super.lookupContextReference(PythonLanguage.class);
                                }
                                context = contextRef.get();
                                s2_.getClass_ = s2_.insertAccessor(GetClassNode.create());
                                s2_.isSubtype_ = s2_.insertAccessor(IsSubtypeNode.create());
                                s2_.getFloat_ = s2_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                this.nativeFloat_cache = s2_;
                                this.state_ = state = state | 0b100 /* add-state NativeFloat(frame, value) */;
                                duplicateFound = true;
                            }
                        }
                        // Both paths that set duplicateFound also fetched context, so
                        // doNativeFloat receives the current context.
                        if (duplicateFound) {
                            lock.unlock();
                            hasLock = false;
                            return doNativeFloat(frame, value1, context, s2_.getClass_, s2_.isSubtype_, s2_.getFloat_);
                        }
                    }
                    // Anything left, including native objects that fail the subtype check, enables
                    // the catch-all.
                    this.state_ = state = state | 0b10000 /* add-state Fallback(value) */;
                    lock.unlock();
                    hasLock = false;
                    return doFallback(value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                // Bit 0b1000 is masked out because it only marks helper creation, not a case in
                // use. A single bit such as 0b10 gives x & (x - 1) == 0, so the cost is
                // MONOMORPHIC; 0b101 gives 0b100, so the cost is POLYMORPHIC.
                if ((state & 0b10111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (((state & 0b10111) & ((state & 0b10111) - 1)) == 0 /* is-single-state */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unboxes a Double result; any other result is thrown inside an
             * UnexpectedResultException that carries the value.
             */
            private static double expectDouble(Object value) throws UnexpectedResultException {
                if (value instanceof Double) {
                    return (double) value;
                }
                throw new UnexpectedResultException(value);
            }

            @GeneratedBy(FloatBuiltins.FloatNode.class)
            private static final class NativeFloatData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode getFloat_;

                NativeFloatData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so this holder adds nothing to the node's cost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T nodeToInsert) {
                    // Exposes the protected insert so the enclosing node can adopt helpers as
                    // children of this holder rather than of itself.
                    return super.insert(nodeToInsert);
                }
            }
        }
    }
}
