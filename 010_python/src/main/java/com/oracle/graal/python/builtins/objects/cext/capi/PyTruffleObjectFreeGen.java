/*
 * Registers an InteropLibrary export for PyTruffleObjectFree, so interop isExecutable and execute
 * calls on such a receiver reach its own methods. The static initializer registers
 * InteropLibraryExports, which creates Cached or Uncached library instances for a given receiver.
 * Cached creates one FreeNode on the first execute and passes it on each later call. Uncached
 * passes FreeNodeGen's uncached singleton instead.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyTruffleObjectFree.class)
final class PyTruffleObjectFreeGen {

    static {
        // Registration runs when this class initializes, which gives the library lookup for
        // PyTruffleObjectFree an export to use.
        LibraryExport.register(PyTruffleObjectFree.class, new InteropLibraryExports());
    }

    /**
     * Used only inside assertions, to check that an accepted receiver does not also declare
     * dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private PyTruffleObjectFreeGen() {
    }

    @GeneratedBy(PyTruffleObjectFree.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyTruffleObjectFree.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PyTruffleObjectFree;
            InteropLibrary lib = new Uncached(receiverValue);
            return lib;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PyTruffleObjectFree;
            return new Cached(receiverValue);
        }

        @GeneratedBy(PyTruffleObjectFree.class)
        private static final class Cached extends InteropLibrary {

            /**
             * The receiver's exact class is captured at creation. accepts compares classes with
             * ==, so an instance of a subclass gets its own library rather than sharing this one.
             */
            private final Class<? extends PyTruffleObjectFree> receiverClass;
            /**
             * Holds the single bit 0b1, which is set once freeNode has been inserted.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @Child private PyTruffleObjectFree.FreeNode freeNode;

            Cached(Object receiverValue) {
                PyTruffleObjectFree receiver = (PyTruffleObjectFree) receiverValue;
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // The assertion requires that a receiver whose class matches has no
                // dynamic-dispatch target, since such a receiver would have to be routed
                // elsewhere.
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
            }

            @Override
            public boolean isExecutable(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact tells the compiler the receiver's precise class, so the calls below on
                // it can be bound directly.
                PyTruffleObjectFree arg0Cast0 = CompilerDirectives.castExact(arg0Value, receiverClass);
                return arg0Cast0.isExecutable();
            }

            @Override
            public Object execute(Object arg0Value, Object... argsValue) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyTruffleObjectFree arg0Cast0 = CompilerDirectives.castExact(arg0Value, receiverClass);
                int stateBits_ = stateBits;
                // Once freeNode exists, each call reuses it; only the first call needs to
                // specialize.
                if (stateBits_ != 0) {
                    {
                        return arg0Cast0.execute(argsValue, freeNode);
                    }
                }
                // The node deoptimizes before stateBits changes, because compiled code treats that
                // field as a constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Cast0, argsValue);
            }

            /**
             * Inserts a fresh FreeNode under the lock, marks it created, then unlocks before
             * executing. ArityException is declared because the receiver's execute can throw it.
             */
            private Object executeAndSpecialize(PyTruffleObjectFree arg0Cast0, Object[] argsValue) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBits_ = stateBits;
                    {
                        freeNode = (PyTruffleObjectFree.FreeNode) super.insert(PyTruffleObjectFreeFactory.FreeNodeGen.create());
                        stateBits = stateBits_ = stateBits_ | 0b1 /* add-active execute(Object[], FreeNode) */;
                        lock.unlock();
                        hasLock = false;
                        return arg0Cast0.execute(argsValue, freeNode);
                    }
                } finally {
                    // Releases the lock only if the normal path did not, for example when creating
                    // or inserting the node fails.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBits_ = stateBits;
                // The only cost states are UNINITIALIZED before the first execute and MONOMORPHIC
                // after it, because at most one FreeNode is ever held.
                if ((stateBits_ & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        @GeneratedBy(PyTruffleObjectFree.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyTruffleObjectFree> receiverClass;

            /**
             * Stores the exact receiver class for the same class comparison as Cached.accepts,
             * without any cached nodes.
             */
            Uncached(Object receiverValue) {
                PyTruffleObjectFree receiver = (PyTruffleObjectFree) receiverValue;
                this.receiverClass = receiver.getClass();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
            }

            /**
             * Returning false keeps this shared, stateless instance out of node trees.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PyTruffleObjectFree arg0Cast0 = (PyTruffleObjectFree) arg0Value;
                return arg0Cast0.isExecutable();
            }

            /**
             * Each call runs behind a boundary and passes the uncached FreeNode, so no node is
             * created or adopted.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object arg0Value, Object... argsValue) throws ArityException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PyTruffleObjectFree arg0Cast0 = (PyTruffleObjectFree) arg0Value;
                {
                    return arg0Cast0.execute(argsValue, PyTruffleObjectFreeFactory.FreeNodeGen.getUncached());
                }
            }

        }
    }
}
