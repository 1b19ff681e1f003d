/*
 * Registers an InteropLibrary export for PythonReplacingNativeWrapper that forwards isPointer,
 * asPointer and toNative to the receiver. Each library instance captures the exact runtime class
 * of the receiver it was created for and accepts only receivers of exactly that class. Because of
 * this, createCached and createUncached build a new instance on each call rather than sharing one.
 * The cached toNative lazily creates a dispatched InteropLibrary child and passes it to the
 * receiver's toNative(InteropLibrary). The uncached variant passes the shared uncached
 * InteropLibrary instead.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonReplacingNativeWrapper.class)
public final class PythonReplacingNativeWrapperGen {
    /**
     * Used only in the accepts assertions.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of both the dispatched child created by Cached.toNative and the uncached library
     * passed by Uncached.toNative.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        LibraryExport.register(PythonReplacingNativeWrapper.class, new InteropLibraryExports());
    }

    private PythonReplacingNativeWrapperGen() {
    }

    @GeneratedBy(PythonReplacingNativeWrapper.class)
    public static class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PythonReplacingNativeWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PythonReplacingNativeWrapper;
            // A fresh instance is created because it stores the receiver's exact class, so one
            // instance cannot serve receivers of every class.
            InteropLibrary uncached = new Uncached(receiverValue);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PythonReplacingNativeWrapper;
            return new Cached(receiverValue);
        }

        @GeneratedBy(PythonReplacingNativeWrapper.class)
        public static class Cached extends InteropLibrary {

            /**
             * Zero until the lib child is installed, then 0b1. It is compilation-final, so
             * changing it requires invalidating compiled code.
             */
            @CompilerDirectives.CompilationFinal private int state;

            @Node.Child private InteropLibrary lib;

            /**
             * Holds the exact class, not just the declared supertype. This lets accepts use an
             * exact-type test and lets the methods below use castExact.
             */
            private final Class<? extends PythonReplacingNativeWrapper> receiverClass;

            protected Cached(Object receiverValue) {
                PythonReplacingNativeWrapper receiverValueCast = (PythonReplacingNativeWrapper) receiverValue;
                this.receiverClass = (Class<? extends PythonReplacingNativeWrapper>) receiverValueCast.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Subclasses do not match. For example, a library created for a receiver of class
                // A rejects an instance of a subclass B of A, and the caller must obtain another
                // library for B.
                return CompilerDirectives.isExact(receiverValue, receiverClass);
            }

            @Override
            public boolean isPointer(Object receiverValue) {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // This instance holds a child node, so it must already be adopted into a node tree
                // before messages are sent to it.
                assert assertAdopted();
                // Since accepts has already established the exact class, castExact lets the
                // compiler assume that type without another check.
                PythonReplacingNativeWrapper receiverValueCast = CompilerDirectives.castExact(receiverValue, receiverClass);
                return receiverValueCast.isPointer();
            }

            @Override
            public long asPointer(Object receiverValue) throws UnsupportedMessageException {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonReplacingNativeWrapper receiverValueCast = CompilerDirectives.castExact(receiverValue, receiverClass);
                return receiverValueCast.asPointer();
            }

            @Override
            public void toNative(Object receiverValue) {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonReplacingNativeWrapper receiverValueCast = CompilerDirectives.castExact(receiverValue, receiverClass);
                int state = this.state;
                InteropLibrary libValue = this.lib;
                // Both the state bit and the child must be present; a receiver arriving before
                // either is set up takes the slow path.
                if (state == 0 || libValue == null) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    executeAndSpecialize(receiverValueCast);
                    return;
                }
                receiverValueCast.toNative(libValue);
            }

            private void executeAndSpecialize(PythonReplacingNativeWrapper receiverValueCast) {
                InteropLibrary lib1 = null;
                int state = this.state;
                // Creates a dispatched InteropLibrary with a limit of 3 and adopts it as this
                // node's child.
                lib1 = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                Objects.requireNonNull(lib1, "Specialization 'toNative(PythonReplacingNativeWrapper, InteropLibrary)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The child's fields become visible before it is stored, and it is stored before
                // the state bit is set.
                VarHandle.storeStoreFence();
                this.lib = lib1;
                this.state = state = state | 0b1;
                // The first call is completed here with the new child; later calls use the fast
                // path in toNative.
                receiverValueCast.toNative(lib1);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // With a single specialization, any nonzero state is reported as MONOMORPHIC.
                return NodeCost.MONOMORPHIC;
            }

        }

        @GeneratedBy(PythonReplacingNativeWrapper.class)
        public static class Uncached extends InteropLibrary {

            private final Class<? extends PythonReplacingNativeWrapper> receiverClass;

            protected Uncached(Object receiverValue) {
                PythonReplacingNativeWrapper receiverValueCast = (PythonReplacingNativeWrapper) receiverValue;
                // The uncached variant also captures the exact class, because its accepts applies
                // the same exact-type rule.
                this.receiverClass = (Class<? extends PythonReplacingNativeWrapper>) receiverValueCast.getClass();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return CompilerDirectives.isExact(receiverValue, receiverClass);
            }

            @Override
            public final boolean isAdoptable() {
                return false;
            }

            @Override
            public final NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isPointer(Object receiverValue) {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // An ordinary cast is enough here because accepts has already checked the
                // receiver's exact class.
                PythonReplacingNativeWrapper receiverValueCast = (PythonReplacingNativeWrapper) receiverValue;
                return receiverValueCast.isPointer();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asPointer(Object receiverValue) throws UnsupportedMessageException {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonReplacingNativeWrapper receiverValueCast = (PythonReplacingNativeWrapper) receiverValue;
                return receiverValueCast.asPointer();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void toNative(Object receiverValue) {
                assert this.accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonReplacingNativeWrapper receiverValueCast = (PythonReplacingNativeWrapper) receiverValue;
                // No child is cached, so the shared uncached InteropLibrary is passed on every
                // call, and this variant keeps no state.
                receiverValueCast.toNative(INTEROP_LIBRARY_.getUncached());
            }

        }
    }
}
