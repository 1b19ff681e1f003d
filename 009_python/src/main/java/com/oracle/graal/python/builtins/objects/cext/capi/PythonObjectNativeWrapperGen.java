/*
 * Registers, when the class is initialized, an InteropLibrary export for PythonObjectNativeWrapper
 * that forwards isNull, isPointer, asPointer and toNative to the receiver's methods of the same
 * names. Neither library variant keeps per-receiver state or child nodes. For that reason
 * createCached and createUncached each hand out one shared singleton, whatever the receiver. The
 * Uncached variant differs from Cached only in running its calls behind a TruffleBoundary and
 * reporting MEGAMORPHIC cost. Both accept any instance of PythonObjectNativeWrapper, including
 * subclasses.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(PythonObjectNativeWrapper.class)
final class PythonObjectNativeWrapperGen {

    /**
     * Used only inside accepts assertions, to check that a receiver does not also declare dynamic
     * dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // After this runs, library lookups for PythonObjectNativeWrapper receivers resolve to this
        // export.
        LibraryExport.register(PythonObjectNativeWrapper.class, new InteropLibraryExports());
    }

    private PythonObjectNativeWrapperGen() {
    }

    @GeneratedBy(PythonObjectNativeWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private static final InteropLibraryExports.Uncached UNCACHED = new InteropLibraryExports.Uncached();
        private static final InteropLibraryExports.Cached CACHE = new InteropLibraryExports.Cached();

        private InteropLibraryExports() {
            super(InteropLibrary.class, PythonObjectNativeWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // This is only an assertion. With assertions disabled, any receiver gets the
            // singleton, and rejecting foreign receivers is left to accepts.
            assert receiverValue instanceof PythonObjectNativeWrapper;
            InteropLibrary uncached = UNCACHED;
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PythonObjectNativeWrapper;
            InteropLibrary cached = CACHE;
            return cached;
        }

        @GeneratedBy(PythonObjectNativeWrapper.class)
        private static final class Cached extends InteropLibrary {

            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // instanceof accepts subclasses too. The assertion fails if such a receiver also
                // names a dynamic-dispatch target, which would conflict with this static export.
                assert !(receiverValue instanceof PythonObjectNativeWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (receiverValue instanceof PythonObjectNativeWrapper);
            }

            @Override
            public final boolean isAdoptable() {
                // The one Cached instance is shared across all call sites, so it cannot be adopted
                // into any single node tree.
                return false;
            }

            @Override
            public boolean isNull(Object receiverValue) {
                // Callers must have checked accepts first; if they have not, the cast below throws
                // ClassCastException.
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObjectNativeWrapper receiverValueCast = (PythonObjectNativeWrapper) receiverValue;
                return receiverValueCast.isNull();
            }

            @Override
            public boolean isPointer(Object receiverValue) {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObjectNativeWrapper receiverValueCast = (PythonObjectNativeWrapper) receiverValue;
                return receiverValueCast.isPointer();
            }

            @Override
            public long asPointer(Object receiverValue) throws UnsupportedMessageException {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObjectNativeWrapper receiverValueCast = (PythonObjectNativeWrapper) receiverValue;
                return receiverValueCast.asPointer();
            }

            @Override
            public void toNative(Object receiverValue) {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObjectNativeWrapper receiverValueCast = (PythonObjectNativeWrapper) receiverValue;
                receiverValueCast.toNative();
            }
        }

        @GeneratedBy(PythonObjectNativeWrapper.class)
        @DenyReplace
        private static final class Uncached extends InteropLibrary {

            protected Uncached() {
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                // Same acceptance rule as Cached, but executed behind a TruffleBoundary.
                assert !(receiverValue instanceof PythonObjectNativeWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (receiverValue instanceof PythonObjectNativeWrapper);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isNull(Object receiverValue) {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObjectNativeWrapper receiverValueCast = (PythonObjectNativeWrapper) receiverValue;
                return receiverValueCast.isNull();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isPointer(Object receiverValue) {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObjectNativeWrapper receiverValueCast = (PythonObjectNativeWrapper) receiverValue;
                return receiverValueCast.isPointer();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asPointer(Object receiverValue) throws UnsupportedMessageException {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObjectNativeWrapper receiverValueCast = (PythonObjectNativeWrapper) receiverValue;
                return receiverValueCast.asPointer();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void toNative(Object receiverValue) {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObjectNativeWrapper receiverValueCast = (PythonObjectNativeWrapper) receiverValue;
                receiverValueCast.toNative();
            }
        }
    }
}
