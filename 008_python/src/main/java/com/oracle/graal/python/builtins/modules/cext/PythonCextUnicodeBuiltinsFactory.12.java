/*
 * Holds the specializing nodes for two C-extension unicode builtins. One builds a result from
 * data, a length and an element size, choosing a native-pointer route or a managed route. The
 * other passes a buffer, a start, an end and a kind to doGeneric. Each node's execute is a fast
 * path that checks the bits of state_0_ and the cached children, then calls a static method on the
 * parent builtin class. When nothing active fits, control moves to the interpreter, and
 * executeAndSpecialize fills the caches, sets a state bit and makes the same call. getCost reads
 * those same bits.
 */
package com.oracle.graal.python.builtins.modules.cext;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * One resolved factory for InteropLibrary, shared by every node in this class;
     * executeAndSpecialize uses it to create the pointer-checking library on first use.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Chooses between doNative and doManaged for each call by asking InteropLibrary.isPointer on
     * data, so the two are mutually exclusive for a given value. Bits 0 and 1 of state_0_ mark
     * which of them have been seen, so both can be active at once.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUCS.class)
    static final class PyTruffleUnicode_FromUCSNodeGen extends PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUCS {

        /**
         * Updater for the state_0_ field; the inlined raise node is handed its own slice of it, so
         * its bits must not overlap bits 0 and 1.
         */
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * A second updater over the same state_0_ field, used only to hand the inlined byte array
         * node its slice.
         */
        private static final InlineSupport.StateField STATE_0_PyTruffleUnicode_FromUCS_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        // bit 2 of state_0_ belongs to the inlined raise node
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                new InlineSupport.InlinableField[]{PyTruffleUnicode_FromUCSNodeGen.STATE_0_UPDATER.subUpdater(2, 1),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode_field1_", Node.class)}));
        // bits 3 and 4 of state_0_ belong to the inlined byte array node
        private static final CExtCommonNodes.GetByteArrayNode INLINED_MANAGED_GET_BYTE_ARRAY_NODE_ = CExtCommonNodesFactory.GetByteArrayNodeGen.inline(InlineSupport.InlineTarget.create(CExtCommonNodes.GetByteArrayNode.class,
                new InlineSupport.InlinableField[]{PyTruffleUnicode_FromUCSNodeGen.STATE_0_PyTruffleUnicode_FromUCS_UPDATER.subUpdater(3, 2),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "managed_getByteArrayNode__field1_", Node.class)}));

        /**
         * Bit 0 marks doNative as active and bit 1 marks doManaged; higher bits belong to the
         * inlined nodes. This is read once per execute into a local so that all checks see one
         * snapshot.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Shared between both specializations, so a null value means not yet created, whichever
         * specialization ran first.
         */
        @Node.Child private com.oracle.truffle.api.interop.InteropLibrary ptrLib;
        /**
         * Only doManaged uses this child; a non-null value is required on the managed fast path.
         */
        @Node.Child private TruffleString.FromByteArrayNode managed_fromByteArrayNode_;
        /**
         * Only doNative uses this child; a non-null value is required on the native fast path.
         */
        @Node.Child private TruffleString.FromNativePointerNode native_fromNativePointerNode_;
        /**
         * Shared by both specializations; it is created once and reused when the second
         * specialization becomes active.
         */
        @Node.Child private com.oracle.truffle.api.strings.TruffleString.SwitchEncodingNode switchEncodingNode;
        /**
         * Shared by both specializations in the same way as switchEncodingNode.
         */
        @Node.Child private com.oracle.graal.python.runtime.object.PythonObjectFactory factory;
        /**
         * Holds the node state of the inlined raise node; it is read and written through the
         * InlineSupport field, not directly.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private com.oracle.truffle.api.nodes.Node raiseNode_field1_;
        /**
         * Holds the node state of the inlined byte array node that doManaged receives.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node managed_getByteArrayNode__field1_;

        /**
         * Private, so nodes are only made through create.
         */
        private PyTruffleUnicode_FromUCSNodeGen() {
        }

        /**
         * Fast path: it returns at once only when the state bits, argument types, caches and the
         * isPointer result all match an active case. Any other input goes to executeAndSpecialize.
         */
        @Override
        public Object execute(Object data, Object length, Object elementSize) {
            int state_0 = state_0_;
            // The mask 0b11 asks whether either specialization is active. With a state of 0, no
            // cast is tried, and the call always specializes.
            if ((state_0 & 0b11) != 0 /* is-active doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy) || doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */ && length instanceof Long) {
                long length_ = (long) length;
                // Both specializations need elementSize as a boxed Integer; for example, a Long 2
                // fails this test and falls through to specialization.
                if (elementSize instanceof Integer) {
                    int elementSize_ = (int) elementSize;
                    // Checked before doManaged, so a pointer argument never reaches the managed
                    // branch when both bits are set.
                    if ((state_0 & 0b1) != 0 /* is-active doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */) {
                        InteropLibrary ptrLib_ = this.ptrLib;
                        // Each cached child is checked for null because fields are published one
                        // by one during specialization, and a racing reader could see only some of
                        // them.
                        if (ptrLib_ != null) {
                            TruffleString.FromNativePointerNode fromNativePointerNode__ = this.native_fromNativePointerNode_;
                            if (fromNativePointerNode__ != null) {
                                TruffleString.SwitchEncodingNode switchEncodingNode_ = this.switchEncodingNode;
                                if (switchEncodingNode_ != null) {
                                    PythonObjectFactory factory_ = this.factory;
                                    if (factory_ != null) {
                                        // A pointer that arrives while only bit 1 is set fails
                                        // this branch and the next one, and reaches
                                        // executeAndSpecialize, which then adds bit 0.
                                        if (ptrLib_.isPointer(data)) {
                                            // The node itself acts as the inlining target, so the
                                            // inlined raise node finds its state in this node's
                                            // fields.
                                            Node inliningTarget__ = this;
                                            return PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUCS.doNative(data, length_, elementSize_, inliningTarget__, ptrLib_, fromNativePointerNode__, switchEncodingNode_, factory_, INLINED_RAISE_NODE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached when doNative is inactive or its guard failed; the negated isPointer
                    // guard keeps the two routes disjoint.
                    if ((state_0 & 0b10) != 0 /* is-active doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */) {
                        InteropLibrary ptrLib_1 = this.ptrLib;
                        if (ptrLib_1 != null) {
                            TruffleString.FromByteArrayNode fromByteArrayNode__ = this.managed_fromByteArrayNode_;
                            if (fromByteArrayNode__ != null) {
                                TruffleString.SwitchEncodingNode switchEncodingNode_1 = this.switchEncodingNode;
                                if (switchEncodingNode_1 != null) {
                                    PythonObjectFactory factory_1 = this.factory;
                                    if (factory_1 != null) {
                                        // A non-pointer argument, for example a managed byte
                                        // container, takes this route together with the inlined
                                        // byte array node.
                                        if (!ptrLib_1.isPointer(data)) {
                                            Node inliningTarget__1 = this;
                                            return PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUCS.doManaged(data, length_, elementSize_, inliningTarget__1, ptrLib_1, INLINED_MANAGED_GET_BYTE_ARRAY_NODE_, fromByteArrayNode__, switchEncodingNode_1, factory_1, INLINED_RAISE_NODE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Invalidates compiled code before specialization, because that step changes the state
            // and the caches that compiled code treated as constants.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(data, length, elementSize);
        }

        /**
         * Slow path: it tries doNative first, then doManaged, creating and publishing the caches
         * for whichever guard matches. If length is not a Long or elementSize is not an Integer,
         * neither is tried, and it throws.
         */
        private Object executeAndSpecialize(Object data, Object length, Object elementSize) {
            int state_0 = state_0_;
            if (length instanceof Long) {
                long length_ = (long) length;
                if (elementSize instanceof Integer) {
                    int elementSize_ = (int) elementSize;
                    {
                        // Stays null until the guard passes; the target is only passed on when
                        // doNative is actually chosen.
                        Node inliningTarget__ = null;
                        InteropLibrary ptrLib_1 = this.ptrLib;
                        boolean ptrLib__initialized = ptrLib_1 != null;
                        if (!ptrLib__initialized) {
                            // Creates a dispatched library with a cache limit of one; it is stored
                            // only after the guard passes, so a failed guard leaves the field
                            // untouched for the doManaged attempt below.
                            ptrLib_1 = insert(INTEROP_LIBRARY_.createDispatched(1));
                            // A null value would be read later as uninitialized, so the shared
                            // cache cannot accept one.
                            if (ptrLib_1 == null) {
                                throw new IllegalStateException("Specialization 'doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'ptrLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // This guard decides the specialization; the library just created answers
                        // it before any other child is inserted.
                        if (ptrLib_1.isPointer(data)) {
                            inliningTarget__ = this;
                            if (!ptrLib__initialized) {
                                // The fence orders the writes that build the inserted node before
                                // the write of the field, so a thread on the fast path that sees a
                                // non-null ptrLib sees a complete node.
                                VarHandle.storeStoreFence();
                                this.ptrLib = ptrLib_1;
                            }
                            // Created on every entry into this branch; this happens when bit 0 is
                            // unset or the fast path found one of the doNative children still
                            // null.
                            TruffleString.FromNativePointerNode fromNativePointerNode__ = insert(com.oracle.truffle.api.strings.TruffleString.FromNativePointerNode.create());
                            Objects.requireNonNull(fromNativePointerNode__, "Specialization 'doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'fromNativePointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.native_fromNativePointerNode_ = fromNativePointerNode__;
                            // Reuses a switchEncodingNode left by doManaged, so both
                            // specializations keep one shared child.
                            TruffleString.SwitchEncodingNode switchEncodingNode_ = this.switchEncodingNode;
                            if (switchEncodingNode_ == null) {
                                switchEncodingNode_ = insert(com.oracle.truffle.api.strings.TruffleString.SwitchEncodingNode.create());
                                if (switchEncodingNode_ == null) {
                                    throw new IllegalStateException("Specialization 'doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'switchEncodingNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // Published only if still unset, so an existing shared child is never
                            // replaced.
                            if (this.switchEncodingNode == null) {
                                VarHandle.storeStoreFence();
                                this.switchEncodingNode = switchEncodingNode_;
                            }
                            PythonObjectFactory factory_ = this.factory;
                            if (factory_ == null) {
                                factory_ = insert(PythonObjectFactory.create());
                                if (factory_ == null) {
                                    throw new IllegalStateException("Specialization 'doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.factory == null) {
                                VarHandle.storeStoreFence();
                                this.factory = factory_;
                            }
                            // The state is written after every cache is published; a fast-path
                            // reader that sees bit 0 then finds the doNative children set.
                            this.state_0_ = state_0 = state_0 | 0b1 /* add-active doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */;
                            // Passes the locals rather than re-reading fields, so this call uses
                            // exactly the nodes just created or found.
                            return PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUCS.doNative(data, length_, elementSize_, inliningTarget__, ptrLib_1, fromNativePointerNode__, switchEncodingNode_, factory_, INLINED_RAISE_NODE);
                        }
                    }
                    {
                        // Reached only when isPointer returned false above. The library is read
                        // again because the doNative block stores it only on success.
                        Node inliningTarget__1 = null;
                        InteropLibrary ptrLib_2 = this.ptrLib;
                        boolean ptrLib__initialized1 = ptrLib_2 != null;
                        if (!ptrLib__initialized1) {
                            ptrLib_2 = insert(INTEROP_LIBRARY_.createDispatched(1));
                            if (ptrLib_2 == null) {
                                throw new IllegalStateException("Specialization 'doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'ptrLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // Mirrors the doNative guard, negated; for any one data value, exactly one
                        // of the two blocks proceeds.
                        if (!ptrLib_2.isPointer(data)) {
                            inliningTarget__1 = this;
                            if (!ptrLib__initialized1) {
                                VarHandle.storeStoreFence();
                                this.ptrLib = ptrLib_2;
                            }
                            // The managed counterpart of the native pointer node. It is stored in
                            // its own field, so it does not disturb a doNative cache that is
                            // already active.
                            TruffleString.FromByteArrayNode fromByteArrayNode__ = insert(com.oracle.truffle.api.strings.TruffleString.FromByteArrayNode.create());
                            Objects.requireNonNull(fromByteArrayNode__, "Specialization 'doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.managed_fromByteArrayNode_ = fromByteArrayNode__;
                            TruffleString.SwitchEncodingNode switchEncodingNode_1 = this.switchEncodingNode;
                            if (switchEncodingNode_1 == null) {
                                switchEncodingNode_1 = insert(com.oracle.truffle.api.strings.TruffleString.SwitchEncodingNode.create());
                                if (switchEncodingNode_1 == null) {
                                    throw new IllegalStateException("Specialization 'doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'switchEncodingNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.switchEncodingNode == null) {
                                VarHandle.storeStoreFence();
                                this.switchEncodingNode = switchEncodingNode_1;
                            }
                            PythonObjectFactory factory_1 = this.factory;
                            if (factory_1 == null) {
                                factory_1 = insert(PythonObjectFactory.create());
                                if (factory_1 == null) {
                                    throw new IllegalStateException("Specialization 'doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.factory == null) {
                                VarHandle.storeStoreFence();
                                this.factory = factory_1;
                            }
                            // Adding bit 1 to a state that already has bit 0 gives 0b11, which
                            // getCost reports as polymorphic.
                            this.state_0_ = state_0 = state_0 | 0b10 /* add-active doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */;
                            // The static byte array node works on this node through
                            // inliningTarget__1, using the field slice given to it at class
                            // initialization.
                            return PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUCS.doManaged(data, length_, elementSize_, inliningTarget__1, ptrLib_2, INLINED_MANAGED_GET_BYTE_ARRAY_NODE_, fromByteArrayNode__, switchEncodingNode_1, factory_1, INLINED_RAISE_NODE);
                        }
                    }
                }
            }
            // Reached when length or elementSize has the wrong boxed type, for example a length
            // passed as Integer 5. The three null entries stand for the three arguments.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, new Object[]{data, length, elementSize});
        }

        /**
         * Reports the specialization count, using only bits 0 and 1 so that bits held by the
         * inlined nodes do not count.
         */
        @Override
        public NodeCost getCost() {
            int state = state_0_;
            // For example, a state of 0b100 (only an inlined node's bit) masks to 0, so the node
            // is still reported as uninitialized.
            if ((state & 0b11) == 0 /* is-not-active */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & 0b11 & (state & 0b11) - 1) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Marked never-default, so callers may cache the result without a null check.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUCS create() {
            return new PyTruffleUnicode_FromUCSNodeGen();
        }
    }
    /**
     * A single specialization, doGeneric, which accepts any buffer but requires boxed Long start
     * and end values and an Integer kind.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffleUnicode_New.class)
    static final class PyTruffleUnicode_NewNodeGen extends PythonCextUnicodeBuiltins.PyTruffleUnicode_New {

        /**
         * Any non-zero value means doGeneric is active; only bit 0 is ever set.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private com.oracle.graal.python.runtime.object.PythonObjectFactory factory_;

        private PyTruffleUnicode_NewNodeGen() {
        }

        /**
         * Fast path: it calls doGeneric directly once the state is set, the types match and the
         * factory is published. Otherwise it specializes.
         */
        @Override
        public Object execute(Object buffer, Object start, Object end, Object kind) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active doGeneric(Object, long, long, int, PythonObjectFactory) */) {
                if (start instanceof Long) {
                    long start_ = (long) start;
                    if (end instanceof Long) {
                        long end_ = (long) end;
                        if (kind instanceof Integer) {
                            int kind_ = (int) kind;
                            // Checked for null because the factory field is published separately
                            // from the state write.
                            PythonObjectFactory factory__ = this.factory_;
                            if (factory__ != null) {
                                return PythonCextUnicodeBuiltins.PyTruffleUnicode_New.doGeneric(buffer, start_, end_, kind_, factory__);
                            }
                        }
                    }
                }
            }
            // Invalidates compiled code before the state and factory are changed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(buffer, start, end, kind);
        }

        /**
         * Creates a new factory on each call that reaches it, publishes it, then sets bit 0 and
         * calls doGeneric.
         */
        private Object executeAndSpecialize(Object buffer, Object start, Object end, Object kind) {
            int state_0 = state_0_;
            if (start instanceof Long) {
                long start_ = (long) start;
                if (end instanceof Long) {
                    long end_ = (long) end;
                    if (kind instanceof Integer) {
                        int kind_ = (int) kind;
                        {
                            // The factory is inserted as a child so that it is adopted into this
                            // node's tree.
                            PythonObjectFactory factory__ = (com.oracle.graal.python.runtime.object.PythonObjectFactory) (insert((PythonObjectFactory.create())));
                            Objects.requireNonNull(factory__, "Specialization 'doGeneric(Object, long, long, int, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // Orders the node's construction before its publication, so the fast
                            // path never sees a partly built factory.
                            VarHandle.storeStoreFence();
                            this.factory_ = factory__;
                            // Set after the factory is stored; a reader that sees the bit also
                            // finds factory_ non-null, apart from the race the null check covers.
                            this.state_0_ = state_0 = state_0 | 0b1 /* add-active doGeneric(Object, long, long, int, PythonObjectFactory) */;
                            return PythonCextUnicodeBuiltins.PyTruffleUnicode_New.doGeneric(buffer, start_, end_, kind_, factory__);
                        }
                    }
                }
            }
            // Thrown when start or end is not a Long, or kind is not an Integer; for example, an
            // Integer start of 0 reaches here.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, new Object[]{buffer, start, end, kind});
        }

        /**
         * With one specialization the node can only be uninitialized or monomorphic, never
         * polymorphic.
         */
        @Override
        public NodeCost getCost() {
            return state_0_ == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }

        /**
         * The only way to get this node, since the constructor is private.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffleUnicode_New create() {
            return new PyTruffleUnicode_NewNodeGen();
        }
    }
}
