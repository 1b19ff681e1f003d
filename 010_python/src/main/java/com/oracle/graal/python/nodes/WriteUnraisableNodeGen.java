/*
 * Reports an unraisable Python exception by calling the static WriteUnraisableNode.writeUnraisable
 * with either of two sets of helper nodes, chosen by stateBits. The first call, and any call the
 * active set cannot serve, goes through executeAndSpecialize, which builds a set under the node
 * lock and records it in stateBits. The first set holds a PythonObjectLibrary created for the
 * first exception seen and is used while that library accepts the exception. When it rejects one,
 * the node switches for good to a second set that uses the uncached library: it sets excludeBits
 * and drops the first set.
 */
package com.oracle.graal.python.nodes;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.exception.GetExceptionTracebackNode;
import com.oracle.graal.python.builtins.objects.exception.PBaseException;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.GetAttributeNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(WriteUnraisableNode.class)
public final class WriteUnraisableNodeGen extends WriteUnraisableNode {

    /**
     * Bit 0x1 marks the cached-library set as active and bit 0x2 the uncached-library set; 0 means
     * nothing is specialized yet, so execute falls straight through to executeAndSpecialize.
     */
    @CompilationFinal private volatile int stateBits;
    /**
     * Bit 0x1 is set once the uncached set has replaced the cached one; while it is set,
     * executeAndSpecialize never builds the cached set again.
     */
    @CompilationFinal private volatile int excludeBits;

    /**
     * Filled lazily on the first specialization from lookupContextReference(PythonLanguage.class)
     * and then shared by both sets.
     */
    @CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference;

    /**
     * Helper nodes for the cached-library case; cleared to null when the node switches to the
     * uncached case.
     */
    @Child private WriteUnraisable0Data writeUnraisable0Cache;
    /**
     * Helper nodes for the uncached-library case; once set, they stay in place.
     */
    @Child private WriteUnraisable1Data writeUnraisable1Cache;

    /**
     * Resolved once for the class; it is used both to create a library bound to one exception
     * (create(objValue)) and to fetch the uncached library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    private WriteUnraisableNodeGen() {
    }

    @Override
    public void execute(VirtualFrame frameValue, PBaseException objValue, String errorFormatValue, Object objectValue) {
        int state = stateBits;
        // Fast path: only tries the sets whose bits are set, in the order cached first, then
        // uncached.
        if (state != 0) {
            if ((state & 0x1) != 0 /* is-active writeUnraisable with cached library */) {
                WriteUnraisable0Data current = writeUnraisable0Cache;
                // The library was created for the first exception seen, so it must be checked
                // against each new one; a rejected exception falls through to the uncached set or
                // to respecialization.
                if (current != null && current.lib.accepts(objValue)) {
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReferenceValue = pythonLanguageContextReference;
                    WriteUnraisableNode.writeUnraisable(frameValue, objValue, errorFormatValue, objectValue, pythonLanguageContextReferenceValue, current.lib, current.factory, current.getExceptionTracebackNode, current.getUnraisableHook, current.callUnraisableHook, current.getArgumentsFactory, current.callArgumentsFactory);
                    return;
                }
            }
            if ((state & 0x2) != 0 /* is-active writeUnraisable with uncached library */) {
                WriteUnraisable1Data s2_ = writeUnraisable1Cache;
                if (s2_ != null) {
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReferenceValue;
                    PythonObjectLibrary libValue;
                    // The uncached library is not adopted under this node, so this node is made
                    // the current encapsulating node during the call and the previous one is
                    // restored in the finally block, even if writeUnraisable throws.
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        pythonLanguageContextReferenceValue = pythonLanguageContextReference;
                        libValue = PYTHON_OBJECT_LIBRARY.getUncached();
                        WriteUnraisableNode.writeUnraisable(frameValue, objValue, errorFormatValue, objectValue, pythonLanguageContextReferenceValue, libValue, s2_.factory, s2_.getExceptionTracebackNode, s2_.getUnraisableHook, s2_.callUnraisableHook, s2_.getArgumentsFactory, s2_.callArgumentsFactory);
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                    return;
                }
            }
        }
        // No active set fits; cached state is about to change, so compiled code relying on it is
        // invalidated first.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, objValue, errorFormatValue, objectValue);
    }

    /**
     * Runs under the node lock and rereads stateBits and excludeBits there, because another thread
     * may have specialized since execute read them.
     */
    private void executeAndSpecialize(VirtualFrame frameValue, PBaseException objValue, String errorFormatValue, Object objectValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReferenceValue = null;
        lock.lock();
        try {
            int state = stateBits;
            int exclude = excludeBits;
            if (exclude == 0) {
                WriteUnraisable0Data current = writeUnraisable0Cache;
                boolean duplicateFound = false;
                // Another thread already installed a cached library that accepts this exception,
                // so that set is reused rather than built again.
                if ((state & 0x1) != 0 && current.lib.accepts(objValue)) {
                    duplicateFound = true;
                    TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference;
                    if (contextReference == null) {
                        pythonLanguageContextReference = contextReference = super.lookupContextReference(PythonLanguage.class);
                    }
                    pythonLanguageContextReferenceValue = contextReference;
                }
                // A new cached set is built only when none exists; an existing one that rejected
                // the exception is not replaced, so control falls to the uncached set below.
                if (!duplicateFound && (state & 0x1) == 0) {
                    current = super.insert(new WriteUnraisable0Data());
                    TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference;
                    if (contextReference == null) {
                        pythonLanguageContextReference = contextReference = super.lookupContextReference(PythonLanguage.class);
                    }
                    pythonLanguageContextReferenceValue = contextReference;
                    ((WriteUnraisable0Data) current).lib = current.insertAccessor(PYTHON_OBJECT_LIBRARY.create(objValue));
                    ((WriteUnraisable0Data) current).factory = current.insertAccessor(PythonObjectFactory.create());
                    ((WriteUnraisable0Data) current).getExceptionTracebackNode = current.insertAccessor(GetExceptionTracebackNode.create());
                    ((WriteUnraisable0Data) current).getUnraisableHook = current.insertAccessor(GetAttributeNode.create("unraisablehook"));
                    ((WriteUnraisable0Data) current).callUnraisableHook = current.insertAccessor(CallNode.create());
                    ((WriteUnraisable0Data) current).getArgumentsFactory = current.insertAccessor(GetAttributeNode.create("__UnraisableHookArgs"));
                    ((WriteUnraisable0Data) current).callArgumentsFactory = current.insertAccessor(CallNode.create());
                    // The cache field is written before stateBits, so a thread in execute that
                    // sees bit 0x1 also finds the filled holder.
                    writeUnraisable0Cache = current;
                    state = state | 0x1;
                    stateBits = state;
                    duplicateFound = true;
                }
                // The lock is released before running writeUnraisable, so the call into the Python
                // hook is not made while holding it; hasLock = false keeps the outer finally from
                // unlocking a second time.
                if (duplicateFound) {
                    lock.unlock();
                    hasLock = false;
                    WriteUnraisableNode.writeUnraisable(frameValue, objValue, errorFormatValue, objectValue, pythonLanguageContextReferenceValue, current.lib, current.factory, current.getExceptionTracebackNode, current.getUnraisableHook, current.callUnraisableHook, current.getArgumentsFactory,
                                    current.callArgumentsFactory);
                    return;
                }
            }
            // Reached when excludeBits is already set or when the existing cached library rejected
            // this exception.
            PythonObjectLibrary libValue = null;
            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulatingNode_.set(this);
            try {
                WriteUnraisable1Data s2_ = super.insert(new WriteUnraisable1Data());
                TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference;
                if (contextReference == null) {
                    pythonLanguageContextReference = contextReference = super.lookupContextReference(PythonLanguage.class);
                }
                pythonLanguageContextReferenceValue = contextReference;
                libValue = PYTHON_OBJECT_LIBRARY.getUncached();
                s2_.factory = s2_.insertAccessor(PythonObjectFactory.create());
                s2_.getExceptionTracebackNode = s2_.insertAccessor(GetExceptionTracebackNode.create());
                s2_.getUnraisableHook = s2_.insertAccessor(GetAttributeNode.create("unraisablehook"));
                s2_.callUnraisableHook = s2_.insertAccessor(CallNode.create());
                s2_.getArgumentsFactory = s2_.insertAccessor(GetAttributeNode.create("__UnraisableHookArgs"));
                s2_.callArgumentsFactory = s2_.insertAccessor(CallNode.create());
                writeUnraisable1Cache = s2_;
                // Marks the cached variant as excluded so later misses never rebuild it.
                exclude = exclude | 0x1;
                excludeBits = exclude;
                writeUnraisable0Cache = null;
                // Masking with 0xfffffffe clears only bit 0; with bit 0x2 then set, a state of 0x1
                // becomes 0x2.
                state = state & 0xfffffffe;
                state = state | 0x2;
                stateBits = state;
                // As above, the lock is released before the hook runs; the encapsulating node is
                // still restored by the inner finally.
                lock.unlock();
                hasLock = false;
                WriteUnraisableNode.writeUnraisable(frameValue, objValue, errorFormatValue, objectValue, pythonLanguageContextReferenceValue, libValue, s2_.factory, s2_.getExceptionTracebackNode, s2_.getUnraisableHook, s2_.callUnraisableHook, s2_.getArgumentsFactory, s2_.callArgumentsFactory);
                return;
            } finally {
                encapsulatingNode_.set(prev_);
            }
        } finally {
            // Unlocks only if no path above has already released the lock, e.g. when creating a
            // helper node throws.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) is zero exactly when one bit is set: 0x2 & 0x1 = 0 gives
            // MONOMORPHIC, while 0x3 & 0x2 = 0x2 would give POLYMORPHIC.
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    @GeneratedBy(WriteUnraisableNode.class)
    private static final class WriteUnraisable0Data extends Node {

        @Child PythonObjectLibrary lib;
        @Child PythonObjectFactory factory;
        @Child GetExceptionTracebackNode getExceptionTracebackNode;
        @Child GetAttributeNode getUnraisableHook;
        @Child CallNode callUnraisableHook;
        @Child GetAttributeNode getArgumentsFactory;
        @Child CallNode callArgumentsFactory;

        WriteUnraisable0Data() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        final <T extends Node> T insertAccessor(T value) {
            return (T) this.insert(value);
        }
    }

    @GeneratedBy(WriteUnraisableNode.class)
    private static final class WriteUnraisable1Data extends Node {

        @Child PythonObjectFactory factory;
        @Child GetExceptionTracebackNode getExceptionTracebackNode;
        @Child GetAttributeNode getUnraisableHook;
        @Child CallNode callUnraisableHook;
        @Child GetAttributeNode getArgumentsFactory;
        @Child CallNode callArgumentsFactory;

        WriteUnraisable1Data() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        final <T extends Node> T insertAccessor(T value) {
            return (T) this.insert(value);
        }
    }

    /**
     * Returns a node with stateBits 0, so its first execute always specializes.
     */
    public static WriteUnraisableNode create() {
        return new WriteUnraisableNodeGen();
    }

}
