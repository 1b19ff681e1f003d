/*
 * Makes NativeByteSequenceStorage answer PythonBufferAccessLibrary messages by forwarding
 * isBuffer, isReadonly, getBufferLength, readByte and writeByte to the storage's own methods. The
 * static initializer registers the export when the class loads. createCached and createUncached
 * then choose between two implementations. The cached one creates a ReadByteNode or WriteByteNode
 * the first time each byte operation runs, adopts it as a child, and records it in a state bit so
 * later calls skip setup. The uncached one runs each call behind a boundary with the shared
 * uncached byte nodes.
 */
package com.oracle.graal.python.runtime.sequence.storage;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(NativeByteSequenceStorage.class)
final class NativeByteSequenceStorageGen {
    /**
     * Used only inside the accepts assertions, to check that an accepted receiver does not also
     * declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    static {
        // Registration runs once, at class initialization, so library lookups for
        // NativeByteSequenceStorage find these exports.
        LibraryExport.register(NativeByteSequenceStorage.class, new PythonBufferAccessLibraryExports());
    }

    /**
     * Holder class only; it is never instantiated.
     */
    private NativeByteSequenceStorageGen() {
    }

    @GeneratedBy(NativeByteSequenceStorage.class)
    private static final class PythonBufferAccessLibraryExports extends LibraryExport<PythonBufferAccessLibrary> {
        private PythonBufferAccessLibraryExports() {
            super(PythonBufferAccessLibrary.class, NativeByteSequenceStorage.class, false, false, 0);
        }

        @Override
        protected PythonBufferAccessLibrary createUncached(Object receiver) {
            assert receiver instanceof NativeByteSequenceStorage;
            // Creates a new Uncached on each call; it has no fields, so any instance behaves the
            // same.
            PythonBufferAccessLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonBufferAccessLibrary createCached(Object receiver) {
            assert receiver instanceof NativeByteSequenceStorage;
            // Each cached library gets its own Cached instance with its own lazily created child
            // nodes.
            return new Cached();
        }

        @GeneratedBy(NativeByteSequenceStorage.class)
        private static final class Cached extends PythonBufferAccessLibrary {
            /**
             * Bit 0b1 means readByteNode is installed and 0b10 means writeByteNode is installed,
             * so after first use of both the value is 0b11. Compiled code treats the field as
             * constant, which is why every change first goes through
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal
            private int state_bits;
            /**
             * Null until the first readByte call; after that it is never cleared.
             */
            @Node.Child
            private CStructAccess.ReadByteNode readByteNode;
            @Node.Child
            private CStructAccess.WriteByteNode writeByteNode;
            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                {
                    assert !(receiver instanceof NativeByteSequenceStorage) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                }
                // Any instance of NativeByteSequenceStorage is accepted, subclasses included,
                // because the check uses instanceof rather than an exact class.
                return receiver instanceof NativeByteSequenceStorage;
            }

            @Override
            public boolean isBuffer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The byte operations insert child nodes, so this library must already sit in an
                // adopted node tree.
                assert PythonBufferAccessLibraryExports.assertAdopted(this);
                {
                    NativeByteSequenceStorage storage = (NativeByteSequenceStorage) receiver;
                    return storage.isBuffer();
                }
            }

            @Override
            public boolean isReadonly(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PythonBufferAccessLibraryExports.assertAdopted(this);
                {
                    NativeByteSequenceStorage storage = (NativeByteSequenceStorage) receiver;
                    return storage.isReadonly();
                }
            }

            @Override
            public int getBufferLength(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PythonBufferAccessLibraryExports.assertAdopted(this);
                {
                    NativeByteSequenceStorage storage = (NativeByteSequenceStorage) receiver;
                    return storage.getBufferLength();
                }
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public byte readByte(Object receiver, int byteOffset) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PythonBufferAccessLibraryExports.assertAdopted(this);
                {
                    NativeByteSequenceStorage storage = (NativeByteSequenceStorage) receiver;
                    // The fast path needs both the state bit and a non-null node, so a
                    // half-published state falls through to the slow path instead of using a null
                    // node.
                    int state = state_bits;
                    if ((state & 0b1) != 0 /* is-active readByte(NativeByteSequenceStorage, int, ReadByteNode) */) {
                        CStructAccess.ReadByteNode readByteNode_;
                        if ((readByteNode_ = this.readByteNode) != null) {
                            {
                                return storage.readByte(byteOffset, readByteNode_);
                            }
                        }
                    }
                    // The first call, or any call that sees no node, leaves compiled code and
                    // specializes. Later calls stay on the fast path above.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readByteNodeAndSpecialize(storage, byteOffset);
                }
            }

            private byte readByteNodeAndSpecialize(NativeByteSequenceStorage storage, int byteOffset) {
                int state = state_bits;
                // insert adopts the new node as a child of this library so it takes part in the
                // same tree.
                CStructAccess.ReadByteNode readByteNode_ = this.insert((CStructAccessFactory.ReadByteNodeGen.create()));
                Objects.requireNonNull(readByteNode_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The fence keeps the node's construction writes ahead of the field store, so
                // another thread reading readByteNode never sees a partly built node.
                VarHandle.storeStoreFence();
                this.readByteNode = readByteNode_;
                // Setting the bit after storing the node keeps the order: a set bit is only ever
                // paired with a stored node.
                state |= 0b1 /* add-active readByte(NativeByteSequenceStorage, int, ReadByteNode) */;
                state_bits = state;
                {
                    return storage.readByte(byteOffset, readByteNode_);
                }
            }

            @HostCompilerDirectives.InliningRoot
            @Override
            public void writeByte(Object receiver, int byteOffset, byte value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert PythonBufferAccessLibraryExports.assertAdopted(this);
                {
                    NativeByteSequenceStorage storage = (NativeByteSequenceStorage) receiver;
                    int state = state_bits;
                    // Same pattern as readByte, keyed on bit 0b10 and writeByteNode.
                    if ((state & 0b10) != 0 /* is-active writeByte(NativeByteSequenceStorage, int, byte, WriteByteNode) */) {
                        CStructAccess.WriteByteNode writeByteNode_;
                        if ((writeByteNode_ = this.writeByteNode) != null) {
                            {
                                storage.writeByte(byteOffset, value, writeByteNode_);
                                return;
                            }
                        }
                    }
                    // Deoptimizes so the write node is created and the bit set. Without this,
                    // compiled code would keep taking the slow path.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeByteNodeAndSpecialize(storage, byteOffset, value);
                }
            }

            private void writeByteNodeAndSpecialize(NativeByteSequenceStorage storage, int byteOffset, byte value) {
                int state = state_bits;
                CStructAccess.WriteByteNode writeByteNode_ = this.insert((CStructAccessFactory.WriteByteNodeGen.create()));
                Objects.requireNonNull(writeByteNode_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // Publishes the fully built write node before other threads can read the field.
                VarHandle.storeStoreFence();
                this.writeByteNode = writeByteNode_;
                state |= 0b10 /* add-active writeByte(NativeByteSequenceStorage, int, byte, WriteByteNode) */;
                state_bits = state;
                {
                    storage.writeByte(byteOffset, value, writeByteNode_);
                }
            }

        }
        @GeneratedBy(NativeByteSequenceStorage.class)
        @DenyReplace
        private static final class Uncached extends PythonBufferAccessLibrary implements UnadoptableNode {
            protected Uncached() {
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                {
                    assert !(receiver instanceof NativeByteSequenceStorage) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                }
                return receiver instanceof NativeByteSequenceStorage;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isBuffer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                {
                    NativeByteSequenceStorage storage = (NativeByteSequenceStorage) receiver;
                    return storage.isBuffer();
                }
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isReadonly(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                {
                    NativeByteSequenceStorage storage = (NativeByteSequenceStorage) receiver;
                    return storage.isReadonly();
                }
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int getBufferLength(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                {
                    NativeByteSequenceStorage storage = (NativeByteSequenceStorage) receiver;
                    return storage.getBufferLength();
                }
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public byte readByte(Object receiver, int byteOffset) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                {
                    NativeByteSequenceStorage storage = (NativeByteSequenceStorage) receiver;
                    // Each call fetches the shared uncached ReadByteNode instead of keeping one in
                    // a field.
                    return storage.readByte(byteOffset, CStructAccess.ReadByteNode.getUncached());
                }
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void writeByte(Object receiver, int byteOffset, byte value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                {
                    NativeByteSequenceStorage storage = (NativeByteSequenceStorage) receiver;
                    // The write path uses WriteByteNodeGen's uncached instance in the same way.
                    storage.writeByte(byteOffset, value, CStructAccessFactory.WriteByteNodeGen.getUncached());
                }
            }

        }
    }
}
