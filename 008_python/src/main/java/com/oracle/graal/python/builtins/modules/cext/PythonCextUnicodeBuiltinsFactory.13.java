/*
 * Turns C-API unicode inputs into Python string objects, using self-specializing Truffle nodes. It
 * covers three entry points: a UTF buffer plus size and mode (from a native pointer or a managed
 * object), a C string, and a file-system-default decode. Each node keeps an int bitmask of the
 * specializations it has activated. execute takes the fast path only when an active bit, the
 * argument types and the cached children all agree. Otherwise it drops to the interpreter and
 * calls executeAndSpecialize, which builds caches, sets the bit and dispatches. getCost derives
 * its report from how many specialization bits are set.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.builtins.objects.str.PString;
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
     * One library factory shared by every node in this class; createDispatched(1) below builds an
     * InteropLibrary that caches a single receiver shape before dispatching generically.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Converts a UTF buffer into a string through one of two mutually exclusive paths. doNative
     * runs when ptrLib reports the object as a native pointer, and doManaged runs otherwise. Both
     * paths may become active on one node if it sees both kinds of object over time.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUTF.class)
    static final class PyTruffleUnicode_FromUTFNodeGen extends PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUTF {

        /**
         * The two updaters address the same state_0_ field. Bits 0 and 1 mark doNative and
         * doManaged, and the inlined nodes below receive their own sub-ranges of the higher bits
         * so they never overlap the specialization bits.
         */
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_0_PyTruffleUnicode_FromUTF_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * Shared bitmask: bit 0 is doNative, bit 1 is doManaged, bit 2 belongs to the inlined
         * raise node and bits 3 to 4 to the inlined byte-array node. It is read once per execute
         * into a local so that every check sees one snapshot.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Shared by both specializations and created once; its null value means "not yet
         * initialized", so a real instance must never be null.
         */
        @Node.Child private InteropLibrary ptrLib;
        /**
         * Used only by doNative, so it is set whenever doNative specializes, without the null-only
         * rule that applies to shared caches.
         */
        @Node.Child private TruffleString.FromNativePointerNode native_fromNativePointerNode_;
        @Node.Child private TruffleString.SwitchEncodingNode switchEncodingNode;
        @Node.Child private PythonObjectFactory factory;

        /**
         * The lazily created raise node is inlined into this node. Its state lives in bit 2 of
         * state_0_ (subUpdater offset 2, length 1), and its node reference lives in
         * raiseNode_field1_.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                        new InlineSupport.InlinableField[]{PyTruffleUnicode_FromUTFNodeGen.STATE_0_UPDATER.subUpdater(2, 1),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode_field1_", Node.class)}));

        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode_field1_;
        /**
         * Used only by doManaged; it is stored whenever doManaged specializes.
         */
        @Node.Child private TruffleString.FromByteArrayNode managed_fromByteArrayNode_;

        /**
         * The inlined byte-array extractor is used only by doManaged. It takes two state bits
         * starting at offset 3 and keeps its child in managed_getByteArrayNode__field1_.
         */
        private static final CExtCommonNodes.GetByteArrayNode INLINED_MANAGED_GET_BYTE_ARRAY_NODE_ = CExtCommonNodesFactory.GetByteArrayNodeGen.inline(
                        InlineSupport.InlineTarget.create(CExtCommonNodes.GetByteArrayNode.class,
                                        new InlineSupport.InlinableField[]{PyTruffleUnicode_FromUTFNodeGen.STATE_0_PyTruffleUnicode_FromUTF_UPDATER.subUpdater(3, 2),
                                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "managed_getByteArrayNode__field1_", Node.class)}));

        @Node.Child @InlineSupport.UnsafeAccessedField private Node managed_getByteArrayNode__field1_;

        private PyTruffleUnicode_FromUTFNodeGen() {
        }

        @Override
        public Object execute(Object object, Object size, Object modeObj) {
            // Fast path. Either specialization bit being set is required, along with a boxed Long
            // size and an Integer mode. A size passed as an Integer, for example 5, fails the
            // instanceof Long test here and again in executeAndSpecialize, which then throws.
            int state = state_0_;
            if ((state & 0b11) != 0 /* is-active doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy) || doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */ &&
                            size instanceof Long) {
                long sizeLong_ = (long) size;
                if (modeObj instanceof Integer) {
                    int modeInt = (int) modeObj;
                    // Every cached child is null-checked before use because another thread may
                    // have set the bit while a child is still unpublished; a null child falls
                    // through to respecialization instead of failing.
                    if ((state & 0b1) != 0 /* is-active doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */) {
                        InteropLibrary ptrLibrary = this.ptrLib;
                        if (ptrLibrary != null) {
                            TruffleString.FromNativePointerNode fromNativePointerNode = this.native_fromNativePointerNode_;
                            if (fromNativePointerNode != null) {
                                TruffleString.SwitchEncodingNode switchEncodingNode = this.switchEncodingNode;
                                if (switchEncodingNode != null) {
                                    PythonObjectFactory factory = this.factory;
                                    if (factory != null) {
                                        // The isPointer guard is evaluated on every call, so a
                                        // node that specialized on a pointer still rejects a
                                        // managed object here and tries the doManaged branch next.
                                        if (ptrLibrary.isPointer(object)) {
                                            Node inliningTarget = this;
                                            return PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUTF.doNative(object, sizeLong_, modeInt, inliningTarget, ptrLibrary, fromNativePointerNode, switchEncodingNode, factory, INLINED_RAISE_NODE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached when doNative is inactive or its guard failed. This branch reads the
                    // same shared ptrLib, switchEncodingNode and factory children as doNative.
                    if ((state & 0b10) != 0 /* is-active doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */) {
                        InteropLibrary ptrLibrary = this.ptrLib;
                        if (ptrLibrary != null) {
                            TruffleString.FromByteArrayNode fromByteArrayNode = this.managed_fromByteArrayNode_;
                            if (fromByteArrayNode != null) {
                                TruffleString.SwitchEncodingNode switchEncodingNode = this.switchEncodingNode;
                                if (switchEncodingNode != null) {
                                    PythonObjectFactory factory = this.factory;
                                    if (factory != null) {
                                        // The inverse of the doNative guard, so for any one object
                                        // at most one of the two branches can match.
                                        if (!(ptrLibrary.isPointer(object))) {
                                            Node inliningTarget = this;
                                            return PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUTF.doManaged(object, sizeLong_, modeInt, inliningTarget, ptrLibrary, INLINED_MANAGED_GET_BYTE_ARRAY_NODE_, fromByteArrayNode, switchEncodingNode, factory, INLINED_RAISE_NODE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any miss lands here, including a missing cache or an active specialization whose
            // guard failed. The compiled code is invalidated before the slow path mutates state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object, size, modeObj);
        }

        /**
         * Slow path. It tries doNative first, then doManaged. For the first matching one it
         * creates or reuses caches, sets that specialization's bit and calls it directly with the
         * fresh locals rather than rereading fields.
         */
        private Object executeAndSpecialize(Object object, Object size, Object modeObj) {
            int state = state_0_;
            if (size instanceof Long) {
                long sizeLong_ = (long) size;
                if (modeObj instanceof Integer) {
                    int modeInt = (int) modeObj;
                    {
                        // Stays null unless the guard below matches; the specialization then
                        // receives this node as the owner of the inlined raise and byte-array
                        // state.
                        Node inliningTarget = null;
                        InteropLibrary ptrLibrary__ = this.ptrLib;
                        if (ptrLibrary__ == null) {
                            // ptrLib is created before the guard because the guard itself needs
                            // it, but it is stored to the field only once the guard matches.
                            ptrLibrary__ = this.insert((PythonCextUnicodeBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(1)));
                            if (ptrLibrary__ == null) {
                                // Null is reserved to mean uninitialized for shared caches, so a
                                // null from the initializer is rejected rather than stored.
                                throw new IllegalStateException("Specialization 'doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'ptrLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (ptrLibrary__.isPointer(object)) {
                            inliningTarget = this;
                            // shared caches are only stored if no other specialization has set them yet
                            if (this.ptrLib == null) {
                                // The fence makes the inserted library's own fields visible to
                                // other threads before the reference that fast-path readers load
                                // without locking.
                                VarHandle.storeStoreFence();
                                this.ptrLib = ptrLibrary__;
                            }
                            // A new conversion node replaces any earlier one each time doNative
                            // specializes, because this cache is not shared with doManaged.
                            TruffleString.FromNativePointerNode fromNativePointerNode__ = this.insert(TruffleString.FromNativePointerNode.create());
                            Objects.requireNonNull(fromNativePointerNode__, "Specialization 'doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'fromNativePointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns \'null\'.");
                            VarHandle.storeStoreFence();
                            this.native_fromNativePointerNode_ = fromNativePointerNode__;
                            // switchEncodingNode and factory follow the shared-cache pattern: an
                            // existing instance set by doManaged is reused, and a new one is
                            // published only into a still-null field.
                            TruffleString.SwitchEncodingNode switchEncodingNode__ = this.switchEncodingNode;
                            if (switchEncodingNode__ == null) {
                                switchEncodingNode__ = this.insert((TruffleString.SwitchEncodingNode.create()));
                                if (switchEncodingNode__ == null) {
                                    throw new IllegalStateException("Specialization 'doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'switchEncodingNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.switchEncodingNode == null) {
                                VarHandle.storeStoreFence();
                                this.switchEncodingNode = switchEncodingNode__;
                            }
                            PythonObjectFactory factory__ = this.factory;
                            if (factory__ == null) {
                                factory__ = this.insert((PythonObjectFactory.create()));
                                if (factory__ == null) {
                                    throw new IllegalStateException("Specialization 'doNative(Object, long, int, Node, InteropLibrary, FromNativePointerNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.factory == null) {
                                VarHandle.storeStoreFence();
                                this.factory = factory__;
                            }
                            // The bit is written only after every cache field it relies on has
                            // been stored. The OR keeps bits already set by doManaged or by the
                            // inlined nodes.
                            state = state | 0b1;
                            state_0_ = state;
                            return PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUTF.doNative(object, sizeLong_, modeInt, inliningTarget, ptrLibrary__, fromNativePointerNode__, switchEncodingNode__, factory__, INLINED_RAISE_NODE);
                        }
                    }
                    {
                        // Reached when the object is not a pointer. This block repeats the
                        // shared-cache setup for doManaged, reusing ptrLib if doNative already
                        // stored it.
                        Node inliningTarget_ = null;
                        InteropLibrary ptrLibrary__ = this.ptrLib;
                        if (ptrLibrary__ == null) {
                            ptrLibrary__ = this.insert((PythonCextUnicodeBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(1)));
                            if (ptrLibrary__ == null) {
                                throw new IllegalStateException("Specialization 'doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'ptrLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (!(ptrLibrary__.isPointer(object))) {
                            inliningTarget_ = this;
                            if (this.ptrLib == null) {
                                VarHandle.storeStoreFence();
                                this.ptrLib = ptrLibrary__;
                            }
                            // This cache is private to doManaged and is replaced on each doManaged
                            // specialization.
                            TruffleString.FromByteArrayNode fromByteArrayNode__ = this.insert(TruffleString.FromByteArrayNode.create());
                            Objects.requireNonNull(fromByteArrayNode__, "Specialization 'doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns \'null\'.");
                            VarHandle.storeStoreFence();
                            this.managed_fromByteArrayNode_ = fromByteArrayNode__;
                            TruffleString.SwitchEncodingNode switchEncodingNode__ = this.switchEncodingNode;
                            if (switchEncodingNode__ == null) {
                                switchEncodingNode__ = this.insert((TruffleString.SwitchEncodingNode.create()));
                                if (switchEncodingNode__ == null) {
                                    throw new IllegalStateException("Specialization 'doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'switchEncodingNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.switchEncodingNode == null) {
                                VarHandle.storeStoreFence();
                                this.switchEncodingNode = switchEncodingNode__;
                            }
                            PythonObjectFactory factory__ = this.factory;
                            if (factory__ == null) {
                                factory__ = this.insert((PythonObjectFactory.create()));
                                if (factory__ == null) {
                                    throw new IllegalStateException("Specialization 'doManaged(Object, long, int, Node, InteropLibrary, GetByteArrayNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.factory == null) {
                                VarHandle.storeStoreFence();
                                this.factory = factory__;
                            }
                            // Example: with doNative already active (state 0b1), this yields 0b11,
                            // after which getCost reports POLYMORPHIC.
                            state = state | 0b10;
                            state_0_ = state;
                            return PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUTF.doManaged(object, sizeLong_, modeInt, inliningTarget_, ptrLibrary__, INLINED_MANAGED_GET_BYTE_ARRAY_NODE_, fromByteArrayNode__, switchEncodingNode__, factory__, INLINED_RAISE_NODE);
                        }
                    }
                }
            }
            // Reached only when size is not a Long or modeObj is not an Integer. The null node
            // array means no child nodes produced these arguments.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, object, size, modeObj);
        }

        /**
         * Only bits 0 and 1 are counted, so inlined-node bits do not affect the result. (state &
         * mask) - 1 clears the lowest specialization bit. For example, state 0b101 gives mask 1,
         * then 0, so MONOMORPHIC; state 0b11 gives 0b11 & 0b10, which is non-zero, so POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if ((state & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Returns a fresh node with state 0, so the first execute goes through
         * executeAndSpecialize.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffleUnicode_FromUTF create() {
            return new PyTruffleUnicode_FromUTFNodeGen();
        }

    }

    /**
     * Maps a C string argument to a PString through run(). A TruffleString path needs a cached
     * object factory, while a PString path needs no cache.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_FromString.class)
    static final class PyUnicode_FromStringNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_FromString {

        /**
         * Bit 0 is the TruffleString path and bit 1 is the PString path; no other bits are used in
         * this node.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Owned only by the TruffleString specialization; null until that path first specializes.
         */
        @Node.Child private PythonObjectFactory run0_factory_;

        private PyUnicode_FromStringNodeGen() {
        }

        @Override
        public Object execute(Object __cstr) {
            int state = state_0_;
            // A zero state skips both checks and goes straight to specialization on the first
            // call.
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active run(TruffleString, PythonObjectFactory) */ && __cstr instanceof TruffleString) {
                    TruffleString ___cstrTruffleString = (TruffleString) __cstr;
                    PythonObjectFactory factory = this.run0_factory_;
                    // Guards against a set bit whose factory is not yet visible; in that case the
                    // call falls through to the slow path.
                    if (factory != null) {
                        return run(___cstrTruffleString, factory);
                    }
                }
                // A PString argument needs no cached state, so only the bit and the type test gate
                // this path.
                if ((state & 0b10) != 0 /* is-active run(PString) */ && __cstr instanceof PString) {
                    PString ___cstrPString = (PString) __cstr;
                    return run(___cstrPString);
                }
            }
            // Reached for an inactive matching type or any other argument type. The compiled code
            // is invalidated before state changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(__cstr);
        }

        /**
         * Checks TruffleString first, then PString, and sets the matching bit. Any other type,
         * including null, throws UnsupportedSpecializationException.
         */
        private PString executeAndSpecialize(Object __cstr) {
            int state = state_0_;
            if (__cstr instanceof TruffleString) {
                TruffleString ___cstrTruffleString = (TruffleString) __cstr;
                // The factory is inserted unconditionally because no other specialization shares
                // it; the field is published after a fence and before the bit is set.
                PythonObjectFactory factory = this.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory, "Specialization 'run(TruffleString, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns \'null\'.");
                VarHandle.storeStoreFence();
                this.run0_factory_ = factory;
                state = state | 0b1;
                state_0_ = state;
                return run(___cstrTruffleString, factory);
            }
            if (__cstr instanceof PString) {
                PString ___cstrPString = (PString) __cstr;
                // The OR preserves bit 0 if the TruffleString path was already active.
                state = state | 0b10;
                state_0_ = state;
                return run(___cstrPString);
            }
            // The single null entry corresponds to the one argument, which was not produced by a
            // child node.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, __cstr);
        }

        /**
         * state & (state - 1) clears the lowest set bit. For example, 0b10 gives 0b10 & 0b01 = 0,
         * so MONOMORPHIC, while 0b11 gives 0b10, so POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Each call returns a new uninitialized node with state 0.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_FromString create() {
            return new PyUnicode_FromStringNodeGen();
        }

    }

    /**
     * Same dispatch shape as the from-string node for the file-system-default decode entry point.
     * A TruffleString argument goes through run with a cached factory, and a PString argument goes
     * through run alone.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_DecodeFSDefault.class)
    static final class PyUnicode_DecodeFSDefaultNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_DecodeFSDefault {

        /**
         * Bit 0 marks the TruffleString path and bit 1 the PString path.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Created only on the first TruffleString specialization and reused after that.
         */
        @Node.Child private PythonObjectFactory run0_factory_;

        private PyUnicode_DecodeFSDefaultNodeGen() {
        }

        @Override
        public Object execute(Object arg0) {
            int state = state_0_;
            // A zero state goes straight to specialization.
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active run(TruffleString, PythonObjectFactory) */ && arg0 instanceof TruffleString) {
                    TruffleString ___cStrTruffleString = (TruffleString) arg0;
                    PythonObjectFactory factory = this.run0_factory_;
                    // A set bit with an unpublished factory falls through to respecialization
                    // instead of calling run with null.
                    if (factory != null) {
                        return run(___cStrTruffleString, factory);
                    }
                }
                // No cache is needed here; only the bit and the runtime type decide the path.
                if ((state & 0b10) != 0 /* is-active run(PString) */ && arg0 instanceof PString) {
                    PString ___cStrPString = (PString) arg0;
                    return run(___cStrPString);
                }
            }
            // The compiled code is invalidated before executeAndSpecialize changes state_0_.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0);
        }

        /**
         * Tries TruffleString first and then PString, and activates whichever matches. A null or
         * any other argument type ends in UnsupportedSpecializationException.
         */
        private PString executeAndSpecialize(Object arg0) {
            int state = state_0_;
            if (arg0 instanceof TruffleString) {
                TruffleString ___cStrTruffleString = (TruffleString) arg0;
                // Inserted as a child so the factory is adopted into this node's tree; a null
                // result is rejected because null marks the uninitialized cache.
                PythonObjectFactory factory = this.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory, "Specialization 'run(TruffleString, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns \'null\'.");
                VarHandle.storeStoreFence();
                this.run0_factory_ = factory;
                state = state | 0b1;
                state_0_ = state;
                return run(___cStrTruffleString, factory);
            }
            if (arg0 instanceof PString) {
                PString ___cStrPString = (PString) arg0;
                // Setting bit 1 keeps bit 0, so a node that has seen both argument types becomes
                // polymorphic.
                state = state | 0b10;
                state_0_ = state;
                return run(___cStrPString);
            }
            // Thrown with the one unmatched argument and a single null node slot.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
        }

        /**
         * Reports UNINITIALIZED for 0, MONOMORPHIC when exactly one of the two bits is set, and
         * POLYMORPHIC when both are set.
         */
        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Each call returns a fresh node with no active specialization.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_DecodeFSDefault create() {
            return new PyUnicode_DecodeFSDefaultNodeGen();
        }

    }
}
