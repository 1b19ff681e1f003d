/*
 * Connects CDataObject to the two Truffle buffer libraries. A static initializer registers one
 * export per library, and each export hands out a Cached or an Uncached implementation for a given
 * receiver. Each library message checks the receiver with accepts, narrows it to CDataObject and
 * forwards the call to the matching CDataObject method, so the actual buffer behaviour lives in
 * CDataObject. Byte reads and writes also pass a Node as inlining target plus a PointerNodes
 * helper. The cached access library passes inlined helpers whose state is packed into one int
 * field, while the uncached variants pass each helper's uncached instance.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.ctypes.memory.PointerNodes;
import com.oracle.graal.python.builtins.modules.ctypes.memory.PointerNodesFactory;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;

// Exports PythonBufferAcquireLibrary and PythonBufferAccessLibrary for CDataObject.
@GeneratedBy(CDataObject.class)
public final class CDataObjectGen {
    /**
     * Private so the class is never instantiated; it only carries the static registration and the
     * nested export classes.
     */
    private CDataObjectGen() {
    }

    // Only used in assertions.
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs once, when this class is initialized, and registers both exports for CDataObject so
        // that library lookups on CDataObject receivers can resolve to them.
        LibraryExport.register(CDataObject.class,              new PythonBufferAcquireLibraryExports(),              new PythonBufferAccessLibraryExports());
    }

    /**
     * Export of PythonBufferAcquireLibrary, answering hasBuffer and acquire by delegating to the
     * receiver's own methods.
     */
    @GeneratedBy(CDataObject.class)
    public static class PythonBufferAcquireLibraryExports extends LibraryExport<PythonBufferAcquireLibrary> {
        private PythonBufferAcquireLibraryExports() {
            // Binds this export to PythonBufferAcquireLibrary with CDataObject as the receiver
            // class; instances are only created by the static initializer above.
            super(PythonBufferAcquireLibrary.class, CDataObject.class, false, false, 0);
        }

        @Override
        protected PythonBufferAcquireLibrary createUncached(Object receiver_) {
            // The instanceof check runs only with assertions enabled; without them a wrong
            // receiver fails with a ClassCastException in the Uncached constructor instead.
            assert receiver_ instanceof CDataObject;
            final Uncached uncached_ = new Uncached(receiver_);
            return uncached_;
        }

        @Override
        protected PythonBufferAcquireLibrary createCached(Object receiver_) {
            // Creates a new Cached instance on each call, each one bound to the class of the
            // receiver passed here.
            assert receiver_ instanceof CDataObject;
            return new Cached(receiver_);
        }

        /**
         * Cached variant: it remembers the receiver's exact class and then uses exact-class checks
         * and casts, so compiled code can rely on that one class for every later call.
         */
        @GeneratedBy(CDataObject.class)
        public static class Cached extends PythonBufferAcquireLibrary {
            private final Class<? extends CDataObject> receiverClass_;

            protected Cached(Object receiver_) {
                CDataObject castReceiver_ = (CDataObject) receiver_;
                // The exact runtime class is stored rather than CDataObject itself, so a receiver
                // of a subclass yields a library bound to that subclass only.
                receiverClass_ = (Class<? extends CDataObject>) castReceiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                // With assertions enabled, fails when a receiver of the bound class also reports a
                // dynamic dispatch target, because this static export does not expect such
                // receivers.
                assert (receiver_.getClass() != this.receiverClass_) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Accepts only instances of exactly receiverClass_; for example, if receiverClass_
                // is a subclass S of CDataObject, then a plain CDataObject instance, or an
                // instance of a subclass of S, makes this return false.
                return CompilerDirectives.isExact(receiver_, this.receiverClass_);
            }

            @Override
            public boolean hasBuffer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // castExact depends on accepts having held for this receiver; the assertion above
                // enforces that only when assertions are enabled.
                CDataObject receiver_1_ = CompilerDirectives.castExact(receiver_, receiverClass_);
                return receiver_1_.hasBuffer();
            }

            @Override
            public Object acquire(Object receiver_, int arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = CompilerDirectives.castExact(receiver_, receiverClass_);
                // The int argument is passed through unchanged, and the result is whatever
                // CDataObject.acquire returns.
                return receiver_1_.acquire(arg0Value);
            }
        }

        /**
         * Uncached variant: it keeps no specialization state, and every message is placed behind a
         * TruffleBoundary.
         */
        @GeneratedBy(CDataObject.class)
        public static class Uncached extends PythonBufferAcquireLibrary {
            private final Class<? extends CDataObject> receiverClass_;

            protected Uncached(Object receiver_) {
                // Same exact-class binding as Cached, written as one expression; a receiver that
                // is not a CDataObject throws ClassCastException here.
                receiverClass_ = (Class<? extends CDataObject>) ((CDataObject) receiver_).getClass();
            }

            /**
             * TruffleBoundary keeps this check out of partially evaluated code, as it does for
             * every uncached message in this file.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert (receiver_.getClass() != this.receiverClass_) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return CompilerDirectives.isExact(receiver_, this.receiverClass_);
            }

            /**
             * Returning false stops this instance from being adopted as a child of a node tree.
             */
            @Override
            public final boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost, matching a library that carries no per-receiver
             * specialization.
             */
            @Override
            public final NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasBuffer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Uses a plain checked cast rather than castExact, since this path runs behind a
                // TruffleBoundary.
                CDataObject receiver_1_ = (CDataObject) receiver_;
                return receiver_1_.hasBuffer();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object acquire(Object receiver_, int arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = (CDataObject) receiver_;
                return receiver_1_.acquire(arg0Value);
            }
        }
    }

    /**
     * Export of PythonBufferAccessLibrary, covering the buffer check, the length, the read-only
     * flag and byte reads and writes, all forwarded to CDataObject.
     */
    @GeneratedBy(CDataObject.class)
    public static class PythonBufferAccessLibraryExports extends LibraryExport<PythonBufferAccessLibrary> {
        private PythonBufferAccessLibraryExports() {
            super(PythonBufferAccessLibrary.class, CDataObject.class, false, false, 0);
        }

        @Override
        protected PythonBufferAccessLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof CDataObject;
            final Uncached uncached_ = new Uncached(receiver_);
            return uncached_;
        }

        @Override
        protected PythonBufferAccessLibrary createCached(Object receiver_) {
            // As with the acquire export, each call yields a separate Cached instance tied to this
            // receiver's exact class.
            assert receiver_ instanceof CDataObject;
            return new Cached(receiver_);
        }

        /**
         * Cached access library. Besides the exact receiver class, it holds three inlined
         * PointerNodes helpers that keep their specialization bits in state_0_ and their child
         * nodes in the six Node fields of this instance.
         */
        @GeneratedBy(CDataObject.class)
        public static class Cached extends PythonBufferAccessLibrary {
            /**
             * All three state updaters target the same int field, state_0_; each inlined helper
             * gets its own bit range through subUpdater below.
             */
            private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            private static final InlineSupport.StateField STATE_0_ReadByteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            private static final InlineSupport.StateField STATE_0_ReadIntoByteArrayNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Child nodes of the inlined WriteBytesNode. They are shared by writeByte and
             * writeFromByteArray because both pass the same inlined helper.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node writeBytesNode_field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node writeBytesNode_field2_;
            /**
             * Child nodes of the inlined ReadByteNode used only by readByte.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node readByteNode__readByte_readByteNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node readByteNode__readByte_readByteNode__field2_;
            /**
             * Child nodes of the inlined ReadBytesNode used only by readIntoByteArray.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node readIntoByteArrayNode__readIntoByteArray_readBytesNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node readIntoByteArrayNode__readIntoByteArray_readBytesNode__field2_;
            /**
             * Inlined WriteBytesNode using bits 13 to 18 of state_0_ (offset 13, length 6) plus
             * the two writeBytesNode fields. The ranges 0-5, 6-12 and 13-18 do not overlap, so no
             * helper overwrites another's state; growing one range means shifting every range
             * after it.
             */
            private static final PointerNodes.WriteBytesNode INLINED_WRITE_BYTES_NODE = PointerNodesFactory.WriteBytesNodeGen.inline(com.oracle.truffle.api.dsl.InlineSupport.InlineTarget.create(PointerNodes.WriteBytesNode.class, Cached.STATE_0_UPDATER.subUpdater(13, 6), com.oracle.truffle.api.dsl.InlineSupport.ReferenceField.create(MethodHandles.lookup(), "writeBytesNode_field1_", Node.class), com.oracle.truffle.api.dsl.InlineSupport.ReferenceField.create(MethodHandles.lookup(), "writeBytesNode_field2_", Node.class)));
            /**
             * Inlined ReadByteNode using bits 0 to 5 of state_0_ (offset 0, length 6) and its own
             * two child fields.
             */
            private static final PointerNodes.ReadByteNode INLINED_READ_BYTE_NODE__READ_BYTE_READ_BYTE_NODE_ = PointerNodesFactory.ReadByteNodeGen.inline(com.oracle.truffle.api.dsl.InlineSupport.InlineTarget.create(PointerNodes.ReadByteNode.class, Cached.STATE_0_ReadByteNode__UPDATER.subUpdater(0, 6), com.oracle.truffle.api.dsl.InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readByteNode__readByte_readByteNode__field1_", Node.class), com.oracle.truffle.api.dsl.InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readByteNode__readByte_readByteNode__field2_", Node.class)));
            /**
             * Inlined ReadBytesNode using bits 6 to 12 of state_0_ (offset 6, length 7), which
             * brings the bits in use to 19 of the int's 32.
             */
            private static final PointerNodes.ReadBytesNode INLINED_READ_INTO_BYTE_ARRAY_NODE__READ_INTO_BYTE_ARRAY_READ_BYTES_NODE_ = PointerNodesFactory.ReadBytesNodeGen.inline(com.oracle.truffle.api.dsl.InlineSupport.InlineTarget.create(PointerNodes.ReadBytesNode.class, Cached.STATE_0_ReadIntoByteArrayNode__UPDATER.subUpdater(6, 7), com.oracle.truffle.api.dsl.InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readIntoByteArrayNode__readIntoByteArray_readBytesNode__field1_", Node.class), com.oracle.truffle.api.dsl.InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readIntoByteArrayNode__readIntoByteArray_readBytesNode__field2_", Node.class)));
            private final Class<? extends CDataObject> receiverClass_;
            /**
             * Packed state of all three inlined helpers; CompilationFinal lets compiled code treat
             * its current value as a constant.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

            protected Cached(Object receiver_) {
                CDataObject castReceiver_ = (CDataObject) receiver_;
                receiverClass_ = (Class<? extends CDataObject>) castReceiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert (receiver_.getClass() != this.receiverClass_) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return CompilerDirectives.isExact(receiver_, this.receiverClass_);
            }

            /**
             * Protected in the library, so it is invoked through the library's own entry points;
             * here it simply forwards to CDataObject.isBuffer.
             */
            @Override
            protected boolean isBuffer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = CompilerDirectives.castExact(receiver_, receiverClass_);
                return receiver_1_.isBuffer();
            }

            @Override
            public int getBufferLength(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = CompilerDirectives.castExact(receiver_, receiverClass_);
                return receiver_1_.getBufferLength();
            }

            @Override
            public byte readByte(Object receiver_, int arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = CompilerDirectives.castExact(receiver_, receiverClass_);
                // This library instance is the inlining target, so the inlined helper reads and
                // writes its bits and children in this object's fields.
                final Node inliningTarget__ = this;
                // Forwards the int argument, the target node and the inlined ReadByteNode, and
                // returns the byte CDataObject.readByte produces.
                return receiver_1_.readByte(arg0Value, inliningTarget__, INLINED_READ_BYTE_NODE__READ_BYTE_READ_BYTE_NODE_);
            }

            /**
             * Reports monomorphic cost, because this instance serves exactly one receiver class.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public void readIntoByteArray(Object receiver_, int arg0Value, byte[] arg1Value, int arg2Value, int arg3Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = CompilerDirectives.castExact(receiver_, receiverClass_);
                final Node inliningTarget__ = this;
                // The four arguments keep their order, and the inlined ReadBytesNode is passed
                // along; the copy itself is done by CDataObject.readIntoByteArray.
                receiver_1_.readIntoByteArray(arg0Value, arg1Value, arg2Value, arg3Value, inliningTarget__, INLINED_READ_INTO_BYTE_ARRAY_NODE__READ_INTO_BYTE_ARRAY_READ_BYTES_NODE_);
            }

            @Override
            public boolean isReadonly(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = CompilerDirectives.castExact(receiver_, receiverClass_);
                return receiver_1_.isReadonly();
            }

            @Override
            public void writeByte(Object receiver_, int arg0Value, byte arg1Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = CompilerDirectives.castExact(receiver_, receiverClass_);
                final Node inliningTarget__ = this;
                // Even a single-byte write goes through the WriteBytesNode helper, the same
                // inlined instance that writeFromByteArray uses.
                receiver_1_.writeByte(arg0Value, arg1Value, inliningTarget__, INLINED_WRITE_BYTES_NODE);
            }

            @Override
            public void writeFromByteArray(Object receiver_, int arg0Value, byte[] arg1Value, int arg2Value, int arg3Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = CompilerDirectives.castExact(receiver_, receiverClass_);
                final Node inliningTarget__ = this;
                // Passes the four arguments in order plus the shared inlined WriteBytesNode, so
                // both write paths update the same state bits.
                receiver_1_.writeFromByteArray(arg0Value, arg1Value, arg2Value, arg3Value, inliningTarget__, INLINED_WRITE_BYTES_NODE);
            }
        }

        /**
         * Uncached access library: the delegation matches Cached, but each byte operation passes
         * its PointerNodes helper's uncached instance, so this class needs no state field or child
         * fields.
         */
        @GeneratedBy(CDataObject.class)
        public static class Uncached extends PythonBufferAccessLibrary {
            private final Class<? extends CDataObject> receiverClass_;

            protected Uncached(Object receiver_) {
                receiverClass_ = (Class<? extends CDataObject>) ((CDataObject) receiver_).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert (receiver_.getClass() != this.receiverClass_) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return CompilerDirectives.isExact(receiver_, this.receiverClass_);
            }

            @Override
            public final boolean isAdoptable() {
                return false;
            }

            @Override
            public final NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            protected boolean isBuffer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // A plain cast is enough here, since accepts has already restricted the receiver
                // to the bound class when assertions run.
                CDataObject receiver_1_ = (CDataObject) receiver_;
                return receiver_1_.isBuffer();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int getBufferLength(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = (CDataObject) receiver_;
                return receiver_1_.getBufferLength();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public byte readByte(Object receiver_, int arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = (CDataObject) receiver_;
                final Node inliningTarget__ = this;
                // This instance is still passed as inlining target, but it is paired with the
                // uncached ReadByteNode, which does not depend on fields of this object.
                return receiver_1_.readByte(arg0Value, inliningTarget__, PointerNodesFactory.ReadByteNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void readIntoByteArray(Object receiver_, int arg0Value, byte[] arg1Value, int arg2Value, int arg3Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = (CDataObject) receiver_;
                final Node inliningTarget__ = this;
                // Same argument order as the cached variant, with the uncached ReadBytesNode in
                // place of the inlined helper.
                receiver_1_.readIntoByteArray(arg0Value, arg1Value, arg2Value, arg3Value, inliningTarget__, PointerNodesFactory.ReadBytesNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isReadonly(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = (CDataObject) receiver_;
                return receiver_1_.isReadonly();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeByte(Object receiver_, int arg0Value, byte arg1Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = (CDataObject) receiver_;
                final Node inliningTarget__ = this;
                // Single-byte writes use the uncached WriteBytesNode, the same helper kind used
                // for array writes below.
                receiver_1_.writeByte(arg0Value, arg1Value, inliningTarget__, PointerNodesFactory.WriteBytesNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeFromByteArray(Object receiver_, int arg0Value, byte[] arg1Value, int arg2Value, int arg3Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                CDataObject receiver_1_ = (CDataObject) receiver_;
                final Node inliningTarget__ = this;
                // Array writes use the uncached WriteBytesNode too, so both write messages share
                // one helper kind, as they do in Cached.
                receiver_1_.writeFromByteArray(arg0Value, arg1Value, arg2Value, arg3Value, inliningTarget__, PointerNodesFactory.WriteBytesNodeGen.getUncached());
            }
        }
    }
}
