/*
 * Makes NativeTruffleException usable through InteropLibrary by forwarding interop messages to the
 * object in its reference field, except isException and throwException, which the
 * NativeTruffleException answers itself. Loading the class registers the export in a static block.
 * Libraries then get either a Cached node, which holds a child InteropLibrary specialized to the
 * reference seen at creation, or the shared Uncached instance, which looks up the reference's
 * library on each call. Both are wrapped by createDelegate, so messages outside ENABLED_MESSAGES
 * go to the library returned by getDelegateExportLibrary.
 */
package com.oracle.truffle.polyglot.enterprise;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.Library;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.utilities.FinalBitSet;

// Checkstyle: stop
// @formatter:off
@GeneratedBy(NativeTruffleException.class)
final class NativeTruffleExceptionGen {

    private NativeTruffleExceptionGen() {
    }

    /**
     * Resolved once and reused by both exports, the Cached constructor and the uncached delegate
     * lookup.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    /**
     * Used only inside the accepts assertions, to check that an accepted receiver has no dynamic
     * dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs when this class is initialized; before that the library system has no
        // InteropLibrary export for NativeTruffleException.
        LibraryExport.register(NativeTruffleException.class, new InteropLibraryExports());
    }

    @GeneratedBy(NativeTruffleException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * A single instance serves every receiver because it keeps no per-receiver state.
         */
        private static final Uncached UNCACHED = new Uncached();

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary and to receivers of class
            // NativeTruffleException.
            super(InteropLibrary.class, NativeTruffleException.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof NativeTruffleException;
            // createDelegate wraps the shared UNCACHED so that messages not in ENABLED_MESSAGES
            // are sent to the uncached library of the receiver's reference.
            return createDelegate(INTEROP_LIBRARY_, UNCACHED);
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof NativeTruffleException;
            // Each cached library gets its own Cached node, specialized at construction to this
            // receiver's reference.
            return createDelegate(INTEROP_LIBRARY_, new Cached(receiver_));
        }

        @GeneratedBy(NativeTruffleException.class)
        private static final class Cached extends InteropLibrary implements DelegateExport {

            /**
             * A child node, so the library chosen for the reference is adopted into this node's
             * tree.
             */
            @Node.Child private InteropLibrary receiverReferenceInteropLibrary_;

            protected Cached(Object receiver_) {
                NativeTruffleException receiverCasted_ = (NativeTruffleException) receiver_;
                // insert adopts the new library as a child. It is created for this receiver's
                // reference only, which is why accepts must later check that another receiver's
                // reference is still accepted by it.
                this.receiverReferenceInteropLibrary_ = super.insert(INTEROP_LIBRARY_.create(receiverCasted_.reference));
            }

            @Override
            public FinalBitSet getDelegateExportMessages() {
                return ENABLED_MESSAGES;
            }

            @Override
            public Object readDelegateExport(Object receiver_) {
                NativeTruffleException receiverCasted_ = (NativeTruffleException) receiver_;
                return receiverCasted_.reference;
            }

            @Override
            public Library getDelegateExportLibrary(Object receiver_) {
                return this.receiverReferenceInteropLibrary_;
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof NativeTruffleException) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // A receiver is accepted only if it is a NativeTruffleException and the cached
                // child library accepts its reference. For example, a second exception whose
                // reference is of a different kind fails the inner check and returns false, so the
                // caller must use a different library for it.
                if (!(receiver_ instanceof NativeTruffleException)) {
                    return false;
                } else {
                    NativeTruffleException receiverCasted_ = (NativeTruffleException) receiver_;
                    if (!this.receiverReferenceInteropLibrary_.accepts(receiverCasted_.reference)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public boolean isException(Object receiver_) {
                assert receiver_ instanceof NativeTruffleException : "Invalid library usage. Library does not accept given receiver.";
                // Handled here rather than forwarded, because isException is one of the two
                // messages in ENABLED_MESSAGES.
                return ((NativeTruffleException) receiver_).isException();
            }

            @Override
            public RuntimeException throwException(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof NativeTruffleException : "Invalid library usage. Library does not accept given receiver.";
                // Returns whatever NativeTruffleException.throwException produces; callers throw
                // the returned RuntimeException.
                return ((NativeTruffleException) receiver_).throwException();
            }
        }

        @GeneratedBy(NativeTruffleException.class)
        @DenyReplace
        private static final class Uncached extends InteropLibrary implements DelegateExport {

            protected Uncached() {
            }

            @Override
            public FinalBitSet getDelegateExportMessages() {
                return ENABLED_MESSAGES;
            }

            @Override
            public Object readDelegateExport(Object receiver_) {
                NativeTruffleException receiverCasted_ = (NativeTruffleException) receiver_;
                return receiverCasted_.reference;
            }

            @Override
            public Library getDelegateExportLibrary(Object receiver_) {
                // The library for the reference is looked up on every call, since this one
                // instance is shared by all receivers.
                return INTEROP_LIBRARY_.getUncached(receiver_);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof NativeTruffleException) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only the type is checked; no per-reference state exists here to compare against.
                return (receiver_ instanceof NativeTruffleException);
            }

            @Override
            public boolean isAdoptable() {
                // The shared instance must not be adopted into any single node tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because one instance handles receivers of any reference
                // type.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isException(Object receiver_) {
                // Unlike Cached, the precondition is checked through accepts, the same type test
                // used for dispatch.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeTruffleException) receiver_).isException();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public RuntimeException throwException(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeTruffleException) receiver_).throwException();
            }
        }

        /**
         * Names the two messages this export implements directly; both getDelegateExportMessages
         * methods return it, so every other message is forwarded.
         */
        static final FinalBitSet ENABLED_MESSAGES = createMessageBitSet(INTEROP_LIBRARY_, "isException", "throwException");
    }

}
