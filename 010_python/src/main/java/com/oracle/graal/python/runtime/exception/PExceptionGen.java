/*
 * Makes PException usable through Truffle's InteropLibrary by registering an export for it when
 * this class is initialised. PException's own methods answer five messages: isException,
 * getExceptionType, throwException, hasSourceLocation and getSourceLocation. Every other interop
 * message is forwarded to the object held in the receiver's pythonException field. The Uncached
 * variant serves slow-path callers with uncached helper libraries and profiles. Each Cached
 * variant is built for one receiver and keeps a library for that receiver's pythonException. It
 * also creates the helpers its messages need on first use and records them in bits of state_.
 */
package com.oracle.graal.python.runtime.exception;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ExceptionType;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.Library;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.source.SourceSection;
import com.oracle.truffle.api.utilities.FinalBitSet;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PException.class)
final class PExceptionGen {

    /**
     * Resolved once and reused to build the message bit set and to create the uncached, cached and
     * dispatched InteropLibrary instances used below.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    /**
     * Used only inside the accepts assertions, to check that a PException receiver has no dynamic
     * dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs once, when this class is initialised, and binds the InteropLibraryExports below to
        // PException as the receiver class.
        LibraryExport.register(PException.class, new InteropLibraryExports());
    }

    private PExceptionGen() {
    }

    @GeneratedBy(PException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PException.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PException;
            InteropLibrary uncached;
            // Each call wraps a new Uncached with createDelegate. Messages outside
            // ENABLED_MESSAGES then reach the uncached library of the receiver's pythonException.
            uncached = createDelegate(INTEROP_LIBRARY_, new Uncached());
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PException;
            // The receiver is needed here because Cached captures a library for its
            // pythonException in the constructor. It then only accepts receivers whose
            // pythonException that library accepts.
            return createDelegate(INTEROP_LIBRARY_, new Cached(receiver));
        }

        /**
         * Names the messages this export answers itself. getDelegateExportMessages returns this
         * set, and any message not in it is forwarded to the result of readDelegateExport.
         */
        static final FinalBitSet ENABLED_MESSAGES = createMessageBitSet(INTEROP_LIBRARY_, "isException", "getExceptionType", "throwException", "hasSourceLocation", "getSourceLocation");

        /**
         * Slow-path form: it keeps no per-call-site state, puts each message behind a
         * TruffleBoundary and takes helper libraries and profiles from their uncached forms.
         */
        @GeneratedBy(PException.class)
        private static final class Uncached extends InteropLibrary implements DelegateExport {

            Uncached() {
            }

            @Override
            public FinalBitSet getDelegateExportMessages() {
                return ENABLED_MESSAGES;
            }

            @Override
            public Object readDelegateExport(Object receiver) {
                // The target for forwarded messages is the pythonException field, read after a
                // plain cast.
                return ((PException) receiver).pythonException;
            }

            @Override
            public Library getDelegateExportLibrary(Object delegate) {
                // Forwarded messages go through the uncached library of whatever delegate object
                // is passed in, so any pythonException type is handled here.
                return INTEROP_LIBRARY_.getUncached(delegate);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // The assertion only runs with assertions enabled; a non-null dispatch result for
                // a PException would conflict with this statically registered export. The return
                // accepts every PException and nothing else.
                assert !(receiver instanceof PException) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PException;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so this instance is never inserted into a node tree and can be
                // shared among callers.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports megamorphic cost, matching a variant that treats every PException
                // receiver the same way.
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isException(Object arg0Receiver) {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PException) arg0Receiver).isException();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public ExceptionType getExceptionType(Object arg0Receiver) throws UnsupportedMessageException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PException receiverCasted_ = (PException) arg0Receiver;
                // Passes the uncached InteropLibrary so PException can query other objects without
                // a cached node.
                return receiverCasted_.getExceptionType((InteropLibrary) INTEROP_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public RuntimeException throwException(Object arg0Receiver) throws UnsupportedMessageException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PException receiverCasted_ = (PException) arg0Receiver;
                return receiverCasted_.throwException();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasSourceLocation(Object arg0Receiver) {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PException receiverCasted_ = (PException) arg0Receiver;
                return receiverCasted_.hasSourceLocation();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public SourceSection getSourceLocation(Object arg0Receiver) throws UnsupportedMessageException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PException receiverCasted_ = (PException) arg0Receiver;
                // Passes the uncached BranchProfile, so this path keeps no profile state of its
                // own.
                return receiverCasted_.getExceptionSourceLocation(BranchProfile.getUncached());
            }
        }

        /**
         * Fast-path form bound to one receiver. accepts checks its stored library, and the helpers
         * for getExceptionType and getSourceLocation are created on first use and then reused.
         */
        @GeneratedBy(PException.class)
        private static final class Cached extends InteropLibrary implements DelegateExport {

            /**
             * Bit 0b1 is set once getExceptionTypeNode__lib_ exists, and bit 0b10 once the
             * source-location profile exists. Bits are only ever ORed in, and the field is
             * volatile so readers outside the lock see the update.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created on the first getSourceLocation call, together with bit 0b10.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile getExceptionSourceLocationNode__unsupportedProfile_;
            /**
             * Created in the constructor from the first receiver's pythonException. It serves both
             * as the delegate library for forwarded messages and as the test in accepts.
             */
            @Node.Child private InteropLibrary receiverPythonExceptionInteropLibrary_;
            /**
             * Dispatched InteropLibrary with a limit of 1, created on the first getExceptionType
             * call together with bit 0b1.
             */
            @Node.Child private InteropLibrary getExceptionTypeNode__lib_;

            Cached(Object originalReceiver) {
                PException receiver = (PException) originalReceiver;
                // insert adopts the new library as a child of this node so it can be used inside
                // the node tree.
                this.receiverPythonExceptionInteropLibrary_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.create(receiver.pythonException));
            }

            @Override
            public FinalBitSet getDelegateExportMessages() {
                return ENABLED_MESSAGES;
            }

            @Override
            public Object readDelegateExport(Object receiver) {
                return ((PException) receiver).pythonException;
            }

            @Override
            public Library getDelegateExportLibrary(Object delegate) {
                // Unlike Uncached, this ignores the delegate argument and returns the library
                // cached for the construction-time pythonException; accepts has already checked
                // that this library takes the current receiver's delegate.
                return receiverPythonExceptionInteropLibrary_;
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PException) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PException)) {
                    return false;
                }
                // Refuses a receiver whose pythonException the stored library rejects, so the
                // cached delegate library is never used with an object it does not accept.
                if (!(this.receiverPythonExceptionInteropLibrary_.accepts(((PException) receiver).pythonException))) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isException(Object arg0Receiver) {
                assert arg0Receiver instanceof PException : "Invalid library usage. Library does not accept given receiver.";
                // assertAdopted checks that this cached library was inserted into a node tree
                // before use.
                assert assertAdopted();
                PException arg0ReceiverCasted_ = (PException) arg0Receiver;
                return arg0ReceiverCasted_.isException();
            }

            @Override
            public ExceptionType getExceptionType(Object arg0Receiver) throws UnsupportedMessageException {
                assert arg0Receiver instanceof PException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PException arg0ReceiverCasted_ = (PException) arg0Receiver;
                // Reads the volatile state once; when bit 0b1 is set, the existing dispatched
                // library is reused without taking the lock.
                int state = state_;
                if ((state & 0b1) != 0 /* getExceptionTypeNode specialized */) {
                    return arg0ReceiverCasted_.getExceptionType(getExceptionTypeNode__lib_);
                } else {
                    // On the first call, compiled code that assumed the uninitialised state is
                    // invalidated before the node changes, and the rest runs in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    try {
                        // Re-reading state_ under the lock lets the OR below keep a 0b10 bit that
                        // another thread may have set meanwhile; for example 0b10 becomes 0b11
                        // rather than 0b01.
                        state = state_;
                        getExceptionTypeNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(1));
                        state_ = state = state | 0b1;
                        // The lock is released before calling into PException, and hasLock is
                        // cleared so the finally block does not unlock twice. The finally still
                        // releases the lock if insert or createDispatched throws.
                        lock.unlock();
                        hasLock = false;
                        return arg0ReceiverCasted_.getExceptionType(getExceptionTypeNode__lib_);
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only bit 0b1 counts here. With state 0b10 (profile created, library not yet) the
                // cost is still UNINITIALIZED, while 0b01 or 0b11 gives MONOMORPHIC.
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public RuntimeException throwException(Object arg0Receiver) throws UnsupportedMessageException {
                assert arg0Receiver instanceof PException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PException arg0ReceiverCasted_ = (PException) arg0Receiver;
                // Calls PException directly; throwException needs no helper, so no state bit is
                // involved.
                return arg0ReceiverCasted_.throwException();
            }

            @Override
            public boolean hasSourceLocation(Object arg0Receiver) {
                assert arg0Receiver instanceof PException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PException arg0ReceiverCasted_ = (PException) arg0Receiver;
                return arg0ReceiverCasted_.hasSourceLocation();
            }

            @Override
            public SourceSection getSourceLocation(Object arg0Receiver) throws UnsupportedMessageException {
                assert arg0Receiver instanceof PException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PException arg0ReceiverCasted_ = (PException) arg0Receiver;
                int state = state_;
                // Same lazy pattern as getExceptionType, but it uses bit 0b10 and a BranchProfile
                // instead of a dispatched library.
                if ((state & 0b10) != 0 /* source location profile created */) {
                    return arg0ReceiverCasted_.getExceptionSourceLocation(getExceptionSourceLocationNode__unsupportedProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    try {
                        // Re-read under the lock so a 0b1 bit set concurrently by getExceptionType
                        // survives the OR below.
                        state = state_;
                        // BranchProfile.create gives a profile owned by this cached node, in place
                        // of the uncached profile used by the Uncached variant.
                        getExceptionSourceLocationNode__unsupportedProfile_ = BranchProfile.create();
                        state_ = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return arg0ReceiverCasted_.getExceptionSourceLocation(getExceptionSourceLocationNode__unsupportedProfile_);
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }
        }
    }
}
