/*
 * Makes NativeSequenceStorage answer the InteropLibrary messages isPointer and asPointer. Each is
 * forwarded to the storage, which receives an InteropLibrary to work with. The cached variant is
 * tied to the exact runtime class of the receiver it was created for. It lazily creates one
 * dispatched InteropLibrary child that both messages share, and keeps a state bit per message. The
 * uncached variant captures the class the same way and passes the uncached InteropLibrary on each
 * call behind a boundary.
 */
package com.oracle.graal.python.runtime.sequence.storage;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;

import java.lang.invoke.VarHandle;

@GeneratedBy(NativeSequenceStorage.class)
public final class NativeSequenceStorageGen {
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Resolved once per class; the cached path creates dispatched children from it and the
     * uncached path takes its uncached instance.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);
    static {
        // Registration at class load makes these exports visible to InteropLibrary lookups for
        // NativeSequenceStorage.
        LibraryExport.register(NativeSequenceStorage.class, new InteropLibraryExports());
    }

    private NativeSequenceStorageGen() {
    }

    @GeneratedBy(NativeSequenceStorage.class)
    public static class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            super(InteropLibrary.class, NativeSequenceStorage.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof NativeSequenceStorage;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof NativeSequenceStorage;
            return new Cached(receiver);
        }

        @GeneratedBy(NativeSequenceStorage.class)
        public static class Cached extends InteropLibrary {
            /**
             * Fixed at construction from the receiver's runtime class. A receiver of any other
             * class, subclasses included, is rejected by accepts and needs its own library.
             */
            private final Class<? extends NativeSequenceStorage> receiverClass;
            @CompilerDirectives.CompilationFinal
            private int state_bits;
            @Node.Child
            private InteropLibrary lib;
            protected Cached(Object receiver) {
                NativeSequenceStorage castReceiver = (NativeSequenceStorage) receiver;
                receiverClass = (Class<? extends NativeSequenceStorage>) castReceiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                {
                    assert receiver.getClass() != receiverClass || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                }
                // isExact both decides acceptance and lets the compiler trust the receiver's exact
                // class.
                return CompilerDirectives.isExact(receiver, receiverClass);
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    // castExact carries the exact class into compiled code, so calls on storage
                    // need no type check.
                    NativeSequenceStorage storage = (NativeSequenceStorage) CompilerDirectives.castExact(receiver, receiverClass);
                    int state = state_bits;
                    if ((state & 0b1) != 0 /* is-active isPointer(NativeSequenceStorage, InteropLibrary, InteropLibrary) */) {
                        InteropLibrary lib_;
                        if ((lib_ = this.lib) != null) {
                            {
                                return storage.isPointer(lib_);
                            }
                        }
                    }
                    // Reached on the first call, or when lib is still null; specializes in the
                    // interpreter and invalidates compiled code.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isPointerNodeAndSpecialize(storage);
                }
            }

            private boolean isPointerNodeAndSpecialize(NativeSequenceStorage storage) {
                int state = state_bits;
                InteropLibrary lib_;

                lib_ = this.lib;
                if (lib_ == null) {
                    // createDispatched(1) gives an InteropLibrary with a dispatch limit of 1,
                    // adopted here as a child.
                    lib_ = (InteropLibrary) this.insert((INTEROP_LIBRARY.createDispatched(1)));
                    if (lib_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Stores lib only if it is still unset. Example: isPointer runs first, creates lib
                // and sets state to 0b1. A later asPointer finds lib already set, skips insert and
                // this store, and sets state to 0b11.
                if (lib == null) {
                    // The fence publishes the fully built library before the field becomes visible
                    // to other threads.
                    VarHandle.storeStoreFence();
                    this.lib = lib_;
                }
                state |= 0b1 /* add-active isPointer(NativeSequenceStorage, InteropLibrary, InteropLibrary) */;
                state_bits = state;
                {
                    return storage.isPointer(lib_);
                }
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    NativeSequenceStorage storage = (NativeSequenceStorage) CompilerDirectives.castExact(receiver, receiverClass);
                    int state = state_bits;
                    if ((state & 0b10) != 0 /* is-active asPointer(NativeSequenceStorage, InteropLibrary, InteropLibrary) */) {
                        InteropLibrary lib_;
                        if ((lib_ = this.lib) != null) {
                            {
                                return storage.asPointer(lib_);
                            }
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPointerNodeAndSpecialize(storage);
                }
            }

            private long asPointerNodeAndSpecialize(NativeSequenceStorage storage) throws UnsupportedMessageException {
                int state = state_bits;
                InteropLibrary lib_;

                lib_ = this.lib;
                if (lib_ == null) {
                    // Same lazy creation as in isPointer; whichever message runs first creates the
                    // shared child.
                    lib_ = (InteropLibrary) this.insert((INTEROP_LIBRARY.createDispatched(1)));
                    if (lib_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (lib == null) {
                    VarHandle.storeStoreFence();
                    this.lib = lib_;
                }
                state |= 0b10 /* add-active asPointer(NativeSequenceStorage, InteropLibrary, InteropLibrary) */;
                state_bits = state;
                {
                    return storage.asPointer(lib_);
                }
            }

        }
        @GeneratedBy(NativeSequenceStorage.class)
        public static class Uncached extends InteropLibrary implements UnadoptableNode {
            private final Class<? extends NativeSequenceStorage> receiverClass;
            protected Uncached(Object receiver) {
                // The class is captured even in the uncached variant, so it too accepts only
                // receivers of that exact class.
                receiverClass = (Class<? extends NativeSequenceStorage>) ((NativeSequenceStorage) receiver).getClass();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                {
                    assert receiver.getClass() != receiverClass || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                }
                return CompilerDirectives.isExact(receiver, receiverClass);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                {
                    NativeSequenceStorage storage = (NativeSequenceStorage) receiver;
                    // No child nodes are kept; each call hands the storage the shared uncached
                    // InteropLibrary.
                    return storage.isPointer((InteropLibrary) INTEROP_LIBRARY.getUncached());
                }
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                {
                    NativeSequenceStorage storage = (NativeSequenceStorage) receiver;
                    // Exceptions from the storage propagate; nothing is caught or specialized
                    // here.
                    return storage.asPointer((InteropLibrary) INTEROP_LIBRARY.getUncached());
                }
            }

        }
    }
}
