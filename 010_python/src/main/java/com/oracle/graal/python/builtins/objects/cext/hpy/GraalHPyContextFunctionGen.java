/*
 * Makes GraalHPyContextFunctions.GraalHPyContextFunction objects executable through the Truffle
 * InteropLibrary, passing isExecutable and execute straight to the receiver's own isExecutable()
 * and execute(arguments). There are two library variants. Cached is tied to the exact runtime
 * class of the receiver it was created for. Uncached is never inserted into a node tree and runs
 * each message behind a Truffle boundary. Registration happens in the static initializer, so the
 * export only becomes known once this class is initialized.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyContextFunction.class)
final class GraalHPyContextFunctionGen {

    private GraalHPyContextFunctionGen() {
    }

    /**
     * Used only inside the accepts assertions, to check that an accepted receiver does not also
     * declare dynamic dispatch, which this export does not support.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> dynamicDispatchLibraryFactory = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Makes this export known to the library lookup for the receiver class; it runs once, when
        // the enclosing class is initialized.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyContextFunction.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyContextFunction.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false flag registers this as a regular export for the receiver class rather than
            // a default export.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyContextFunction.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyContextFunction;
            // Each request creates a new Uncached instance, which records the class of the
            // receiver passed in.
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyContextFunction;
            return new Cached(receiver);
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyContextFunction.class)
        private static final class Cached extends InteropLibrary {

            /**
             * The exact receiver class seen at creation. Because accepts compares it with ==, an
             * instance of a subclass is rejected, and the caller needs a different library for it.
             */
            private final Class<? extends GraalHPyContextFunctions.GraalHPyContextFunction> receiverClass;

            Cached(Object receiver) {
                GraalHPyContextFunctions.GraalHPyContextFunction casted = (GraalHPyContextFunctions.GraalHPyContextFunction) receiver;
                this.receiverClass = casted.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                // The dispatch check only runs when the classes match, so receivers of other
                // classes never reach the dynamic dispatch library.
                assert receiver_.getClass() != receiverClass || dynamicDispatchLibraryFactory.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass;
            }

            @Override
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // castExact lets the compiler assume the receiver is exactly receiverClass; this
                // relies on accepts having matched, which the assertion above checks.
                GraalHPyContextFunctions.GraalHPyContextFunction receiverCasted = (GraalHPyContextFunctions.GraalHPyContextFunction) CompilerDirectives.castExact(receiver_, receiverClass);
                return receiverCasted.isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyContextFunction receiverCasted = (GraalHPyContextFunctions.GraalHPyContextFunction) CompilerDirectives.castExact(receiver_, receiverClass);
                return receiverCasted.execute(arguments);
            }

        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyContextFunction.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Like the cached variant, this keeps the exact class, so one uncached instance still
             * accepts only receivers of that class.
             */
            private final Class<? extends GraalHPyContextFunctions.GraalHPyContextFunction> receiverClass;

            Uncached(Object receiver) {
                GraalHPyContextFunctions.GraalHPyContextFunction casted = (GraalHPyContextFunctions.GraalHPyContextFunction) receiver;
                this.receiverClass = casted.getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass || dynamicDispatchLibraryFactory.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this library from being inserted as a child node, so the
                // same instance can be used from anywhere.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // A plain cast is used here rather than castExact, since this path is not
                // specialized for compilation.
                GraalHPyContextFunctions.GraalHPyContextFunction receiverCasted = (GraalHPyContextFunctions.GraalHPyContextFunction) receiver_;
                return receiverCasted.isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyContextFunction receiverCasted = (GraalHPyContextFunctions.GraalHPyContextFunction) receiver_;
                return receiverCasted.execute(arguments);
            }

        }
    }
}
