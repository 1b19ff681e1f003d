/*
 * Exposes InteropArray to Truffle interop as an array by registering an InteropLibrary export for
 * that receiver class when this holder class is initialized. The export hands out one of two
 * shared, stateless library instances: an uncached one for slow-path and megamorphic use, and a
 * cached one for compiled call sites. Each instance checks the receiver with a plain instanceof
 * test and forwards the four array messages to the matching InteropArray method. Because neither
 * instance keeps per-receiver state or is adoptable, a single object of each kind serves every
 * InteropArray receiver.
 */
package com.oracle.graal.python.runtime.interop;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(InteropArray.class)
@SuppressWarnings("javadoc")
final class InteropArrayGen {

    /**
     * Resolved once and used only inside the accepts assertions, to confirm that an InteropArray
     * receiver does not also redirect its messages through dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Never instantiated; the class exists only so that its static initializer performs the
     * registration below.
     */
    private InteropArrayGen() {
    }

    static {
        // From this point the library lookup for InteropArray receivers resolves to
        // InteropLibraryExports, so this has to run before the first interop message reaches an
        // InteropArray.
        LibraryExport.register(InteropArray.class, new InteropLibraryExports());
    }

    @GeneratedBy(InteropArray.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary as the library type and to InteropArray as the
            // receiver class it serves.
            super(InteropLibrary.class, InteropArray.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The receiver is not inspected beyond this assertion, since the same shared instance
            // is returned for every InteropArray.
            assert receiver instanceof InteropArray;
            return UNCACHED;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            // Also ignores the receiver: Cached keeps no per-receiver state, so one instance can
            // stand in for every call site.
            assert receiver instanceof InteropArray;
            return CACHE;
        }

        private static final InteropLibraryExports.Uncached UNCACHED = new InteropLibraryExports.Uncached();

        private static final InteropLibraryExports.Cached CACHE = new InteropLibraryExports.Cached();

        @GeneratedBy(InteropArray.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // The receiver is accepted only by its class: any InteropArray, including
                // subclasses, passes, and anything else, including null, is rejected.
                assert !(receiver instanceof InteropArray) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof InteropArray;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so the instance is never inserted into a node tree, and that is
                // what lets the single UNCACHED object be shared freely.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because one instance handles every receiver with no
                // specialization.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // Any UnsupportedMessageException or InvalidArrayIndexException thrown by
                // InteropArray.get reaches the caller unchanged; for example, an out-of-range
                // index is reported however get reports it.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((InteropArray) receiver).get(index);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The size comes straight from InteropArray.size, so it stays consistent with the
                // indices readArrayElement accepts only as far as InteropArray keeps them
                // consistent.
                return ((InteropArray) receiver).size();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Delegated rather than fixed to true, so an InteropArray instance itself decides
                // whether it presents as an array.
                return ((InteropArray) receiver).hasArrayElements();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Lets callers test an index before reading it instead of catching
                // InvalidArrayIndexException.
                return ((InteropArray) receiver).isArrayElementReadable(index);
            }

        }

        /**
         * Forwards the same four array messages as Uncached, but without boundary annotations, so
         * calls made through it can be inlined into compiled code.
         */
        @GeneratedBy(InteropArray.class)
        private static final class Cached extends InteropLibrary {

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof InteropArray) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof InteropArray;
            }

            @Override
            public boolean isAdoptable() {
                // Kept unadoptable even though it serves compiled call sites, so the single CACHE
                // object can be returned for every receiver.
                return false;
            }

            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same delegation as in Uncached, with the same exception behaviour.
                return ((InteropArray) receiver).get(index);
            }

            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((InteropArray) receiver).size();
            }

            @Override
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((InteropArray) receiver).hasArrayElements();
            }

            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((InteropArray) receiver).isArrayElementReadable(index);
            }

        }

    }

}
