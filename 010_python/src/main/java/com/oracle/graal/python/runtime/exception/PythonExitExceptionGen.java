/*
 * Registers an InteropLibrary export for PythonExitException so interop callers can ask whether it
 * is an exception, rethrow it, and read its exception type and exit status. Unlike the PException
 * export, this one has no delegation and no per-receiver state. One Uncached and one Cached
 * instance are created once and handed out for every receiver. Both variants accept any
 * PythonExitException and pass each of the four messages straight to the receiver's method of the
 * same name; only Uncached wraps each call in a TruffleBoundary.
 */
package com.oracle.graal.python.runtime.exception;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ExceptionType;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(PythonExitException.class)
final class PythonExitExceptionGen {

    /**
     * Used only in the accepts assertions, to confirm that a receiver has no dynamic dispatch
     * target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs once, when this class is initialised, and binds the exports below to
        // PythonExitException as the receiver class.
        LibraryExport.register(PythonExitException.class, new InteropLibraryExports());
    }

    private PythonExitExceptionGen() {
    }

    @GeneratedBy(PythonExitException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Shared instances: neither variant has fields, so one object of each can serve every
         * receiver and call site.
         */
        private static final Uncached UNCACHED = new Uncached();
        private static final Cached CACHE = new Cached();

        private InteropLibraryExports() {
            super(InteropLibrary.class, PythonExitException.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PythonExitException;
            InteropLibrary uncached;
            // Every call returns the same UNCACHED object; the receiver is only checked by the
            // assertion.
            uncached = UNCACHED;
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PythonExitException;
            // Also shared: apart from the assertion the receiver is ignored, which works because
            // Cached keeps nothing tied to any one receiver.
            return CACHE;
        }

        /**
         * Slow-path variant: not adoptable, reports megamorphic cost and puts each message behind
         * a TruffleBoundary. Messages not overridden here fall back to InteropLibrary's own
         * defaults, because, unlike the PException export, nothing is delegated.
         */
        @GeneratedBy(PythonExitException.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PythonExitException) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Accepts exactly the PythonExitException instances; the assertion above it only
                // runs with assertions enabled.
                return receiver instanceof PythonExitException;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so the single UNCACHED object is never inserted into a node tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Megamorphic cost matches a variant used for every receiver without
                // specialisation.
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isException(Object arg0Receiver) {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonExitException receiverCasted_ = (PythonExitException) arg0Receiver;
                return receiverCasted_.isException();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public RuntimeException throwException(Object arg0Receiver) throws UnsupportedMessageException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonExitException receiverCasted_ = (PythonExitException) arg0Receiver;
                return receiverCasted_.throwException();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public ExceptionType getExceptionType(Object arg0Receiver) throws UnsupportedMessageException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonExitException receiverCasted_ = (PythonExitException) arg0Receiver;
                return receiverCasted_.getExceptionType();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int getExceptionExitStatus(Object arg0Receiver) throws UnsupportedMessageException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonExitException receiverCasted_ = (PythonExitException) arg0Receiver;
                // The exit status comes straight from the receiver. This message is answered here
                // but is not among those the PException export answers.
                return receiverCasted_.getExceptionExitStatus();
            }
        }

        /**
         * Fast-path variant with no fields. It lacks the TruffleBoundary annotations of Uncached,
         * so these calls may be inlined into compiled code.
         */
        @GeneratedBy(PythonExitException.class)
        private static final class Cached extends InteropLibrary {

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PythonExitException) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PythonExitException;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps the shared CACHE from being adopted into any one node
                // tree, which a single instance used at many call sites needs.
                return false;
            }

            @Override
            public boolean isException(Object arg0Receiver) {
                // The assertion goes through accepts rather than assertAdopted, since this library
                // is never adopted.
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonExitException arg0ReceiverCasted_ = (PythonExitException) arg0Receiver;
                return arg0ReceiverCasted_.isException();
            }

            @Override
            public RuntimeException throwException(Object arg0Receiver) throws UnsupportedMessageException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonExitException arg0ReceiverCasted_ = (PythonExitException) arg0Receiver;
                return arg0ReceiverCasted_.throwException();
            }

            @Override
            public ExceptionType getExceptionType(Object arg0Receiver) throws UnsupportedMessageException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonExitException arg0ReceiverCasted_ = (PythonExitException) arg0Receiver;
                return arg0ReceiverCasted_.getExceptionType();
            }

            @Override
            public int getExceptionExitStatus(Object arg0Receiver) throws UnsupportedMessageException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonExitException arg0ReceiverCasted_ = (PythonExitException) arg0Receiver;
                // Same direct call as in Uncached, without the TruffleBoundary.
                return arg0ReceiverCasted_.getExceptionExitStatus();
            }
        }
    }
}
