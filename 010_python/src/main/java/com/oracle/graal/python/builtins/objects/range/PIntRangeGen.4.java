/*
 * Implements the Python object library messages for PIntRange receivers by forwarding each call to
 * the matching method on the range and supplying the helper nodes those methods need. Each
 * forwarded message except getLazyPythonClass owns one bit in the shared state_ word. A call whose
 * bit is set takes the fast path straight to the receiver. Otherwise it leaves compiled code and
 * runs a specialize helper, which under the node lock creates the needed child node, sets the bit
 * and then performs the call. The five dict and class-setting messages share one
 * DynamicObjectLibrary child, created by whichever of them specializes first.
 */
package com.oracle.graal.python.builtins.objects.range;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.PIntRangeIterator;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PIntRange.class)
final class PIntRangeGen {

    /**
     * Resolved once per class load, then used by every specialize helper to create the shared
     * dylib child on demand.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PIntRange; only the cached variant is defined here,
     * holding per-call-site nodes and state.
     */
    @GeneratedBy(PIntRange.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance per adopted call site, so state_ and the child nodes describe what that
         * site has seen so far.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of activated messages, bits 24 to 29 in use here, e.g. 0b1 << 24 is 16777216
             * for getIteratorWithState. It is volatile so that a thread that sees a bit set also
             * sees the child node written before it; CompilationFinal lets compiled code treat the
             * bits as constants and deoptimize when they change.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict; null until
             * the first of those specializes.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Used only by getIteratorWithState to allocate the iterator object.
             */
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            @Override
            public Object getIteratorWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange receiver = (PIntRange) receiverValue;
                // Reading the volatile field once into a local keeps the test and the choice of
                // branch consistent within this call.
                int state = state_;
                if ((state & 0b1 << 24) != 0 /* is-active getIteratorWithState(ThreadState, PythonObjectFactory)*/) {
                    return receiver.getIteratorWithState(threadState, getIteratorWithStateNode__factory_);
                } else {
                    // Leaving compiled code before specializing is needed because the change to
                    // state_ and the new child invalidate the assumptions the compiled code was
                    // built on.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getIteratorWithStateNode_AndSpecialize(receiver, threadState);
                }
            }

            /**
             * Takes the node lock, inserts a fresh factory child, publishes bit 24, then releases
             * the lock before calling the receiver so the call does not run while the lock is
             * held. The return type is narrower than the public message, which returns Object.
             */
            private PIntRangeIterator getIteratorWithStateNode_AndSpecialize(PIntRange receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The child is inserted, which adopts it into this node's tree, and stored
                    // before the bit is set; reversing the order could let another thread take the
                    // fast path with a null factory.
                    getIteratorWithStateNode__factory_ = super.insert(PythonObjectFactory.create());
                    state_ = state = state | 0b1 << 24 /* add-active getIteratorWithState(ThreadState, PythonObjectFactory)*/;
                    // Unlocking here rather than in finally means that an exception from the
                    // receiver call does not reach a second unlock; hasLock tracks which case
                    // applies.
                    lock.unlock();
                    hasLock = false;
                    return receiver.getIteratorWithState(threadState, getIteratorWithStateNode__factory_);
                } finally {
                    // True only if something before the explicit unlock threw, such as creating or
                    // inserting the child, so the lock is still released on that path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no child node and no state bit, so there is no specialize step; the cast is
             * done inline.
             */
            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PIntRange) receiver).getLazyPythonClass();
            }

            @Override
            public void setLazyPythonClass(Object receiverValue, Object lazyPythonClass) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange receiver = (PIntRange) receiverValue;
                int state = state_;
                // Bit 25, value 33554432, marks that dylib is ready for this message.
                if ((state & 0b1 << 25) != 0 /* is-active setLazyPythonClass(Object, DynamicObjectLibrary)*/) {
                    receiver.setLazyPythonClass(lazyPythonClass, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setLazyPythonClassNode_AndSpecialize(receiver, lazyPythonClass);
                }
            }

            /**
             * Follows the same lock, insert, set bit, unlock, call order as the other helpers, but
             * reuses dylib if another message has already created it.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject receiver, Object lazyPythonClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Example: if hasDict specialized first, state_ holds bit 26 and dylib is
                    // non-null, so this branch is skipped and only bit 25 is added, giving bits 25
                    // and 26 set.
                    if (dylib == null) {
                        // The dispatched library is created with a limit of 4, so it can cache up
                        // to four receiver shapes before going generic.
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0b1 << 25 /* add-active setLazyPythonClass(Object, DynamicObjectLibrary)*/;
                    lock.unlock();
                    hasLock = false;
                    receiver.setLazyPythonClass(lazyPythonClass, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasDict(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange receiver = (PIntRange) receiverValue;
                int state = state_;
                // Bit 26 gates hasDict; dylib is non-null whenever this bit is set because every
                // helper assigns it before setting its bit.
                if ((state & 0b1 << 26) != 0 /* is-active hasDict(DynamicObjectLibrary)*/) {
                    return receiver.hasDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasDictNode_AndSpecialize(receiver);
                }
            }

            /**
             * Same pattern as the other helpers; the parameter is typed PythonObject, which the
             * PIntRange receiver is passed as.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0b1 << 26 /* add-active hasDict(DynamicObjectLibrary)*/;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public PDict getDict(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange receiver = (PIntRange) receiverValue;
                int state = state_;
                // Bit 27 gates getDict; a site that has only called hasDict still takes the slow
                // path here once.
                if ((state & 0b1 << 27) != 0 /* is-active getDict(DynamicObjectLibrary)*/) {
                    return receiver.getDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getDictNode_AndSpecialize(receiver);
                }
            }

            private PDict getDictNode_AndSpecialize(PythonObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The null check runs under the lock, so two threads specializing different
                    // messages at once cannot both insert a dylib child.
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0b1 << 27 /* add-active getDict(DynamicObjectLibrary)*/;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void setDict(Object receiverValue, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange receiver = (PIntRange) receiverValue;
                int state = state_;
                // Bit 28 gates setDict; the receiver's setDict does the store through the shared
                // dylib.
                if ((state & 0b1 << 28) != 0 /* is-active setDict(PDict, DynamicObjectLibrary)*/) {
                    receiver.setDict(dict, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setDictNode_AndSpecialize(receiver, dict);
                }
            }

            /**
             * Unlike the public setDict, this helper declares no checked exception; it is
             * otherwise the same sequence as the other helpers.
             */
            private void setDictNode_AndSpecialize(PythonObject receiver, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0b1 << 28 /* add-active setDict(PDict, DynamicObjectLibrary)*/;
                    lock.unlock();
                    hasLock = false;
                    receiver.setDict(dict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void deleteDict(Object receiverValue) throws UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange receiver = (PIntRange) receiverValue;
                int state = state_;
                // Bit 29 gates deleteDict, the last bit this export uses.
                if ((state & 0b1 << 29) != 0 /* is-active deleteDict(DynamicObjectLibrary)*/) {
                    receiver.deleteDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    deleteDictNode_AndSpecialize(receiver);
                }
            }

            private void deleteDictNode_AndSpecialize(PythonObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Reused if any of the other four dylib-based messages already created it, so
                    // at most one dylib child exists per cached instance.
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0b1 << 29 /* add-active deleteDict(DynamicObjectLibrary)*/;
                    lock.unlock();
                    hasLock = false;
                    receiver.deleteDict(dylib);
                } finally {
                    // Reached with hasLock true only when an exception occurred before the
                    // explicit unlock at the step above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
