/*
 * Exports InteropLibrary messages for PIncompleteSourceException, so interop callers can treat
 * these parser exceptions as guest exceptions and ask whether the source was incomplete. A static
 * initializer registers the export, which supplies two variants: Cached, placed in a node tree,
 * and Uncached, used without a node. Both accept only receivers whose runtime class equals that of
 * the receiver they were created for. Each message forwards to the receiver's method of the same
 * name, except getSourceLocation, which calls getExceptionSourceLocation.
 */
package com.oracle.graal.python.runtime;

import com.oracle.graal.python.runtime.PythonParser.PIncompleteSourceException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ExceptionType;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.source.SourceSection;

@GeneratedBy(PythonParser.PIncompleteSourceException.class)
final class PIncompleteSourceExceptionGen {

    /**
     * Used only inside assertions, to check through the uncached dispatch library that an accepted
     * receiver does not request dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registers the export in the class initializer, so a library lookup for
        // PIncompleteSourceException can find it once this class is loaded.
        LibraryExport.register(PIncompleteSourceException.class, new InteropLibraryExports());
    }

    private PIncompleteSourceExceptionGen() {
    }

    @GeneratedBy(PythonParser.PIncompleteSourceException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PIncompleteSourceException.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PIncompleteSourceException;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PIncompleteSourceException;
            return new Cached(receiver);
        }

        @GeneratedBy(PythonParser.PIncompleteSourceException.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Captured from the receiver at creation; accepts compares against it with ==, so a
             * subclass instance is rejected and needs a library of its own.
             */
            private final Class<? extends PIncompleteSourceException> receiverClass;

            Cached(Object originalReceiver) {
                PIncompleteSourceException receiver = (PIncompleteSourceException) originalReceiver;
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // The dispatch lookup runs only when the classes match, because || short-circuits
                // otherwise.
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class identity, not instanceof, decides acceptance.
                return receiver.getClass() == this.receiverClass;
            }

            @Override
            public boolean isException(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // castExact on the stored class lets the compiler treat the receiver as exactly
                // that class; the assert above catches callers that skip accepts.
                return CompilerDirectives.castExact(receiver, receiverClass).isException();
            }

            @Override
            public RuntimeException throwException(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver builds the exception and returns it; this message does not throw it
                // itself.
                return CompilerDirectives.castExact(receiver, receiverClass).throwException();
            }

            @Override
            public ExceptionType getExceptionType(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return CompilerDirectives.castExact(receiver, receiverClass).getExceptionType();
            }

            @Override
            public boolean isExceptionIncompleteSource(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return CompilerDirectives.castExact(receiver, receiverClass).isExceptionIncompleteSource();
            }

            @Override
            public boolean hasExceptionMessage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return CompilerDirectives.castExact(receiver, receiverClass).hasExceptionMessage();
            }

            @Override
            public Object getExceptionMessage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return CompilerDirectives.castExact(receiver, receiverClass).getExceptionMessage();
            }

            @Override
            public boolean hasSourceLocation(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return CompilerDirectives.castExact(receiver, receiverClass).hasSourceLocation();
            }

            @Override
            public SourceSection getSourceLocation(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The interop name differs here: getSourceLocation is answered by the receiver's
                // getExceptionSourceLocation.
                return CompilerDirectives.castExact(receiver, receiverClass).getExceptionSourceLocation();
            }

        }

        @GeneratedBy(PythonParser.PIncompleteSourceException.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PIncompleteSourceException> receiverClass;

            /**
             * Same exact-class rule as Cached, taken from the receiver passed to createUncached.
             */
            Uncached(Object receiver) {
                this.receiverClass = ((PIncompleteSourceException) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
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
            public boolean isException(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A plain checked cast instead of castExact, since this code stays behind the
                // boundary.
                return ((PIncompleteSourceException) receiver).isException();
            }

            @Override
            @TruffleBoundary
            public RuntimeException throwException(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // As in Cached, the exception is returned to the caller, not thrown here.
                return ((PIncompleteSourceException) receiver).throwException();
            }

            @Override
            @TruffleBoundary
            public ExceptionType getExceptionType(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PIncompleteSourceException) receiver).getExceptionType();
            }

            @Override
            @TruffleBoundary
            public boolean isExceptionIncompleteSource(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PIncompleteSourceException) receiver).isExceptionIncompleteSource();
            }

            @Override
            @TruffleBoundary
            public boolean hasExceptionMessage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PIncompleteSourceException) receiver).hasExceptionMessage();
            }

            @Override
            @TruffleBoundary
            public Object getExceptionMessage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PIncompleteSourceException) receiver).getExceptionMessage();
            }

            @Override
            @TruffleBoundary
            public boolean hasSourceLocation(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PIncompleteSourceException) receiver).hasSourceLocation();
            }

            @Override
            @TruffleBoundary
            public SourceSection getSourceLocation(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same mapping as in Cached: getExceptionSourceLocation on the receiver answers
                // getSourceLocation.
                return ((PIncompleteSourceException) receiver).getExceptionSourceLocation();
            }

        }
    }
}
