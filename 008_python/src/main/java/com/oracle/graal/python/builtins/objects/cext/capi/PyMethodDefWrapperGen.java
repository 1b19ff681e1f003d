/*
 * Exposes PyMethodDefWrapper objects through the interop library by forwarding the isPointer,
 * asPointer and toNative messages to the wrapper's own methods. The static initializer registers
 * the export when the class loads. The export then hands out one shared uncached library and one
 * shared cached library for every receiver. Both accept exactly the PyMethodDefWrapper instances
 * and hold no per-receiver state. The uncached variant runs its messages behind TruffleBoundary.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(PyMethodDefWrapper.class)
final class PyMethodDefWrapperGen {

    /**
     * Resolved once per class load and used only inside the accepts assertions, to check that a
     * wrapper receiver does not name a dynamic-dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private PyMethodDefWrapperGen() {
    }

    static {
        // Registration happens in class initialization, so the export is known as soon as
        // PyMethodDefWrapperGen is loaded.
        LibraryExport.register(PyMethodDefWrapper.class, new InteropLibraryExports());
    }

    @GeneratedBy(PyMethodDefWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The receiver is not inspected beyond the assertion; every wrapper gets the same
            // singleton, since the library keeps no receiver-specific data.
            assert receiver instanceof PyMethodDefWrapper;
            return UNCACHED;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            // As with the uncached case, one shared instance serves all receivers, so the cached
            // path allocates nothing per call site.
            assert receiver instanceof PyMethodDefWrapper;
            return CACHE;
        }

        @GeneratedBy(PyMethodDefWrapper.class)
        @DenyReplace
        private static final class Uncached extends InteropLibrary {

            protected Uncached() {
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                // A PyMethodDefWrapper that also reported a dynamic-dispatch class would bypass
                // this export, so the assertion flags that combination; acceptance itself is a
                // plain instanceof check.
                assert !(receiver instanceof PyMethodDefWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PyMethodDefWrapper;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable because the single instance is shared and must never get a parent
                // node.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because one uncached instance handles every receiver
                // without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean isPointer(Object receiver) {
                // Each message first asserts acceptance, so a wrong receiver type fails the
                // assertion instead of the cast when assertions are enabled.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMethodDefWrapper) receiver).isPointer();
            }

            @TruffleBoundary
            @Override
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMethodDefWrapper) receiver).asPointer();
            }

            @TruffleBoundary
            @Override
            public void toNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PyMethodDefWrapper) receiver).toNative();
            }

        }
        @GeneratedBy(PyMethodDefWrapper.class)
        private static final class Cached extends InteropLibrary {

            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Same acceptance rule as the uncached variant, without the TruffleBoundary, so it
                // can be compiled into the caller.
                assert !(receiver instanceof PyMethodDefWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PyMethodDefWrapper;
            }

            @Override
            public boolean isAdoptable() {
                // The cached instance is also a shared singleton, so it must not be adopted into
                // any tree.
                return false;
            }

            @Override
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMethodDefWrapper) receiver).isPointer();
            }

            @Override
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMethodDefWrapper) receiver).asPointer();
            }

            @Override
            public void toNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PyMethodDefWrapper) receiver).toNative();
            }

        }
        /**
         * Singletons handed out by createUncached and createCached respectively.
         */
        private static final Uncached UNCACHED = new Uncached();
        private static final Cached CACHE = new Cached();

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary messages for receivers of class
            // PyMethodDefWrapper.
            super(InteropLibrary.class, PyMethodDefWrapper.class, false, false, 0);
        }

    }
}
