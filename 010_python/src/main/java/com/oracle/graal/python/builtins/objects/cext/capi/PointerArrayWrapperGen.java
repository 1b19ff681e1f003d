/*
 * Registers how the Truffle interop library answers array messages on a PointerArrayWrapper by
 * forwarding each one to the wrapper's own method of the same name. A static initializer registers
 * InteropLibraryExports when the class is loaded. The export hands out one shared Cached and one
 * shared Uncached instance for every receiver, since neither keeps any per-receiver fields. Both
 * variants accept a receiver by an instanceof check, then cast it and delegate hasArrayElements,
 * getArraySize, isArrayElementReadable and readArrayElement. The Uncached variant puts each
 * message behind a TruffleBoundary and reports megamorphic cost.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(NativeObjectReferenceArrayWrapper.PointerArrayWrapper.class)
final class PointerArrayWrapperGen {

    /**
     * Used only inside the accepts assertions, to check that a PointerArrayWrapper receiver does
     * not also use dynamic dispatch, which this export does not expect.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs once when the class is loaded; before that, interop has no export registered for
        // PointerArrayWrapper receivers.
        LibraryExport.register(NativeObjectReferenceArrayWrapper.PointerArrayWrapper.class, new InteropLibraryExports());
    }

    private PointerArrayWrapperGen() {
    }

    @GeneratedBy(NativeObjectReferenceArrayWrapper.PointerArrayWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary and to PointerArrayWrapper as the receiver
            // class.
            super(InteropLibrary.class, NativeObjectReferenceArrayWrapper.PointerArrayWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // The receiver is checked only under assertions; it does not change the result,
            // because the same shared instance is returned either way.
            assert receiverValue instanceof NativeObjectReferenceArrayWrapper.PointerArrayWrapper;
            return UNCACHED;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof NativeObjectReferenceArrayWrapper.PointerArrayWrapper;
            // Every receiver gets this one instance, so nothing in Cached may depend on a
            // particular receiver.
            return CACHE;
        }

        private static final Uncached UNCACHED = new Uncached();

        private static final Cached CACHE = new Cached();

        @GeneratedBy(NativeObjectReferenceArrayWrapper.PointerArrayWrapper.class)
        private static final class Cached extends InteropLibrary {

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof NativeObjectReferenceArrayWrapper.PointerArrayWrapper) || PointerArrayWrapperGen.DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance depends only on the receiver's type; there is no per-receiver guard.
                return receiverValue instanceof NativeObjectReferenceArrayWrapper.PointerArrayWrapper;
            }

            @Override
            public boolean isAdoptable() {
                // The instance is shared, so it must not be adopted as a child into any single
                // node tree.
                return false;
            }

            @Override
            public boolean hasArrayElements(Object receiverValue) {
                // The assertion catches callers that use this library with a receiver it did not
                // accept; with assertions off, a wrong receiver fails at the cast instead.
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper.PointerArrayWrapper) receiverValue).hasArrayElements();
            }

            @Override
            public long getArraySize(Object receiverValue) throws UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper.PointerArrayWrapper) receiverValue).getArraySize();
            }

            @Override
            public boolean isArrayElementReadable(Object receiverValue, long index) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper.PointerArrayWrapper) receiverValue).isArrayElementReadable(index);
            }

            @Override
            public Object readArrayElement(Object receiverValue, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper.PointerArrayWrapper) receiverValue).readArrayElement(index);
            }
        }

        @GeneratedBy(NativeObjectReferenceArrayWrapper.PointerArrayWrapper.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                // Same dynamic-dispatch assertion as in Cached, but here behind a TruffleBoundary
                // so compiled code calls it instead of inlining it.
                assert !(receiverValue instanceof NativeObjectReferenceArrayWrapper.PointerArrayWrapper) || PointerArrayWrapperGen.DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof NativeObjectReferenceArrayWrapper.PointerArrayWrapper;
            }

            @Override
            public boolean isAdoptable() {
                // Also a shared instance, so it is never adopted into a node tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports megamorphic cost because one instance handles any accepted receiver
                // without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper) receiverValue).hasArrayElements();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiverValue) throws UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper) receiverValue).getArraySize();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiverValue, long index) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeObjectReferenceArrayWrapper) receiverValue).isArrayElementReadable(index);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiverValue, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // Exceptions from the wrapper, such as InvalidArrayIndexException for an index out
                // of range, propagate unchanged to the caller.
                return ((NativeObjectReferenceArrayWrapper) receiverValue).readArrayElement(index);
            }
        }
    }
}
