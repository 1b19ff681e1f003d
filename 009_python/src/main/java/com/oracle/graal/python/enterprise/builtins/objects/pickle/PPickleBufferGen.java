/*
 * Registers PPickleBuffer as a receiver of PythonBufferAcquireLibrary when this class is
 * initialized, and supplies the two implementations the library framework chooses between. The
 * cached implementation creates three child nodes on its first acquire call: a buffer-access
 * library, an acquire library and a raise node. It records that in a state bit and from then on
 * passes those children to PPickleBuffer.acquire. The uncached implementation passes the shared
 * uncached instances of the same three helpers instead and is not adopted into a tree. Both
 * forward hasBuffer straight to the receiver and accept only PPickleBuffer instances.
 */
package com.oracle.graal.python.enterprise.builtins.objects.pickle;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PPickleBuffer.class)
final class PPickleBufferGen {

    private PPickleBufferGen() {
    }

    /**
     * Each factory is resolved once: the dispatch one serves the assertion in accepts, and the
     * other two make cached child libraries or supply uncached ones.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);
    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);

    static {
        // Makes the Cached and Uncached implementations below available to the library framework
        // for PPickleBuffer receivers.
        LibraryExport.register(PPickleBuffer.class, new PythonBufferAcquireLibraryExports());

    }

    @GeneratedBy(PPickleBuffer.class)
    private static final class PythonBufferAcquireLibraryExports extends LibraryExport<PythonBufferAcquireLibrary> {

        private PythonBufferAcquireLibraryExports() {
            super(PythonBufferAcquireLibrary.class, PPickleBuffer.class, false, false, 0);
        }

        @Override
        protected PythonBufferAcquireLibrary createUncached(Object receiver) {
            // The receiver is only checked under assertions, and the returned instance is not tied
            // to that receiver.
            assert receiver instanceof PPickleBuffer;
            PythonBufferAcquireLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonBufferAcquireLibrary createCached(Object receiver) {
            assert receiver instanceof PPickleBuffer;
            return new Cached();
        }

        @GeneratedBy(PPickleBuffer.class)
        private static final class Cached extends PythonBufferAcquireLibrary {

            /**
             * Bit 0 set means the three children below have been created and stored; 0 means
             * nothing has been specialized yet.
             */
            @CompilationFinal private int state_0_;
            @Child private PythonBufferAccessLibrary bufferLib_;
            @Child private PythonBufferAcquireLibrary acquireLib_;
            @Child private PRaiseNode raise_;

            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // The export is bound to the PPickleBuffer class itself, so a PPickleBuffer that
                // also reported dynamic dispatch would contradict it; this is only checked when
                // assertions are on.
                assert !(receiver instanceof PPickleBuffer) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PPickleBuffer;
            }

            @Override
            public boolean hasBuffer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library holds child nodes, so it must be adopted into a node tree
                // before it runs.
                assert assertAdopted(this);
                return ((PPickleBuffer) receiver).hasBuffer();
            }

            @Override
            public Object acquire(Object arg0Value_, int arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted(this);
                PPickleBuffer arg0Value = (PPickleBuffer) arg0Value_;
                int state_0 = state_0_;
                // Fast path: taken only when the state bit is set and every child is non-null; any
                // other case falls through to specialization.
                if ((state_0 != 0)) {
                    PythonBufferAccessLibrary bufferLib__ = this.bufferLib_;
                    if (((bufferLib__ != null))) {
                        PythonBufferAcquireLibrary acquireLib__ = this.acquireLib_;
                        if (((acquireLib__ != null))) {
                            PRaiseNode raise__ = this.raise_;
                            if (((raise__ != null))) {
                                return arg0Value.acquire(arg1Value, bufferLib__, acquireLib__, raise__);
                            }
                        }
                    }
                }
                // Leaving compiled code here also invalidates it, so the newly stored children and
                // state are seen when the method is compiled again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(PPickleBuffer arg0Value, int arg1Value) {
                int state_0 = state_0_;
                // Each helper is adopted through insert, and the dispatched library caches up to 3
                // receiver kinds.
                PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) insert((PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3)));
                Objects.requireNonNull(bufferLib__, "Specialization 'acquire(PPickleBuffer, int, PythonBufferAccessLibrary, PythonBufferAcquireLibrary, PRaiseNode)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence keeps the child fully built before the field store makes it visible to
                // another thread reading it.
                VarHandle.storeStoreFence();
                this.bufferLib_ = bufferLib__;
                PythonBufferAcquireLibrary acquireLib__ = (PythonBufferAcquireLibrary) insert((PYTHON_BUFFER_ACQUIRE_LIBRARY_.createDispatched(3)));
                Objects.requireNonNull(acquireLib__, "Specialization 'acquire(PPickleBuffer, int, PythonBufferAccessLibrary, PythonBufferAcquireLibrary, PRaiseNode)' cache 'acquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.acquireLib_ = acquireLib__;
                PRaiseNode raise__ = (PRaiseNode) insert((PRaiseNode.create()));
                Objects.requireNonNull(raise__, "Specialization 'acquire(PPickleBuffer, int, PythonBufferAccessLibrary, PythonBufferAcquireLibrary, PRaiseNode)' cache 'raise' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raise_ = raise__;
                // The bit is set only after all three children are stored, so the state never
                // claims children that are not yet there.
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return arg0Value.acquire(arg1Value, bufferLib__, acquireLib__, raise__);
            }

            @Override
            public NodeCost getCost() {
                // Reports UNINITIALIZED until the first acquire sets the state bit, and
                // MONOMORPHIC after that.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        /**
         * Stateless implementation without children; DenyReplace and a false isAdoptable keep it
         * out of node trees, so one instance can be shared.
         */
        @GeneratedBy(PPickleBuffer.class)
        @DenyReplace
        private static final class Uncached extends PythonBufferAcquireLibrary {

            protected Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PPickleBuffer) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PPickleBuffer;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean hasBuffer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PPickleBuffer) receiver).hasBuffer();
            }

            @Override
            @TruffleBoundary
            public Object acquire(Object arg0Value_, int arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PPickleBuffer arg0Value = (PPickleBuffer) arg0Value_;
                // Uses the shared uncached helpers on every call, so there is no specialization
                // step and no state to set.
                return arg0Value.acquire(arg1Value, PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(), PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached(), PRaiseNode.getUncached());
            }
        }
    }
}
