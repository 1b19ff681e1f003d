/*
 * Registers the InteropLibrary export for HSTruffleException when this class is initialized, in a
 * cached and an uncached form. isException and throwException are answered by HSTruffleException
 * itself. Every other interop message goes to the exception's reference field, through the
 * InteropLibrary the export hands back. The cached form keeps a child library bound to the
 * reference it was built for and accepts only receivers whose reference that child still accepts.
 * The uncached form looks the reference's library up on each call and accepts any
 * HSTruffleException.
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

@GeneratedBy(HSTruffleException.class)
@SuppressWarnings({"unused", "javadoc"})
final class HSTruffleExceptionGen {

    // Resolved once and shared by both forms; the dynamic dispatch factory is used only inside
    // assertions.
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registration runs in the static initializer, so the export is in place before any
        // library is created for an HSTruffleException.
        LibraryExport.register(HSTruffleException.class, new InteropLibraryExports());
    }

    private HSTruffleExceptionGen() {
    }

    @GeneratedBy(HSTruffleException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * One shared instance is enough because the uncached form holds no per-receiver state.
         */
        private static final Uncached UNCACHED = new Uncached();

        private InteropLibraryExports() {
            super(InteropLibrary.class, HSTruffleException.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object this_) {
            assert this_ instanceof HSTruffleException;
            // Both factory methods hand their export to createDelegate with INTEROP_LIBRARY_, so
            // the receiver's own messages and the delegated ones are reached through one library.
            return createDelegate(INTEROP_LIBRARY_, UNCACHED);
        }

        @Override
        protected InteropLibrary createCached(Object this_) {
            assert this_ instanceof HSTruffleException;
            // Each cached library is built for one receiver, since its child library is bound to
            // that receiver's reference.
            return createDelegate(INTEROP_LIBRARY_, new Cached(this_));
        }

        /**
         * Exactly these two messages are implemented here; every message outside this set is read
         * from the reference through getDelegateExportLibrary.
         */
        static final FinalBitSet ENABLED_MESSAGES = createMessageBitSet(INTEROP_LIBRARY_, "isException", "throwException");

        @GeneratedBy(HSTruffleException.class)
        private static final class Cached extends InteropLibrary implements LibraryExport.DelegateExport {

            /**
             * Adopted through insert so the child becomes part of this node's tree and can be
             * specialized for the reference's type.
             */
            @Child private InteropLibrary receiverReferenceInteropLibrary_;
        
            protected Cached(Object this_) {
                HSTruffleException receiver = (HSTruffleException) this_;
                this.receiverReferenceInteropLibrary_ = super.insert(INTEROP_LIBRARY_.create(receiver.reference));
            }
        
            @Override
            public FinalBitSet getDelegateExportMessages() {
                return ENABLED_MESSAGES;
            }
        
            @Override
            public Object readDelegateExport(Object this_) {
                return ((HSTruffleException) this_).reference;
            }
        
            @Override
            public Library getDelegateExportLibrary(Object this_) {
                return this.receiverReferenceInteropLibrary_;
            }

            @Override
            public boolean accepts(Object this_) {
                assert !(this_ instanceof HSTruffleException) ||
                                        DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(this_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(this_ instanceof HSTruffleException)) {
                    return false;
                }
                // Even an HSTruffleException is rejected when its reference is not accepted by the
                // child built for the first receiver, so delegated messages never reach a
                // mismatched library.
                if (!this.receiverReferenceInteropLibrary_.accepts(((HSTruffleException) this_).reference)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isException(Object this_) {
                assert this_ instanceof HSTruffleException : "Invalid library usage. Library does not accept given receiver.";
                return ((HSTruffleException) this_).isException();
            }

            @Override
            public RuntimeException throwException(Object this_) throws UnsupportedMessageException {
                assert this_ instanceof HSTruffleException : "Invalid library usage. Library does not accept given receiver.";
                return ((HSTruffleException) this_).throwException();
            }

        }

        @GeneratedBy(HSTruffleException.class)
        @DenyReplace
        private static final class Uncached extends InteropLibrary implements LibraryExport.DelegateExport {

            protected Uncached() {
            }

            @Override
            public FinalBitSet getDelegateExportMessages() {
                return ENABLED_MESSAGES;
            }

            @Override
            public Object readDelegateExport(Object this_) {
                return ((HSTruffleException) this_).reference;
            }

            @Override
            public Library getDelegateExportLibrary(Object this_) {
                // Looked up on every call, because the uncached form cannot keep a library per
                // reference.
                return INTEROP_LIBRARY_.getUncached(this_);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object this_) {
                assert !(this_ instanceof HSTruffleException) ||
                                        DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(this_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only the receiver's type is checked, since nothing here is bound to a particular
                // reference.
                return this_ instanceof HSTruffleException;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so the single shared instance is never inserted into a node tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isException(Object this_) {
                // The assertion goes through accepts, so it also checks that the receiver has no
                // dynamic dispatch.
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                return ((HSTruffleException) this_).isException();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public RuntimeException throwException(Object this_) throws UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                return ((HSTruffleException) this_).throwException();
            }

        }

    }

}
