/*
 * Exposes RefCountArrayWrapper objects to Truffle's InteropLibrary as readable arrays by
 * forwarding four array messages to the wrapper's own methods. A static initializer registers one
 * InteropLibraryExports instance for the receiver class, and the library framework asks that
 * export for a cached or an uncached implementation. Both implementations are stateless singletons
 * that accept a receiver by an instanceof check alone, so every receiver of the class shares the
 * same two library objects.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(NativeObjectReferenceArrayWrapper.RefCountArrayWrapper.class)
final class RefCountArrayWrapperGen {
    /**
     * Used only inside the assertions in accepts, to confirm that an accepted receiver does not
     * also ask for dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registration happens once, when this class is initialized, and is keyed by the receiver
        // class, so library lookups for any RefCountArrayWrapper reach the two implementations
        // below.
        LibraryExport.register(NativeObjectReferenceArrayWrapper.RefCountArrayWrapper.class, new InteropLibraryExports());
    }

    /**
     * Holds only static state and the registration side effect, so it is never instantiated.
     */
    private RefCountArrayWrapperGen() {
    }

    @GeneratedBy(NativeObjectReferenceArrayWrapper.RefCountArrayWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(NativeObjectReferenceArrayWrapper.RefCountArrayWrapper.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                // The assertion fails if a receiver of this class would also resolve to a
                // dynamic-dispatch target. The result itself is a plain type check, so subclasses
                // are accepted as well.
                assert !(receiver_ instanceof NativeObjectReferenceArrayWrapper.RefCountArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof NativeObjectReferenceArrayWrapper.RefCountArrayWrapper;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps the shared singleton from being adopted as a child of any
                // node tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            public boolean hasArrayElements(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to the enclosing NativeObjectReferenceArrayWrapper type, while the Cached
                // variant below casts to RefCountArrayWrapper.
                NativeObjectReferenceArrayWrapper receiver = (NativeObjectReferenceArrayWrapper) receiver_;
                return receiver.hasArrayElements();
            }

            @TruffleBoundary
            public long getArraySize(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                NativeObjectReferenceArrayWrapper receiver = (NativeObjectReferenceArrayWrapper) receiver_;
                return receiver.getArraySize();
            }

            @TruffleBoundary
            public boolean isArrayElementReadable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                NativeObjectReferenceArrayWrapper receiver = (NativeObjectReferenceArrayWrapper) receiver_;
                return receiver.isArrayElementReadable(index);
            }

            @TruffleBoundary
            public Object readArrayElement(Object receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                NativeObjectReferenceArrayWrapper receiver = (NativeObjectReferenceArrayWrapper) receiver_;
                // Any UnsupportedMessageException or InvalidArrayIndexException thrown by the
                // wrapper passes through to the caller unchanged.
                return receiver.readArrayElement(index);
            }
        }
        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(NativeObjectReferenceArrayWrapper.RefCountArrayWrapper.class)
        private static final class Cached extends InteropLibrary {

            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof NativeObjectReferenceArrayWrapper.RefCountArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof NativeObjectReferenceArrayWrapper.RefCountArrayWrapper;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper.RefCountArrayWrapper) receiver).hasArrayElements();
            }

            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper.RefCountArrayWrapper) receiver).getArraySize();
            }

            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper.RefCountArrayWrapper) receiver).isArrayElementReadable(index);
            }

            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper.RefCountArrayWrapper) receiver).readArrayElement(index);
            }
        }
        private static final Cached CACHE = new Cached();

        private InteropLibraryExports() {
            super(InteropLibrary.class, NativeObjectReferenceArrayWrapper.RefCountArrayWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof NativeObjectReferenceArrayWrapper.RefCountArrayWrapper;
            return UNCACHED;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof NativeObjectReferenceArrayWrapper.RefCountArrayWrapper;
            // Returns the same shared instance for any receiver, so specializing on a new receiver
            // allocates nothing. The assertion only checks the receiver's type.
            return CACHE;
        }
    }
}
