/*
 * Makes TryExceptNode instances answer the Truffle InteropLibrary member messages (hasMembers,
 * getMembers, isMemberReadable, isMemberInvocable, readMember, invokeMember) by forwarding each
 * one to the node's own method of the same name. A static initializer registers one export object
 * for the TryExceptNode class. That export builds either a Cached or an Uncached library for a
 * receiver. Both library kinds record the receiver's exact runtime class and accept only values of
 * that same class. They differ only in how the forwarded call is compiled.
 */
package com.oracle.graal.python.nodes.statement;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(TryExceptNode.class)
final class TryExceptNodeGen {

    private TryExceptNodeGen() {
    }

    /**
     * Used only inside the accepts assertions, to check that a receiver of the exported class has
     * no dynamic dispatch target that would send it to another export.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs once, when this holder class is initialized, and installs a single export instance
        // that serves every TryExceptNode receiver.
        LibraryExport.register(TryExceptNode.class, new InteropLibraryExports());
    }

    @GeneratedBy(TryExceptNode.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false argument registers this as an ordinary export for the receiver class
            // rather than a default export.
            super(InteropLibrary.class, TryExceptNode.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // Both factory methods check the receiver type only when assertions are enabled; a
            // foreign value would otherwise fail later, at the cast inside the constructor.
            assert TryExceptNode.class.isInstance(receiverValue);
            InteropLibrary l = new Uncached(receiverValue);
            return l;
        }

        @Override
        protected InteropLibrary createCached(Object originalReceiverValue) {
            assert TryExceptNode.class.isInstance(originalReceiverValue);
            Cached cachedLibrary = new Cached(originalReceiverValue);
            return cachedLibrary;
        }

        @GeneratedBy(TryExceptNode.class)
        private static final class Cached extends InteropLibrary {

            private final Class<? extends TryExceptNode> receiverClass_;

            Cached(Object originalReceiverValue) {
                TryExceptNode receiverValue = ((TryExceptNode) originalReceiverValue);
                receiverClass_ = receiverValue.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert (receiverValue.getClass() != this.receiverClass_ ||
                                DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class equality, not instanceof: a subclass of the recorded class is
                // rejected, and the caller must then obtain a different library instance for it.
                return receiverValue.getClass() == receiverClass_;
            }

            @Override
            public boolean hasMembers(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // castExact tells the compiler the receiver has exactly receiverClass_, so the
                // forwarded hasMembers call can be bound statically instead of dispatched
                // virtually.
                return CompilerDirectives.castExact(receiverValue, receiverClass_).hasMembers();
            }

            @Override
            public Object getMembers(Object receiverValue, boolean internal) throws UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // The internal flag is passed through unchanged; any UnsupportedMessageException
                // thrown by the node reaches the interop caller as is.
                return CompilerDirectives.castExact(receiverValue, receiverClass_).getMembers(internal);
            }

            @Override
            public boolean isMemberReadable(Object receiverValue, String member) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return CompilerDirectives.castExact(receiverValue, receiverClass_).isMemberReadable(member);
            }

            @Override
            public boolean isMemberInvocable(Object receiverValue, String member) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return CompilerDirectives.castExact(receiverValue, receiverClass_).isMemberInvocable(member);
            }

            @Override
            public Object readMember(Object receiverValue, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // Unknown member names are reported by the node itself through
                // UnknownIdentifierException; this wrapper adds no checks of its own.
                return CompilerDirectives.castExact(receiverValue, receiverClass_).readMember(member);
            }

            @Override
            public Object invokeMember(Object receiverValue, String member, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException,
                            UnsupportedTypeException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // The varargs array goes to the node unchanged, so arity and argument-type errors
                // come from TryExceptNode.invokeMember.
                return CompilerDirectives.castExact(receiverValue, receiverClass_).invokeMember(member, arguments);
            }

        }

        @GeneratedBy(TryExceptNode.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends TryExceptNode> receiverClass_;

            Uncached(Object receiverValue) {
                this.receiverClass_ = ((TryExceptNode) receiverValue).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert (receiverValue.getClass() != this.receiverClass_ ||
                                DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this library from being adopted as a child node into an
                // AST; it is used as a standalone instance.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports itself as megamorphic, because it does no specialization on the
                // receivers it sees.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // A plain checked cast is used here, since the call sits behind a boundary and
                // gains nothing from an exact-class hint.
                return ((TryExceptNode) receiverValue).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiverValue, boolean internal) throws UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((TryExceptNode) receiverValue).getMembers(internal);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiverValue, String member) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((TryExceptNode) receiverValue).isMemberReadable(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiverValue, String member) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((TryExceptNode) receiverValue).isMemberInvocable(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiverValue, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((TryExceptNode) receiverValue).readMember(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiverValue, String member, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException,
                            UnsupportedTypeException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((TryExceptNode) receiverValue).invokeMember(member, arguments);
            }

        }

    }

}
