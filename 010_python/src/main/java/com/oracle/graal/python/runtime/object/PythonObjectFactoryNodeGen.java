/*
 * Implements PythonObjectFactory as a self-specializing node offering three independent
 * operations: a shape lookup, an allocation trace, and a language lookup. Each is guarded by its
 * own bit in state_ (0b1 getShape, 0b10 trace, 0b100 getLanguage). The first call to an operation
 * finds its bit clear, drops to the interpreter, and goes through executeAndSpecialize. That
 * method takes the node lock, picks the operation from the runtime types of its two boxed
 * arguments, fills the cached fields it needs, sets the bit and runs it. Later calls read the
 * cached fields directly. getUncached returns a shared variant that re-resolves or looks up these
 * dependencies on each call.
 */
package com.oracle.graal.python.runtime.object;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.instrumentation.AllocationReporter;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.Shape;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonObjectFactory.class)
@SuppressWarnings({"unused", "javadoc", "static-method", "cast", "hiding", "deprecation", "unchecked"})
public final class PythonObjectFactoryNodeGen extends PythonObjectFactory {

    private static final Uncached UNCACHED = new Uncached();
    // Bit set of active operations. Compiled code treats it as a constant, so every change happens
    // after transferToInterpreterAndInvalidate, and the field is volatile so a reader that sees a
    // bit also sees the fields written before that bit was set.
    @CompilerDirectives.CompilationFinal private volatile int state_;
    // Looked up lazily by the trace path the first time it is needed, then reused on every later
    // specialization.
    @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__;
    @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__;
    // Inserted as a child through insert so that it is adopted by this node; only the getShape
    // fast path reads it.
    @Node.Child private TypeNodes.GetInstanceShape getShape_getShapeNode_;
    // Cached by the trace path during specialization, so the fast path does not fetch the reporter
    // again from the context.
    @CompilerDirectives.CompilationFinal private AllocationReporter trace_reporter_;

    private PythonObjectFactoryNodeGen() {
    }

    @Override
    protected AllocationReporter executeTrace(Object obj, long memberCount) {
        int state = state_;
        // Fast path only once bit 0b10 is set; the context reference and reporter it reads were
        // assigned before that bit.
        if ((state & 0b10) != 0 /* is-active trace(Object, long, ContextReference<PythonContext>, AllocationReporter) */) {
            TruffleLanguage.ContextReference<PythonContext> trace_contextRef__ = this.pythonLanguageContextReference__;
            return PythonObjectFactory.doTrace(obj, memberCount, trace_contextRef__, trace_reporter_);
        } else {
            // Invalidates compiled code that assumed the old state_, because specialization is
            // about to change it.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return (AllocationReporter) executeAndSpecialize(obj, memberCount);
        }
    }

    @Override
    protected PythonLanguage executeGetLanguage(boolean withContext, double random) {
        int state = state_;
        // After specialization the language reference is known, but get is still called on every
        // invocation instead of caching the language.
        if ((state & 0b100) != 0 /* is-active getLanguage(boolean, double, PythonLanguage) */) {
            TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference__;
            PythonLanguage getLanguage_lang__ = (PythonLanguage) pythonLanguageReference__.get();
            return PythonObjectFactory.getLanguage(withContext, random, getLanguage_lang__);
        } else {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return (PythonLanguage) executeAndSpecialize(withContext, random);
        }
    }

    @Override
    protected Shape executeGetShape(Object value, boolean withContext) {
        int state = state_;
        if ((state & 0b1) != 0 /* is-active getShape(Object, boolean, GetInstanceShape) */) {
            // The child node was inserted before bit 0b1 was set, so it is never null here.
            return PythonObjectFactory.getShape(value, withContext, getShape_getShapeNode_);
        } else {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return (Shape) executeAndSpecialize(value, withContext);
        }
    }

    // The operation is chosen by the runtime types of the two arguments. Examples:
    // executeGetShape(v, true) has a Boolean second argument and selects getShape;
    // executeTrace(obj, 5L) has a Long second argument and selects trace with memberCount 5;
    // executeGetLanguage(false, 0.5) arrives as (Boolean, Double) and selects getLanguage. The
    // second argument is checked first, which is how the Boolean case is told apart.
    private Object executeAndSpecialize(Object value, Object withContext) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state = state_;
        int oldState = state;
        try {
            if (withContext instanceof Boolean) {
                boolean withContext__ = (boolean) withContext;
                this.getShape_getShapeNode_ = super.insert(TypeNodes.GetInstanceShape.create());
                state = state_ = state | 0b1 /* add-active getShape(Object, boolean, GetInstanceShape) */;
                // The lock is released before the operation runs, so the specialization body never
                // executes while the lock is held; hasLock stops finally from unlocking a second
                // time.
                lock.unlock();
                hasLock = false;
                return PythonObjectFactory.getShape(value, withContext__, getShape_getShapeNode_);
            } else if (withContext instanceof Long) {
                long memberCount = (long) withContext;
                TruffleLanguage.ContextReference<PythonContext> trace_contextRef__ = null;
                trace_contextRef__ = this.pythonLanguageContextReference__;
                if (trace_contextRef__ == null) {
                    this.pythonLanguageContextReference__ = trace_contextRef__ = super.lookupContextReference(PythonLanguage.class);
                }
                // The reporter is read from the context reference that was just ensured non-null,
                // and it is stored before state_ publishes bit 0b10.
                this.trace_reporter_ = PythonObjectFactory.getAllocationReporter(trace_contextRef__);
                state = state_ = state | 0b10 /* add-active trace(Object, long, ContextReference<PythonContext>, AllocationReporter) */;
                lock.unlock();
                hasLock = false;
                return PythonObjectFactory.doTrace(value, memberCount, trace_contextRef__, trace_reporter_);
            } else if (value instanceof Boolean) {
                boolean additionalArgument = (boolean) value;
                if (withContext instanceof Double) {
                    double random = (double) withContext;
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = null;
                    PythonLanguage getLanguage_lang__ = null;
                    pythonLanguageReference__ = this.pythonLanguageReference__;
                    if (pythonLanguageReference__ == null) {
                        this.pythonLanguageReference__ = pythonLanguageReference__ = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    getLanguage_lang__ = (PythonLanguage) pythonLanguageReference__.get();
                    state = state_ = state | 0b100 /* add-active getLanguage(boolean, double, PythonLanguage) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonObjectFactory.getLanguage(additionalArgument, random, getLanguage_lang__);
                } else {
                    // Reached when the first argument is a Boolean but the second is neither
                    // Boolean, Long nor Double; the node array holds no child nodes to report for
                    // either argument.
                    throw new UnsupportedSpecializationException(this, new com.oracle.truffle.api.nodes.Node[] {null, null}, value, withContext);
                }
            } else {
                throw new UnsupportedSpecializationException(this, new com.oracle.truffle.api.nodes.Node[] {null, null}, value, withContext);
            }
        } finally {
            // Checks only when the node had already specialized before this call, so the very
            // first specialization is never reported as polymorphic.
            if (oldState != 0) {
                checkForPolymorphicSpecialize(oldState);
            }
            // Still true only if an exception left this method before an explicit unlock.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    private void checkForPolymorphicSpecialize(int oldState) {
        int newState = state_;
        // Any difference in bits, meaning an operation was newly added, triggers the report.
        if ((oldState ^ newState) != 0) {
            this.reportPolymorphicSpecialize();
        }
    }

    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & (state - 1)) == 0 /* is-single-active  */) {
            return NodeCost.MONOMORPHIC;
        } else {
            return NodeCost.POLYMORPHIC;
        }
    }

    // Each call returns a fresh node with state_ 0, so it specializes on its own first calls.
    public static PythonObjectFactory create() {
        return new PythonObjectFactoryNodeGen();
    }

    public static PythonObjectFactory getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(PythonObjectFactory.class)
    private static final class Uncached extends PythonObjectFactory {

        /**
         * Both references are resolved once when the shared instance is constructed, then reused
         * on every call.
         */
        private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = lookupContextReference(PythonLanguage.class);
        private final TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = lookupLanguageReference(PythonLanguage.class);

        @Override
        @CompilerDirectives.TruffleBoundary
        protected AllocationReporter executeTrace(Object obj, long memberCount) {
            TruffleLanguage.ContextReference<PythonContext> trace_contextRef__ = this.pythonLanguageContextReference__;
            // Fetches the allocation reporter on every call instead of caching it, since this
            // shared instance keeps no specialization state.
            return PythonObjectFactory.doTrace(obj, memberCount, trace_contextRef__, PythonObjectFactory.getAllocationReporter(trace_contextRef__));
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        protected PythonLanguage executeGetLanguage(boolean withContext, double random) {
            return PythonObjectFactory.getLanguage(withContext, random, this.pythonLanguageReference__.get());
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        protected Shape executeGetShape(Object value, boolean withContext) {
            // Uses the uncached GetInstanceShape node, so no child node is created or adopted.
            return PythonObjectFactory.getShape(value, withContext, TypeNodesFactory.GetInstanceShapeNodeGen.getUncached());
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
}
