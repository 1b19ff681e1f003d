/*
 * Registers how the Truffle interop library executes a PyCFunctionDecorator, with a cached variant
 * per receiver and one shared uncached variant. The Cached variant is built for one receiver: it
 * inserts one child InteropLibrary for that receiver's nativeFunction and one for its
 * resultConverter, and accepts a later receiver only if both children also accept that receiver's
 * fields. Both variants call PyCFunctionDecorator.execute and pass in the two libraries, so the
 * call-then-convert order lives in that method. Uncached instead looks up uncached libraries for
 * both fields on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(PyCFunctionDecorator.class)
final class PyCFunctionDecoratorGen {

    /**
     * Used only in the accepts assertions, to check that a PyCFunctionDecorator receiver does not
     * also use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Creates the per-field child libraries in Cached and supplies uncached per-field libraries in
     * Uncached.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);

    static {
        LibraryExport.register(PyCFunctionDecorator.class, new InteropLibraryExports());
    }

    private PyCFunctionDecoratorGen() {
    }

    @GeneratedBy(PyCFunctionDecorator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyCFunctionDecorator.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PyCFunctionDecorator;
            return UNCACHED;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PyCFunctionDecorator;
            // Unlike the uncached case, each receiver gets a new Cached, because its child
            // libraries are specialized to that receiver's field values.
            return new Cached(receiverValue);
        }

        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(PyCFunctionDecorator.class)
        private static final class Cached extends InteropLibrary {

            @Node.Child private InteropLibrary nativeFunctionLibrary;
            @Node.Child private InteropLibrary resultConverterLibrary;

            Cached(Object receiverValue) {
                PyCFunctionDecorator typedReceiver = (PyCFunctionDecorator) receiverValue;

                // Using insert adopts each child library into this node, so it becomes part of the
                // tree it specializes in.
                this.nativeFunctionLibrary = super.insert(INTEROP_LIBRARY.create(typedReceiver.nativeFunction));
                this.resultConverterLibrary = super.insert(INTEROP_LIBRARY.create(typedReceiver.resultConverter));
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof PyCFunctionDecorator) || PyCFunctionDecoratorGen.DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // The type check comes first because the two field checks below cast the receiver.
                if (!(receiverValue instanceof PyCFunctionDecorator)) {
                    return false;
                }
                // A receiver whose nativeFunction the child library cannot handle is rejected,
                // which makes interop create a different library instance for it.
                if (!nativeFunctionLibrary.accepts(((PyCFunctionDecorator) receiverValue).nativeFunction)) {
                    return false;
                }
                if (!resultConverterLibrary.accepts(((PyCFunctionDecorator) receiverValue).resultConverter)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                // Checks only the type, not the full accepts, so it does not repeat the two
                // child-library checks.
                assert receiverValue instanceof PyCFunctionDecorator : "Invalid library usage. Library does not accept given receiver.";
                return ((PyCFunctionDecorator) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverValue instanceof PyCFunctionDecorator : "Invalid library usage. Library does not accept given receiver.";
                PyCFunctionDecorator typedReceiver = (PyCFunctionDecorator) receiverValue;
                InteropLibrary nativeFunctionLibrary_ = nativeFunctionLibrary;
                InteropLibrary resultConverterLibrary_ = resultConverterLibrary;
                // The two children take the place of the @CachedLibrary parameters of
                // PyCFunctionDecorator.execute.
                return typedReceiver.execute(arguments, nativeFunctionLibrary_, resultConverterLibrary_);
            }

            @Override
            public NodeCost getCost() {
                // Monomorphic because the instance is bound to the field shapes of one receiver.
                return NodeCost.MONOMORPHIC;
            }
        }

        @GeneratedBy(PyCFunctionDecorator.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof PyCFunctionDecorator) || PyCFunctionDecoratorGen.DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof PyCFunctionDecorator;
            }

            @Override
            public boolean isAdoptable() {
                // The single Uncached instance is shared by every caller, so it must not be
                // adopted into a node tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Megamorphic because it serves any PyCFunctionDecorator without specializing on
                // its fields.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyCFunctionDecorator) receiverValue).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverValue, Object... arguments) throws ArityException, UnsupportedTypeException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PyCFunctionDecorator typedReceiver = (PyCFunctionDecorator) receiverValue;
                // Both uncached libraries are looked up on every call from the receiver's current
                // field values; nothing is kept between calls.
                return typedReceiver.execute(arguments, INTEROP_LIBRARY.getUncached(typedReceiver.nativeFunction), INTEROP_LIBRARY.getUncached(typedReceiver.resultConverter));
            }
        }
    }
}
