/*
 * Supplies the executable Truffle nodes behind the C-API slot accessors declared in
 * PythonCextSlotBuiltins, one final nested class per accessor, each built only through its static
 * create() because every constructor is private. Each node's execute checks the argument against
 * the Java type its accessor accepts and forwards to that accessor's get, set or do method,
 * passing cached child nodes or inlined helper nodes. Nodes with cached children keep a
 * compilation-final int state: the first call runs executeAndSpecialize, which inserts the
 * children, fences and then sets a state bit, so later calls take the fast path. Inlined helpers
 * have no node of their own; they store their bits in sub-ranges of the owner's state int and
 * their children in the owner's named fields. Any argument that matches no guard ends in
 * UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.bytes.PByteArray;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.frame.FrameBuiltins;
import com.oracle.graal.python.builtins.objects.frame.FrameBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.frame.PFrame;
import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptor;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.builtins.objects.method.PDecoratedMethod;
import com.oracle.graal.python.builtins.objects.method.PMethod;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.object.PythonBuiltinObject;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.set.PBaseSet;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.lib.PyObjectSetAttr;
import com.oracle.graal.python.lib.PyObjectSetAttrNodeGen;
import com.oracle.graal.python.nodes.HiddenAttr;
import com.oracle.graal.python.nodes.HiddenAttrFactory;
import com.oracle.graal.python.nodes.SpecialAttributeNames;
import com.oracle.graal.python.nodes.attributes.GetFixedAttributeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextSlotBuiltins.class)
public final class PythonCextSlotBuiltinsFactory {

    /**
     * Accessor node with no cached state: the only work besides the delegated call is the
     * PSequence type check, so every instance behaves the same from its first call on.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PSequence_ob_item.class)
    static final class GraalPyPrivate_Get_PSequence_ob_itemNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PSequence_ob_item {

        private GraalPyPrivate_Get_PSequence_ob_itemNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Only PSequence receivers reach the accessor; any other object, including null, fails
            // this instanceof test and falls through to the exception below.
            if (arg0Value instanceof PSequence) {
                PSequence arg0Value_ = (PSequence) arg0Value;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PSequence_ob_item.get(arg0Value_);
            }
            // Invalidating before the throw makes compiled code that reached this point drop back
            // to the interpreter, so the unsupported case is not kept as a compiled path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        /**
         * Static factory used by whoever installs this builtin; each call returns a new node, so
         * nodes are never shared between parents.
         */
        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PSequence_ob_item create() {
            return new GraalPyPrivate_Get_PSequence_ob_itemNodeGen();
        }
    }

    /**
     * Length accessor that needs one cached StringLenNode child; the child is created lazily on
     * the first execution rather than at construction, which keeps unused nodes cheap.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_length.class)
    static final class GraalPyPrivate_Get_PyASCIIObject_lengthNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_length {

        /**
         * Bit 0 records that stringLenNode_ has been inserted; the field is compilation-final, so
         * compiled code treats its current value as a constant and deoptimizes when it changes.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Adopted child used to compute the length; it stays null until executeAndSpecialize runs
         * for the first time.
         */
        @Node.Child private StringNodes.StringLenNode stringLenNode_;

        private GraalPyPrivate_Get_PyASCIIObject_lengthNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Fast path: the state is read once into a local so that both checks below see the
            // same value even if another thread specializes concurrently.
            int state_0 = this.state_0_;
            if (state_0 != 0) {
                // The child is null-checked as well as the state bit, so a state that is set while
                // the child is not yet visible still drops safely to the slow path instead of
                // passing null.
                StringNodes.StringLenNode stringLenNode__ = this.stringLenNode_;
                if (stringLenNode__ != null) {
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_length.get(arg0Value, stringLenNode__);
                }
            }
            // Reaching here means the node is unspecialized; control leaves compiled code before
            // the node tree is modified.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Slow path with no type guard: any argument, of any type, causes the child to be created
         * and is then handed to the accessor together with it.
         */
        private long executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            // insert adopts the new node as a child of this node, which is what lets Truffle find
            // its parent and include it in this node's compilation unit.
            StringNodes.StringLenNode stringLenNode__ = (StringNodes.StringLenNode) super.insert((StringNodesFactory.StringLenNodeGen.create()));
            // The cache is declared never-default, so a null child would be a contract break;
            // failing here keeps a null from ever being published into the field.
            Objects.requireNonNull(stringLenNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                            + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // The store-store fence orders the child's initialization before the field write, so a
            // thread that sees the non-null field also sees a fully built node.
            VarHandle.storeStoreFence();
            this.stringLenNode_ = stringLenNode__;
            // The state bit is published only after the child field, which is the ordering the
            // fast path relies on when it tests both.
            state_0 = state_0 | 0b1;
            this.state_0_ = state_0;
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_length.get(arg0Value, stringLenNode__);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_length create() {
            return new GraalPyPrivate_Get_PyASCIIObject_lengthNodeGen();
        }
    }

    /**
     * ASCII-state accessor for PString receivers that combines one cached GetCodeRangeNode with
     * two helpers inlined into this node's own state and fields.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_ascii.class)
    static final class GraalPyPrivate_Get_PyASCIIObject_state_asciiNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_ascii {

        /**
         * Handle onto state_0_ through which the inlined helpers below read and write their bit
         * ranges; every subUpdater of this handle addresses the same int.
         */
        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PyASCIIObject_state_ascii_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The condition profile owns bits 1 and 2 of state_0_ (offset 1, width 2), leaving bit 0
         * free as this node's own specialization flag.
         */
        private static final InlinedConditionProfile INLINED_STORAGE_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                        GraalPyPrivate_Get_PyASCIIObject_state_asciiNodeGen.STATE_0_GraalPyPrivate_Get_PyASCIIObject_state_ascii_UPDATER.subUpdater(1, 2)));
        /**
         * The hidden-attribute read helper owns bit 3 (offset 3, width 1) and stores its single
         * child in readAttrNode__field1_, located by name through the lookup.
         */
        private static final HiddenAttr.ReadNode INLINED_READ_ATTR_NODE_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class,
                        GraalPyPrivate_Get_PyASCIIObject_state_asciiNodeGen.STATE_0_GraalPyPrivate_Get_PyASCIIObject_state_ascii_UPDATER.subUpdater(3, 1),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readAttrNode__field1_", Node.class)));

        /**
         * Layout of this int: bit 0 is the get specialization, bits 1 to 2 the profile, bit 3 the
         * read helper, so the three owners never overlap.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Child slot owned by the inlined read helper; it is written only through the
         * ReferenceField set up above, never directly by this class.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node readAttrNode__field1_;
        /**
         * Cached code-range child created on the first PString call and reused for every later
         * call.
         */
        @Node.Child private TruffleString.GetCodeRangeNode getCodeRangeNode_;

        private GraalPyPrivate_Get_PyASCIIObject_state_asciiNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            // Only bit 0 is tested here because bits 1 to 3 belong to the inlined helpers and may
            // be set independently.
            if ((state_0 & 0b1) != 0 /* is-active get(PString, Node, InlinedConditionProfile, HiddenAttr.ReadNode, GetCodeRangeNode) */) {
                if (arg0Value instanceof PString) {
                    PString arg0Value_ = (PString) arg0Value;
                    TruffleString.GetCodeRangeNode getCodeRangeNode__ = this.getCodeRangeNode_;
                    if (getCodeRangeNode__ != null) {
                        // Inlined helpers need a node to resolve their fields against; this node
                        // itself is that target because the helpers' state and children live in
                        // it.
                        Node inliningTarget__ = this;
                        return get(arg0Value_, inliningTarget__, INLINED_STORAGE_PROFILE_, INLINED_READ_ATTR_NODE_, getCodeRangeNode__);
                    }
                }
            }
            // Either the specialization is not yet active, the argument is not a PString, or the
            // child is missing; in all three cases the slow path decides.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Slow path that activates the single PString specialization; any non-PString argument,
         * even after activation, reaches the throw at the end.
         */
        private int executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            // Starts as null and is set only inside the PString branch, so the helpers always
            // receive this node as their target when they run.
            Node inliningTarget__ = null;
            if (arg0Value instanceof PString) {
                PString arg0Value_ = (PString) arg0Value;
                inliningTarget__ = this;
                // A new GetCodeRangeNode is inserted even if one exists from an earlier call,
                // since this path runs only when the fast path could not use the cached child.
                TruffleString.GetCodeRangeNode getCodeRangeNode__ = (TruffleString.GetCodeRangeNode) super.insert((TruffleString.GetCodeRangeNode.create()));
                Objects.requireNonNull(getCodeRangeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.getCodeRangeNode_ = getCodeRangeNode__;
                // Setting bit 0 keeps the helper bits 1 to 3 intact because the new value is ORed
                // into the state read at the top of this method.
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return get(arg0Value_, inliningTarget__, INLINED_STORAGE_PROFILE_, INLINED_READ_ATTR_NODE_, getCodeRangeNode__);
            }
            // No invalidation is needed before this throw because the caller already left compiled
            // code before calling this method.
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_ascii create() {
            return new GraalPyPrivate_Get_PyASCIIObject_state_asciiNodeGen();
        }
    }

    /**
     * Compact-state accessor that forwards every argument unchanged, with no type guard and no
     * cached state, so it never throws UnsupportedSpecializationException itself.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_compact.class)
    static final class GraalPyPrivate_Get_PyASCIIObject_state_compactNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_compact {

        private GraalPyPrivate_Get_PyASCIIObject_state_compactNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Any object, including null, is passed through; what happens for unexpected types is
            // decided by the accessor's get.
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_compact.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_compact create() {
            return new GraalPyPrivate_Get_PyASCIIObject_state_compactNodeGen();
        }
    }

    /**
     * Interned-state accessor that uses only an inlined IsInternedStringNode, so there is no
     * cached child and no activation bit to test.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_interned.class)
    static final class GraalPyPrivate_Get_PyASCIIObject_state_internedNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_interned {

        /**
         * State handle for the inlined helper; it is the only user of state_0_ in this class.
         */
        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PyASCIIObject_state_interned_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The helper owns bits 0 and 1 of state_0_ (offset 0, width 2) and needs no child fields,
         * so only the state handle is passed to its target.
         */
        private static final StringNodes.IsInternedStringNode INLINED_IS_INTERNED_STRING_NODE_ = StringNodesFactory.IsInternedStringNodeGen.inline(InlineSupport.InlineTarget.create(StringNodes.IsInternedStringNode.class,
                        GraalPyPrivate_Get_PyASCIIObject_state_internedNodeGen.STATE_0_GraalPyPrivate_Get_PyASCIIObject_state_interned_UPDATER.subUpdater(0, 2)));

        /**
         * Holds nothing but the inlined helper's two bits; this class never sets a bit here
         * itself.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        private GraalPyPrivate_Get_PyASCIIObject_state_internedNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // With no specialization bit to check, the PString guard alone decides between the
            // call and the failure path.
            if (arg0Value instanceof PString) {
                PString arg0Value_ = (PString) arg0Value;
                Node inliningTarget__ = this;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_interned.get(arg0Value_, inliningTarget__, INLINED_IS_INTERNED_STRING_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Non-PString arguments always fail; there is no slow path because nothing needs to be
            // cached.
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_interned create() {
            return new GraalPyPrivate_Get_PyASCIIObject_state_internedNodeGen();
        }
    }

    /**
     * Kind accessor laid out exactly like the ASCII-state node: bit 0 for the specialization, bits
     * 1 to 2 for the inlined profile, bit 3 for the inlined read helper.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_kind.class)
    static final class GraalPyPrivate_Get_PyASCIIObject_state_kindNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_kind {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PyASCIIObject_state_kind_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * Profile helper at offset 1, width 2, so it never touches bit 0, which this class uses as
         * its activation flag.
         */
        private static final InlinedConditionProfile INLINED_STORAGE_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                        GraalPyPrivate_Get_PyASCIIObject_state_kindNodeGen.STATE_0_GraalPyPrivate_Get_PyASCIIObject_state_kind_UPDATER.subUpdater(1, 2)));
        /**
         * Read helper at offset 3, width 1, with its child stored in readAttrNode__field1_.
         */
        private static final HiddenAttr.ReadNode INLINED_READ_ATTR_NODE_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class,
                        GraalPyPrivate_Get_PyASCIIObject_state_kindNodeGen.STATE_0_GraalPyPrivate_Get_PyASCIIObject_state_kind_UPDATER.subUpdater(3, 1),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readAttrNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node readAttrNode__field1_;
        @Node.Child private TruffleString.GetCodeRangeNode getCodeRangeNode_;

        private GraalPyPrivate_Get_PyASCIIObject_state_kindNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            // As in the ASCII-state node, only bit 0 is tested; helper bits may be set while bit 0
            // is clear and must not be read as activation.
            if ((state_0 & 0b1) != 0 /* is-active get(PString, Node, InlinedConditionProfile, HiddenAttr.ReadNode, GetCodeRangeNode) */) {
                if (arg0Value instanceof PString) {
                    PString arg0Value_ = (PString) arg0Value;
                    // A null child means specialization has not completed, so the call must not go
                    // ahead even when bit 0 and the type check pass.
                    TruffleString.GetCodeRangeNode getCodeRangeNode__ = this.getCodeRangeNode_;
                    if (getCodeRangeNode__ != null) {
                        Node inliningTarget__ = this;
                        return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_kind.get(arg0Value_, inliningTarget__, INLINED_STORAGE_PROFILE_, INLINED_READ_ATTR_NODE_, getCodeRangeNode__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Creates and publishes the code-range child on the first PString call, then delegates
         * with the same helper instances the fast path uses.
         */
        private int executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            if (arg0Value instanceof PString) {
                PString arg0Value_ = (PString) arg0Value;
                inliningTarget__ = this;
                TruffleString.GetCodeRangeNode getCodeRangeNode__ = (TruffleString.GetCodeRangeNode) super.insert((TruffleString.GetCodeRangeNode.create()));
                Objects.requireNonNull(getCodeRangeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The fence guarantees the inserted child is fully visible before the field that
                // the fast path reads.
                VarHandle.storeStoreFence();
                this.getCodeRangeNode_ = getCodeRangeNode__;
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_kind.get(arg0Value_, inliningTarget__, INLINED_STORAGE_PROFILE_, INLINED_READ_ATTR_NODE_, getCodeRangeNode__);
            }
            // A non-PString argument ends here whether or not the specialization was already
            // active.
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_kind create() {
            return new GraalPyPrivate_Get_PyASCIIObject_state_kindNodeGen();
        }
    }

    /**
     * Ready-state accessor that forwards its argument unconditionally; it has no state, children
     * or type guard.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_ready.class)
    static final class GraalPyPrivate_Get_PyASCIIObject_state_readyNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_ready {

        private GraalPyPrivate_Get_PyASCIIObject_state_readyNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_ready.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyASCIIObject_state_ready create() {
            return new GraalPyPrivate_Get_PyASCIIObject_state_readyNodeGen();
        }
    }

    /**
     * Accessor for PBuiltinMethod receivers only; it has no cached children and no state bits.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCMethodObject_mm_class.class)
    static final class GraalPyPrivate_Get_PyCMethodObject_mm_classNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCMethodObject_mm_class {

        private GraalPyPrivate_Get_PyCMethodObject_mm_classNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Every non-PBuiltinMethod argument, including PMethod, is rejected, unlike the m_self
            // and im_ accessors, which also accept PMethod.
            if (arg0Value instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCMethodObject_mm_class.get(arg0Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCMethodObject_mm_class create() {
            return new GraalPyPrivate_Get_PyCMethodObject_mm_classNodeGen();
        }
    }

    /**
     * Reads through one inlined HiddenAttr.ReadNode for any PythonBuiltinObject receiver.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_ml.class)
    static final class GraalPyPrivate_Get_PyCFunctionObject_m_mlNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_ml {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PyCFunctionObject_m_ml_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The read helper takes bit 0 of state_0_ (offset 0, width 1) and one child slot,
         * readNode__field1_.
         */
        private static final HiddenAttr.ReadNode INLINED_READ_NODE_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class,
                        GraalPyPrivate_Get_PyCFunctionObject_m_mlNodeGen.STATE_0_GraalPyPrivate_Get_PyCFunctionObject_m_ml_UPDATER.subUpdater(0, 1),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readNode__field1_", Node.class)));

        /**
         * State int used solely by the inlined read helper.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node readNode__field1_;

        private GraalPyPrivate_Get_PyCFunctionObject_m_mlNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // The PythonBuiltinObject guard is the only precondition checked here; further checks,
            // if any, are left to the accessor.
            if (arg0Value instanceof PythonBuiltinObject) {
                PythonBuiltinObject arg0Value_ = (PythonBuiltinObject) arg0Value;
                Node inliningTarget__ = this;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_ml.get(arg0Value_, inliningTarget__, INLINED_READ_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_ml create() {
            return new GraalPyPrivate_Get_PyCFunctionObject_m_mlNodeGen();
        }
    }

    /**
     * Setter counterpart that writes through an inlined HiddenAttr.WriteNode; the value argument
     * is passed on with no type check.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Set_PyCFunctionObject_m_ml.class)
    static final class GraalPyPrivate_Set_PyCFunctionObject_m_mlNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Set_PyCFunctionObject_m_ml {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Set_PyCFunctionObject_m_ml_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The write helper needs two state bits (offset 0, width 2) and two child slots, so it
         * keeps both of its children in fields of this node.
         */
        private static final HiddenAttr.WriteNode INLINED_WRITE_NODE_ = HiddenAttrFactory.WriteNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.WriteNode.class,
                        GraalPyPrivate_Set_PyCFunctionObject_m_mlNodeGen.STATE_0_GraalPyPrivate_Set_PyCFunctionObject_m_ml_UPDATER.subUpdater(0, 2),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "writeNode__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "writeNode__field2_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * First child slot for the inlined write helper.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node writeNode__field1_;
        /**
         * Second child slot for the inlined write helper.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node writeNode__field2_;

        private GraalPyPrivate_Set_PyCFunctionObject_m_mlNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value, Object arg1Value) {
            if (arg0Value instanceof PythonBuiltinObject) {
                PythonBuiltinObject arg0Value_ = (PythonBuiltinObject) arg0Value;
                Node inliningTarget__ = this;
                return PythonCextSlotBuiltins.GraalPyPrivate_Set_PyCFunctionObject_m_ml.get(arg0Value_, arg1Value, inliningTarget__, INLINED_WRITE_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Both arguments are reported in the exception so that the failure names the receiver
            // and the value that was to be stored.
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value, arg1Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Set_PyCFunctionObject_m_ml create() {
            return new GraalPyPrivate_Set_PyCFunctionObject_m_mlNodeGen();
        }
    }

    /**
     * Module getter that hands any argument to the inherited get together with an inlined
     * PyObjectLookupAttr, so no type guard or specialization happens here.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_module.class)
    static final class GraalPyPrivate_Get_PyCFunctionObject_m_moduleNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_module {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PyCFunctionObject_m_module_UPDATER = InlineSupport.StateField.create(
                        MethodHandles.lookup(), "state_0_");
        /**
         * The inlined attribute lookup needs 18 state bits (offset 0, width 18) and ten child
         * slots; all of them live in this node, so their names must match the fields declared
         * below.
         */
        private static final PyObjectLookupAttr INLINED_LOOKUP_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class,
                        GraalPyPrivate_Get_PyCFunctionObject_m_moduleNodeGen.STATE_0_GraalPyPrivate_Get_PyCFunctionObject_m_module_UPDATER.subUpdater(0, 18),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field3_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field4_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field5_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field6_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field7_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field8_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field9_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field10_", Node.class)));

        /**
         * Holds only the lookup helper's 18 bits; the remaining high bits of the int are unused by
         * this class.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookup__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookup__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookup__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookup__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookup__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookup__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookup__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookup__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookup__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookup__field10_;

        private GraalPyPrivate_Get_PyCFunctionObject_m_moduleNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // This node is the target through which the inlined lookup finds its ten child fields.
            Node inliningTarget__ = this;
            return get(arg0Value, inliningTarget__, INLINED_LOOKUP_);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_module create() {
            return new GraalPyPrivate_Get_PyCFunctionObject_m_moduleNodeGen();
        }
    }

    /**
     * Module setter that forwards receiver and value to the inherited set together with an inlined
     * PyObjectSetAttr, so every argument pair is accepted here.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Set_PyCFunctionObject_m_module.class)
    static final class GraalPyPrivate_Set_PyCFunctionObject_m_moduleNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Set_PyCFunctionObject_m_module {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Set_PyCFunctionObject_m_module_UPDATER = InlineSupport.StateField.create(
                        MethodHandles.lookup(), "state_0_");
        /**
         * A second state int is needed because the inlined setattr helper needs more bits than a
         * single int holds.
         */
        private static final InlineSupport.StateField STATE_1_GraalPyPrivate_Set_PyCFunctionObject_m_module_UPDATER = InlineSupport.StateField.create(
                        MethodHandles.lookup(), "state_1_");
        /**
         * The helper's bits are split into 24 bits in state_0_ and 14 in state_1_, 38 in total,
         * which exceeds the 32 bits of one int; the slot list then supplies its eleven reference
         * fields in order.
         */
        private static final PyObjectSetAttr INLINED_SETATTR_ = PyObjectSetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSetAttr.class,
                        GraalPyPrivate_Set_PyCFunctionObject_m_moduleNodeGen.STATE_0_GraalPyPrivate_Set_PyCFunctionObject_m_module_UPDATER.subUpdater(0, 24),
                        GraalPyPrivate_Set_PyCFunctionObject_m_moduleNodeGen.STATE_1_GraalPyPrivate_Set_PyCFunctionObject_m_module_UPDATER.subUpdater(0, 14),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field3_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field4_", Object.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field5_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field6_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field7_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field8_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field9_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field10_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field11_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setattr__field12_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Carries the 14 bits of the setattr helper that do not fit into state_0_.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setattr__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setattr__field3_;
        /**
         * Unlike the other slots this one holds a plain Object rather than an adopted Node, so it
         * is compilation-final instead of a child and is not part of the node tree.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object setattr__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setattr__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setattr__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setattr__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setattr__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setattr__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setattr__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setattr__field11_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setattr__field12_;

        private GraalPyPrivate_Set_PyCFunctionObject_m_moduleNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value, Object arg1Value) {
            Node inliningTarget__ = this;
            // Delegates unconditionally; arguments of any type reach the accessor's set.
            return set(arg0Value, arg1Value, inliningTarget__, INLINED_SETATTR_);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Set_PyCFunctionObject_m_module create() {
            return new GraalPyPrivate_Set_PyCFunctionObject_m_moduleNodeGen();
        }
    }

    /**
     * m_self accessor with two specializations, one for PBuiltinMethod and one for PMethod, each
     * tracked by its own state bit.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_self.class)
    static final class GraalPyPrivate_Get_PyCFunctionObject_m_selfNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_self {

        /**
         * Bit 0 marks the PBuiltinMethod case as seen and bit 1 the PMethod case; after both kinds
         * have been passed, the state is 0b11.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private GraalPyPrivate_Get_PyCFunctionObject_m_selfNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            // A zero state means no case has been seen yet, so all guards are skipped and the slow
            // path runs.
            if (state_0 != 0 /* is-active */) {
                // A case is taken only if its bit is set, so compiled code contains only the
                // branches that have actually occurred.
                if ((state_0 & 0b1) != 0 /* is-active get(PBuiltinMethod) */ && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_self.get(arg0Value_);
                }
                // Checked after the PBuiltinMethod branch; an object passing both instanceof tests
                // would therefore always go to the first branch.
                if ((state_0 & 0b10) != 0 /* is-active get(PMethod) */ && arg0Value instanceof PMethod) {
                    PMethod arg0Value_1 = (PMethod) arg0Value;
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_self.get(arg0Value_1);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Activates whichever case matches first, so after the first call state_0_ has at most one
         * new bit; a later call of the other kind adds the second bit.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            if (arg0Value instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                // No child is created for either case, so setting the bit is all that activation
                // requires and no fence is needed.
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_self.get(arg0Value_);
            }
            if (arg0Value instanceof PMethod) {
                PMethod arg0Value_1 = (PMethod) arg0Value;
                state_0 = state_0 | 0b10;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_self.get(arg0Value_1);
            }
            // Objects that are neither PBuiltinMethod nor PMethod fail here, even once both bits
            // are set.
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_self create() {
            return new GraalPyPrivate_Get_PyCFunctionObject_m_selfNodeGen();
        }
    }

    /**
     * Forwards any argument to the weak-reference-list accessor without type checks or state.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_weakreflist.class)
    static final class GraalPyPrivate_Get_PyCFunctionObject_m_weakreflistNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_weakreflist {

        private GraalPyPrivate_Get_PyCFunctionObject_m_weakreflistNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_weakreflist.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_m_weakreflist create() {
            return new GraalPyPrivate_Get_PyCFunctionObject_m_weakreflistNodeGen();
        }
    }

    /**
     * Forwards any argument to the vectorcall accessor without type checks or state.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_vectorcall.class)
    static final class GraalPyPrivate_Get_PyCFunctionObject_vectorcallNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_vectorcall {

        private GraalPyPrivate_Get_PyCFunctionObject_vectorcallNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_vectorcall.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyCFunctionObject_vectorcall create() {
            return new GraalPyPrivate_Get_PyCFunctionObject_vectorcallNodeGen();
        }
    }

    /**
     * Accessor for PByteArray receivers that calls doObStart rather than a method named get; there
     * is nothing cached.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyByteArrayObject_ob_start.class)
    static final class GraalPyPrivate_Get_PyByteArrayObject_ob_startNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyByteArrayObject_ob_start {

        private GraalPyPrivate_Get_PyByteArrayObject_ob_startNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Only PByteArray passes; a bytes object or any other buffer type is rejected.
            if (arg0Value instanceof PByteArray) {
                PByteArray arg0Value_ = (PByteArray) arg0Value;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyByteArrayObject_ob_start.doObStart(arg0Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyByteArrayObject_ob_start create() {
            return new GraalPyPrivate_Get_PyByteArrayObject_ob_startNodeGen();
        }
    }

    /**
     * Getter for a PByteArray's exports value; the type check is the only guard and there is no
     * state.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyByteArrayObject_ob_exports.class)
    static final class GraalPyPrivate_Get_PyByteArrayObject_ob_exportsNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyByteArrayObject_ob_exports {

        private GraalPyPrivate_Get_PyByteArrayObject_ob_exportsNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            if (arg0Value instanceof PByteArray) {
                PByteArray arg0Value_ = (PByteArray) arg0Value;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyByteArrayObject_ob_exports.get(arg0Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyByteArrayObject_ob_exports create() {
            return new GraalPyPrivate_Get_PyByteArrayObject_ob_exportsNodeGen();
        }
    }

    /**
     * Setter for a PByteArray's exports value, taking the new value as the second argument.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Set_PyByteArrayObject_ob_exports.class)
    static final class GraalPyPrivate_Set_PyByteArrayObject_ob_exportsNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Set_PyByteArrayObject_ob_exports {

        private GraalPyPrivate_Set_PyByteArrayObject_ob_exportsNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value, Object arg1Value) {
            // Both arguments are guarded: the value must be a boxed Integer, so a Long or any
            // other number, even a small one, takes the failure path.
            if (arg0Value instanceof PByteArray && arg1Value instanceof Integer) {
                PByteArray arg0Value_ = (PByteArray) arg0Value;
                // The Integer is unboxed to int before the call, so the accessor receives a
                // primitive and never sees null for the value.
                int arg1Value_ = (int) (Integer) arg1Value;
                return PythonCextSlotBuiltins.GraalPyPrivate_Set_PyByteArrayObject_ob_exports.set(arg0Value_, arg1Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value, arg1Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Set_PyByteArrayObject_ob_exports create() {
            return new GraalPyPrivate_Set_PyByteArrayObject_ob_exportsNodeGen();
        }
    }

    /**
     * d_name accessor with two cases, PBuiltinFunction on bit 0 and GetSetDescriptor on bit 1,
     * each calling the matching overload of the accessor's get.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_name.class)
    static final class GraalPyPrivate_Get_PyDescrObject_d_nameNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_name {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private GraalPyPrivate_Get_PyDescrObject_d_nameNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            // Until a first call has set a bit, the state is zero and every call is routed to the
            // slow path.
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0 /* is-active get(PBuiltinFunction) */ && arg0Value instanceof PBuiltinFunction) {
                    PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_name.get(arg0Value_);
                }
                if ((state_0 & 0b10) != 0 /* is-active get(GetSetDescriptor) */ && arg0Value instanceof GetSetDescriptor) {
                    GetSetDescriptor arg0Value_1 = (GetSetDescriptor) arg0Value;
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_name.get(arg0Value_1);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Tests PBuiltinFunction first, then GetSetDescriptor, and sets the bit of the first case
         * that matches before delegating.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            if (arg0Value instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_name.get(arg0Value_);
            }
            if (arg0Value instanceof GetSetDescriptor) {
                GetSetDescriptor arg0Value_1 = (GetSetDescriptor) arg0Value;
                state_0 = state_0 | 0b10;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_name.get(arg0Value_1);
            }
            // Any other descriptor type, such as a method object, ends here.
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_name create() {
            return new GraalPyPrivate_Get_PyDescrObject_d_nameNodeGen();
        }
    }

    /**
     * d_type accessor with the same two cases and bits as d_name; the PBuiltinFunction case calls
     * the get visible in this node while the GetSetDescriptor case names the static accessor
     * method.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_type.class)
    static final class GraalPyPrivate_Get_PyDescrObject_d_typeNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_type {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private GraalPyPrivate_Get_PyDescrObject_d_typeNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0 /* is-active get(PBuiltinFunction) */ && arg0Value instanceof PBuiltinFunction) {
                    PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                    // Unqualified call, resolved against the methods this node inherits from its
                    // accessor.
                    return get(arg0Value_);
                }
                if ((state_0 & 0b10) != 0 /* is-active get(GetSetDescriptor) */ && arg0Value instanceof GetSetDescriptor) {
                    GetSetDescriptor arg0Value_1 = (GetSetDescriptor) arg0Value;
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_type.get(arg0Value_1);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Same activation order as d_name: PBuiltinFunction sets bit 0, GetSetDescriptor sets bit
         * 1, anything else is rejected.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            if (arg0Value instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return get(arg0Value_);
            }
            if (arg0Value instanceof GetSetDescriptor) {
                GetSetDescriptor arg0Value_1 = (GetSetDescriptor) arg0Value;
                state_0 = state_0 | 0b10;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_type.get(arg0Value_1);
            }
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyDescrObject_d_type create() {
            return new GraalPyPrivate_Get_PyDescrObject_d_typeNodeGen();
        }
    }

    /**
     * Line-number accessor for PFrame receivers that caches a FrameBuiltins.LinenoNode child on
     * first use.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyFrameObject_f_lineno.class)
    static final class GraalPyPrivate_Get_PyFrameObject_f_linenoNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyFrameObject_f_lineno {

        /**
         * Bit 0 records that linenoNode_ has been inserted.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private FrameBuiltins.LinenoNode linenoNode_;

        private GraalPyPrivate_Get_PyFrameObject_f_linenoNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            // Whole-state test: only bit 0 is ever set in this class, so non-zero means the cached
            // child should be present.
            if (state_0 != 0) {
                if (arg0Value instanceof PFrame) {
                    PFrame arg0Value_ = (PFrame) arg0Value;
                    FrameBuiltins.LinenoNode linenoNode__ = this.linenoNode_;
                    // The additional null check keeps a partly published specialization from
                    // reaching the accessor with no child.
                    if (linenoNode__ != null) {
                        return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyFrameObject_f_lineno.get(arg0Value_, linenoNode__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Inserts the LinenoNode only for PFrame arguments; any other argument throws without
         * changing the state.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            if (arg0Value instanceof PFrame) {
                PFrame arg0Value_ = (PFrame) arg0Value;
                // The child is created from the frame builtins' own factory and adopted here, so
                // it belongs to this node's tree.
                FrameBuiltins.LinenoNode linenoNode__ = (FrameBuiltins.LinenoNode) super.insert((FrameBuiltinsFactory.LinenoNodeFactory.create()));
                Objects.requireNonNull(linenoNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.linenoNode_ = linenoNode__;
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyFrameObject_f_lineno.get(arg0Value_, linenoNode__);
            }
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyFrameObject_f_lineno create() {
            return new GraalPyPrivate_Get_PyFrameObject_f_linenoNodeGen();
        }
    }

    /**
     * Forwards any argument to the closure accessor; no state or type check.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_closure.class)
    static final class GraalPyPrivate_Get_PyGetSetDef_closureNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_closure {

        private GraalPyPrivate_Get_PyGetSetDef_closureNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_closure.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_closure create() {
            return new GraalPyPrivate_Get_PyGetSetDef_closureNodeGen();
        }
    }

    /**
     * Doc accessor for PythonObject receivers that caches two children: an attribute reader and a
     * char-pointer converter.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_doc.class)
    static final class GraalPyPrivate_Get_PyGetSetDef_docNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_doc {

        /**
         * Bit 0 is set only after both children have been inserted.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private GetFixedAttributeNode getAttrNode_;
        @Node.Child private CExtNodes.AsCharPointerNode asCharPointerNode_;

        private GraalPyPrivate_Get_PyGetSetDef_docNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            if (state_0 != 0) {
                if (arg0Value instanceof PythonObject) {
                    PythonObject arg0Value_ = (PythonObject) arg0Value;
                    // Each child is loaded and null-checked separately, and the call runs only
                    // when both are present.
                    GetFixedAttributeNode getAttrNode__ = this.getAttrNode_;
                    if (getAttrNode__ != null) {
                        CExtNodes.AsCharPointerNode asCharPointerNode__ = this.asCharPointerNode_;
                        if (asCharPointerNode__ != null) {
                            return get(arg0Value_, getAttrNode__, asCharPointerNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Creates both children in order, publishing each behind its own fence, and sets bit 0
         * last so the fast path never finds the bit without both children.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            if (arg0Value instanceof PythonObject) {
                PythonObject arg0Value_ = (PythonObject) arg0Value;
                // The reader is bound to the fixed name T___DOC__ when created, so each execution
                // reads the same attribute without looking the name up again.
                GetFixedAttributeNode getAttrNode__ = (GetFixedAttributeNode) super.insert((GetFixedAttributeNode.create(SpecialAttributeNames.T___DOC__)));
                Objects.requireNonNull(getAttrNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.getAttrNode_ = getAttrNode__;
                // The converter is the second child that the accessor's get receives alongside the
                // attribute reader.
                CExtNodes.AsCharPointerNode asCharPointerNode__ = (CExtNodes.AsCharPointerNode) super.insert((CExtNodesFactory.AsCharPointerNodeGen.create()));
                Objects.requireNonNull(asCharPointerNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.asCharPointerNode_ = asCharPointerNode__;
                // Published only after both child fields are written.
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return get(arg0Value_, getAttrNode__, asCharPointerNode__);
            }
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_doc create() {
            return new GraalPyPrivate_Get_PyGetSetDef_docNodeGen();
        }
    }

    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_get.class)
    static final class GraalPyPrivate_Get_PyGetSetDef_getNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_get {

        private GraalPyPrivate_Get_PyGetSetDef_getNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_get.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_get create() {
            return new GraalPyPrivate_Get_PyGetSetDef_getNodeGen();
        }
    }

    /**
     * Name accessor with the same shape as the doc accessor but bound to T___NAME__ instead.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_name.class)
    static final class GraalPyPrivate_Get_PyGetSetDef_nameNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_name {

        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private GetFixedAttributeNode getAttrNode_;
        @Node.Child private CExtNodes.AsCharPointerNode asCharPointerNode_;

        private GraalPyPrivate_Get_PyGetSetDef_nameNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            if (state_0 != 0) {
                if (arg0Value instanceof PythonObject) {
                    PythonObject arg0Value_ = (PythonObject) arg0Value;
                    GetFixedAttributeNode getAttrNode__ = this.getAttrNode_;
                    if (getAttrNode__ != null) {
                        CExtNodes.AsCharPointerNode asCharPointerNode__ = this.asCharPointerNode_;
                        if (asCharPointerNode__ != null) {
                            return get(arg0Value_, getAttrNode__, asCharPointerNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            if (arg0Value instanceof PythonObject) {
                PythonObject arg0Value_ = (PythonObject) arg0Value;
                // Fixing the attribute as T___NAME__ at creation is the only difference from the
                // doc node's slow path.
                GetFixedAttributeNode getAttrNode__ = (GetFixedAttributeNode) super.insert((GetFixedAttributeNode.create(SpecialAttributeNames.T___NAME__)));
                Objects.requireNonNull(getAttrNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.getAttrNode_ = getAttrNode__;
                CExtNodes.AsCharPointerNode asCharPointerNode__ = (CExtNodes.AsCharPointerNode) super.insert((CExtNodesFactory.AsCharPointerNodeGen.create()));
                Objects.requireNonNull(asCharPointerNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.asCharPointerNode_ = asCharPointerNode__;
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                // The freshly inserted children are used directly, so the first call does not
                // re-read the fields.
                return get(arg0Value_, getAttrNode__, asCharPointerNode__);
            }
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_name create() {
            return new GraalPyPrivate_Get_PyGetSetDef_nameNodeGen();
        }
    }

    /**
     * Forwards any argument to the set-function accessor; no state or guard.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_set.class)
    static final class GraalPyPrivate_Get_PyGetSetDef_setNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_set {

        private GraalPyPrivate_Get_PyGetSetDef_setNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_set.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyGetSetDef_set create() {
            return new GraalPyPrivate_Get_PyGetSetDef_setNodeGen();
        }
    }

    /**
     * Method accessor for PBuiltinFunction receivers, reading through an inlined
     * HiddenAttr.ReadNode.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodDescrObject_d_method.class)
    static final class GraalPyPrivate_Get_PyMethodDescrObject_d_methodNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodDescrObject_d_method {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PyMethodDescrObject_d_method_UPDATER = InlineSupport.StateField.create(
                        MethodHandles.lookup(), "state_0_");
        /**
         * The read helper takes bit 0 (width 1) of state_0_ and the single child slot
         * readNode__field1_.
         */
        private static final HiddenAttr.ReadNode INLINED_READ_NODE_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class,
                        GraalPyPrivate_Get_PyMethodDescrObject_d_methodNodeGen.STATE_0_GraalPyPrivate_Get_PyMethodDescrObject_d_method_UPDATER.subUpdater(0, 1),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node readNode__field1_;

        private GraalPyPrivate_Get_PyMethodDescrObject_d_methodNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Only PBuiltinFunction is accepted; a GetSetDescriptor, which the d_name and d_type
            // accessors allow, fails here.
            if (arg0Value instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                Node inliningTarget__ = this;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodDescrObject_d_method.get(arg0Value_, inliningTarget__, INLINED_READ_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodDescrObject_d_method create() {
            return new GraalPyPrivate_Get_PyMethodDescrObject_d_methodNodeGen();
        }
    }

    /**
     * func accessor for PDecoratedMethod receivers; no cached state.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyInstanceMethodObject_func.class)
    static final class GraalPyPrivate_Get_PyInstanceMethodObject_funcNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyInstanceMethodObject_func {

        private GraalPyPrivate_Get_PyInstanceMethodObject_funcNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Receivers of any other type, including PMethod, are rejected.
            if (arg0Value instanceof PDecoratedMethod) {
                PDecoratedMethod arg0Value_ = (PDecoratedMethod) arg0Value;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyInstanceMethodObject_func.get(arg0Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyInstanceMethodObject_func create() {
            return new GraalPyPrivate_Get_PyInstanceMethodObject_funcNodeGen();
        }
    }

    /**
     * im_func accessor with two cases: PBuiltinMethod on bit 0 and PMethod on bit 1.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_func.class)
    static final class GraalPyPrivate_Get_PyMethodObject_im_funcNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_func {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private GraalPyPrivate_Get_PyMethodObject_im_funcNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            if (state_0 != 0 /* is-active */) {
                // Tested before the PMethod branch, so it wins for any object that would pass both
                // checks.
                if ((state_0 & 0b1) != 0 /* is-active get(PBuiltinMethod) */ && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_func.get(arg0Value_);
                }
                if ((state_0 & 0b10) != 0 /* is-active get(PMethod) */ && arg0Value instanceof PMethod) {
                    PMethod arg0Value_1 = (PMethod) arg0Value;
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_func.get(arg0Value_1);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Each first-seen case ORs in its own bit, so the two cases can become active in either
         * order.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            if (arg0Value instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_func.get(arg0Value_);
            }
            if (arg0Value instanceof PMethod) {
                PMethod arg0Value_1 = (PMethod) arg0Value;
                state_0 = state_0 | 0b10;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_func.get(arg0Value_1);
            }
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_func create() {
            return new GraalPyPrivate_Get_PyMethodObject_im_funcNodeGen();
        }
    }

    /**
     * im_self accessor laid out exactly like the im_func node: two cases, two bits, no children.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_self.class)
    static final class GraalPyPrivate_Get_PyMethodObject_im_selfNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_self {

        @CompilerDirectives.CompilationFinal private int state_0_;

        private GraalPyPrivate_Get_PyMethodObject_im_selfNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            if (state_0 != 0 /* is-active */) {
                // Taken only after a PBuiltinMethod has once been seen on the slow path.
                if ((state_0 & 0b1) != 0 /* is-active get(PBuiltinMethod) */ && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_self.get(arg0Value_);
                }
                if ((state_0 & 0b10) != 0 /* is-active get(PMethod) */ && arg0Value instanceof PMethod) {
                    PMethod arg0Value_1 = (PMethod) arg0Value;
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_self.get(arg0Value_1);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Sets bit 0 for PBuiltinMethod or bit 1 for PMethod and rejects everything else.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            if (arg0Value instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_self.get(arg0Value_);
            }
            if (arg0Value instanceof PMethod) {
                PMethod arg0Value_1 = (PMethod) arg0Value;
                state_0 = state_0 | 0b10;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_self.get(arg0Value_1);
            }
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyMethodObject_im_self create() {
            return new GraalPyPrivate_Get_PyMethodObject_im_selfNodeGen();
        }
    }

    /**
     * Forwards any argument to the m_doc accessor without guards or state.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_doc.class)
    static final class GraalPyPrivate_Get_PyModuleDef_m_docNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_doc {

        private GraalPyPrivate_Get_PyModuleDef_m_docNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_doc.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_doc create() {
            return new GraalPyPrivate_Get_PyModuleDef_m_docNodeGen();
        }
    }

    /**
     * Forwards any argument to the m_methods accessor without guards or state.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_methods.class)
    static final class GraalPyPrivate_Get_PyModuleDef_m_methodsNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_methods {

        private GraalPyPrivate_Get_PyModuleDef_m_methodsNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_methods.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_methods create() {
            return new GraalPyPrivate_Get_PyModuleDef_m_methodsNodeGen();
        }
    }

    /**
     * Forwards any argument to the m_name accessor without guards or state.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_name.class)
    static final class GraalPyPrivate_Get_PyModuleDef_m_nameNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_name {

        private GraalPyPrivate_Get_PyModuleDef_m_nameNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_name.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_name create() {
            return new GraalPyPrivate_Get_PyModuleDef_m_nameNodeGen();
        }
    }

    /**
     * Forwards any argument to the m_size accessor without guards or state.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_size.class)
    static final class GraalPyPrivate_Get_PyModuleDef_m_sizeNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_size {

        private GraalPyPrivate_Get_PyModuleDef_m_sizeNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_size.get(arg0Value);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleDef_m_size create() {
            return new GraalPyPrivate_Get_PyModuleDef_m_sizeNodeGen();
        }
    }

    /**
     * md_def accessor restricted to PythonModule receivers, with no cached state.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_def.class)
    static final class GraalPyPrivate_Get_PyModuleObject_md_defNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_def {

        private GraalPyPrivate_Get_PyModuleObject_md_defNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Non-module arguments fail the guard and end in the exception below.
            if (arg0Value instanceof PythonModule) {
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_def.get(arg0Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_def create() {
            return new GraalPyPrivate_Get_PyModuleObject_md_defNodeGen();
        }
    }

    /**
     * md_dict accessor that caches one attribute reader bound to T___DICT__ and applies no type
     * guard of its own.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_dict.class)
    static final class GraalPyPrivate_Get_PyModuleObject_md_dictNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_dict {

        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private GetFixedAttributeNode getDictNode_;

        private GraalPyPrivate_Get_PyModuleObject_md_dictNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            // Since only bit 0 is used, a non-zero state together with a non-null child is enough
            // to take the fast path.
            if (state_0 != 0) {
                GetFixedAttributeNode getDictNode__ = this.getDictNode_;
                if (getDictNode__ != null) {
                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_dict.get(arg0Value, getDictNode__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Runs for any argument type; the first call installs the reader, and every argument is
         * then passed on together with it.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            // Bound once to T___DICT__, so the name is not resolved again on later calls.
            GetFixedAttributeNode getDictNode__ = (GetFixedAttributeNode) super.insert((GetFixedAttributeNode.create(SpecialAttributeNames.T___DICT__)));
            Objects.requireNonNull(getDictNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                            + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.getDictNode_ = getDictNode__;
            state_0 = state_0 | 0b1;
            this.state_0_ = state_0;
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_dict.get(arg0Value, getDictNode__);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_dict create() {
            return new GraalPyPrivate_Get_PyModuleObject_md_dictNodeGen();
        }
    }

    /**
     * md_state accessor for PythonModule receivers that passes this node as an inlining target but
     * declares no inlined helpers.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_state.class)
    static final class GraalPyPrivate_Get_PyModuleObject_md_stateNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_state {

        private GraalPyPrivate_Get_PyModuleObject_md_stateNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            if (arg0Value instanceof PythonModule) {
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                Node inliningTarget__ = this;
                // The accessor receives this node as its context even though no helper fields are
                // stored here.
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_state.get(arg0Value_, inliningTarget__);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyModuleObject_md_state create() {
            return new GraalPyPrivate_Get_PyModuleObject_md_stateNodeGen();
        }
    }

    /**
     * Reference-count accessor that accepts only PythonAbstractObjectNativeWrapper instances, not
     * plain Python objects.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyObject_ob_refcnt.class)
    static final class GraalPyPrivate_Get_PyObject_ob_refcntNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyObject_ob_refcnt {

        private GraalPyPrivate_Get_PyObject_ob_refcntNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Arguments that are not native wrappers fail this check and reach the exception.
            if (arg0Value instanceof PythonNativeWrapper.PythonAbstractObjectNativeWrapper) {
                PythonNativeWrapper.PythonAbstractObjectNativeWrapper arg0Value_ = (PythonNativeWrapper.PythonAbstractObjectNativeWrapper) arg0Value;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyObject_ob_refcnt.get(arg0Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyObject_ob_refcnt create() {
            return new GraalPyPrivate_Get_PyObject_ob_refcntNodeGen();
        }
    }

    /**
     * ob_type accessor that forwards any argument, together with this node as context, with no
     * guard or state.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyObject_ob_type.class)
    static final class GraalPyPrivate_Get_PyObject_ob_typeNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyObject_ob_type {

        private GraalPyPrivate_Get_PyObject_ob_typeNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            Node inliningTarget__ = this;
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyObject_ob_type.get(arg0Value, inliningTarget__);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyObject_ob_type create() {
            return new GraalPyPrivate_Get_PyObject_ob_typeNodeGen();
        }
    }

    /**
     * Size accessor for PBaseSet receivers that uses an inlined HashingStorageLen helper.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PySetObject_used.class)
    static final class GraalPyPrivate_Get_PySetObject_usedNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PySetObject_used {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PySetObject_used_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The length helper owns bits 0 to 4 of state_0_ (offset 0, width 5) and the two child
         * slots lenNode__field1_ and lenNode__field2_.
         */
        private static final HashingStorageNodes.HashingStorageLen INLINED_LEN_NODE_ = HashingStorageNodesFactory.HashingStorageLenNodeGen.inline(InlineSupport.InlineTarget.create(
                        HashingStorageNodes.HashingStorageLen.class, GraalPyPrivate_Get_PySetObject_usedNodeGen.STATE_0_GraalPyPrivate_Get_PySetObject_used_UPDATER.subUpdater(0, 5),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lenNode__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lenNode__field2_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lenNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lenNode__field2_;

        private GraalPyPrivate_Get_PySetObject_usedNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            // Only PBaseSet passes; a dict or any other hashing container is rejected here.
            if (arg0Value instanceof PBaseSet) {
                PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                Node inliningTarget__ = this;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PySetObject_used.get(arg0Value_, inliningTarget__, INLINED_LEN_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PySetObject_used create() {
            return new GraalPyPrivate_Get_PySetObject_usedNodeGen();
        }
    }

    /**
     * Holder for the inlinable form of GetSliceField; it has no instances itself and offers only
     * the static inline method.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GetSliceField.class)
    static final class GetSliceFieldNodeGen {

        /**
         * The parent must supply 8 state bits and three Node reference slots, in this order; the
         * three slice accessors below each reserve exactly that.
         */
        @NeverDefault
        public static PythonCextSlotBuiltins.GetSliceField inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 8, value = InlineSupport.StateField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new GetSliceFieldNodeGen.Inlined(target);
        }

        /**
         * Inlined form with no fields of its own: all mutable data lives in the parent's state int
         * and child fields, reached through the handles kept here, which is why the class forbids
         * replacement and adoption.
         */
        @GeneratedBy(PythonCextSlotBuiltins.GetSliceField.class)
        @DenyReplace
        private static final class Inlined extends PythonCextSlotBuiltins.GetSliceField implements UnadoptableNode {

            /**
             * Handle onto the parent's 8 bits; each helper below is given a sub-range of it.
             */
            private final InlineSupport.StateField state_0_;
            /**
             * Parent slot holding the read helper's child.
             */
            private final InlineSupport.ReferenceField<Node> read__field1_;
            /**
             * First parent slot for the write helper.
             */
            private final InlineSupport.ReferenceField<Node> write__field1_;
            /**
             * Second parent slot for the write helper.
             */
            private final InlineSupport.ReferenceField<Node> write__field2_;

            /**
             * Helpers built once from the handles; they too store nothing in themselves, only in
             * the parent.
             */
            private final HiddenAttr.ReadNode read_;
            private final HiddenAttr.WriteNode write_;
            private final PythonCextBuiltins.PromoteBorrowedValue promote_;

            /**
             * Builds the handles and helpers from the target; called once per parent class, so
             * every node of that class shares this instance.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                // Confirms that the target was requested for GetSliceField, which matters because
                // the handle indices below depend on that layout.
                assert target.getTargetClass().isAssignableFrom(PythonCextSlotBuiltins.GetSliceField.class);
                // Index 0 of the target is the 8-bit state field; indices 1 to 3 are the three
                // reference slots, in declaration order.
                this.state_0_ = target.getState(0, 8);
                this.read__field1_ = target.getReference(1, Node.class);
                this.write__field1_ = target.getReference(2, Node.class);
                this.write__field2_ = target.getReference(3, Node.class);
                // The read helper gets bit 0 (offset 0, width 1) and slot 1.
                this.read_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class, this.state_0_.subUpdater(0, 1), this.read__field1_));
                // The write helper gets bits 1 and 2 (offset 1, width 2) and slots 2 and 3.
                this.write_ = HiddenAttrFactory.WriteNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.WriteNode.class, this.state_0_.subUpdater(1, 2), this.write__field1_, this.write__field2_));
                // The promote helper gets bits 3 to 7 (offset 3, width 5), so the three ranges add
                // up to 1 + 2 + 5 = 8 bits, filling the requested state exactly.
                this.promote_ = PythonCextBuiltinsFactory.PromoteBorrowedValueNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextBuiltins.PromoteBorrowedValue.class, this.state_0_.subUpdater(3, 5)));
            }

            /**
             * The caller supplies the parent node as inliningTarget; without it the handles would
             * have no object to read from.
             */
            @Override
            Object execute(Node inliningTarget, PSlice obj, HiddenAttr attrId, Object defaultValue) {
                // Assertion-only check that inliningTarget really owns the state and slots this
                // instance was built for; the state handle appears three times because three
                // helpers share it.
                assert InlineSupport.validate(inliningTarget, this.state_0_, this.read__field1_, this.state_0_, this.write__field1_, this.write__field2_, this.state_0_);
                // Delegates with the parent, the slice, the attribute key, the default value and
                // the three helpers, so the read, write and promote steps all run against the
                // parent's storage.
                return PythonCextSlotBuiltins.GetSliceField.get(inliningTarget, obj, attrId, defaultValue, this.read_, this.write_, this.promote_);
            }
        }
    }

    /**
     * Slice start accessor for PSlice receivers; it reuses the inlinable GetSliceField and keeps
     * that helper's storage in its own fields.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_start.class)
    static final class GraalPyPrivate_Get_PySliceObject_startNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_start {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PySliceObject_start_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * Reserves the 8 bits and three Node slots that GetSliceField requires, at offset 0 of
         * state_0_.
         */
        private static final PythonCextSlotBuiltins.GetSliceField INLINED_GET_SLICE_FIELD_ = GetSliceFieldNodeGen.inline(InlineSupport.InlineTarget.create(
                        PythonCextSlotBuiltins.GetSliceField.class, GraalPyPrivate_Get_PySliceObject_startNodeGen.STATE_0_GraalPyPrivate_Get_PySliceObject_start_UPDATER.subUpdater(0, 8),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSliceField__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSliceField__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSliceField__field3_", Node.class)));

        /**
         * All 8 bits of the helper live here; bits above 7 are unused by this class.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSliceField__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSliceField__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSliceField__field3_;

        private GraalPyPrivate_Get_PySliceObject_startNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            if (arg0Value instanceof PSlice) {
                PSlice arg0Value_ = (PSlice) arg0Value;
                Node inliningTarget__ = this;
                // Calls doStart with this node as target, so the shared helper instance reads and
                // writes this node's fields.
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_start.doStart(arg0Value_, inliningTarget__, INLINED_GET_SLICE_FIELD_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_start create() {
            return new GraalPyPrivate_Get_PySliceObject_startNodeGen();
        }
    }

    /**
     * Slice step accessor with the same layout as the start node: 8 helper bits and three slots.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_step.class)
    static final class GraalPyPrivate_Get_PySliceObject_stepNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_step {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PySliceObject_step_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The shared GetSliceField helper for this class, bound to this class's own state handle
         * and field names.
         */
        private static final PythonCextSlotBuiltins.GetSliceField INLINED_GET_SLICE_FIELD_ = GetSliceFieldNodeGen.inline(InlineSupport.InlineTarget.create(
                        PythonCextSlotBuiltins.GetSliceField.class, GraalPyPrivate_Get_PySliceObject_stepNodeGen.STATE_0_GraalPyPrivate_Get_PySliceObject_step_UPDATER.subUpdater(0, 8),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSliceField__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSliceField__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSliceField__field3_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSliceField__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSliceField__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSliceField__field3_;

        private GraalPyPrivate_Get_PySliceObject_stepNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            if (arg0Value instanceof PSlice) {
                PSlice arg0Value_ = (PSlice) arg0Value;
                Node inliningTarget__ = this;
                // Calls doStep with this node as the helper's storage owner.
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_step.doStep(arg0Value_, inliningTarget__, INLINED_GET_SLICE_FIELD_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_step create() {
            return new GraalPyPrivate_Get_PySliceObject_stepNodeGen();
        }
    }

    /**
     * Slice stop accessor with the same layout as the start and step nodes.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_stop.class)
    static final class GraalPyPrivate_Get_PySliceObject_stopNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_stop {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PySliceObject_stop_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * Binds GetSliceField to this class's own fields, so stop, start and step nodes never
         * share helper storage.
         */
        private static final PythonCextSlotBuiltins.GetSliceField INLINED_GET_SLICE_FIELD_ = GetSliceFieldNodeGen.inline(InlineSupport.InlineTarget.create(
                        PythonCextSlotBuiltins.GetSliceField.class, GraalPyPrivate_Get_PySliceObject_stopNodeGen.STATE_0_GraalPyPrivate_Get_PySliceObject_stop_UPDATER.subUpdater(0, 8),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSliceField__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSliceField__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSliceField__field3_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSliceField__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSliceField__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSliceField__field3_;

        private GraalPyPrivate_Get_PySliceObject_stopNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            if (arg0Value instanceof PSlice) {
                PSlice arg0Value_ = (PSlice) arg0Value;
                Node inliningTarget__ = this;
                // Calls doStop with this node as the helper's storage owner.
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_stop.doStop(arg0Value_, inliningTarget__, INLINED_GET_SLICE_FIELD_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PySliceObject_stop create() {
            return new GraalPyPrivate_Get_PySliceObject_stopNodeGen();
        }
    }

    /**
     * Unicode data accessor for PString receivers that caches four children and also uses an
     * inlined read helper and an inlined write helper.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyUnicodeObject_data.class)
    static final class GraalPyPrivate_Get_PyUnicodeObject_dataNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyUnicodeObject_data {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PyUnicodeObject_data_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The read helper takes bit 1 (offset 1, width 1) and one slot, readAttrNode__field1_.
         */
        private static final HiddenAttr.ReadNode INLINED_READ_ATTR_NODE_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class,
                        GraalPyPrivate_Get_PyUnicodeObject_dataNodeGen.STATE_0_GraalPyPrivate_Get_PyUnicodeObject_data_UPDATER.subUpdater(1, 1),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readAttrNode__field1_", Node.class)));
        /**
         * The write helper takes bits 2 and 3 (offset 2, width 2) and two slots, so with bit 0 for
         * activation, bits 0 to 3 are all in use.
         */
        private static final HiddenAttr.WriteNode INLINED_WRITE_ATTR_NODE_ = HiddenAttrFactory.WriteNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.WriteNode.class,
                        GraalPyPrivate_Get_PyUnicodeObject_dataNodeGen.STATE_0_GraalPyPrivate_Get_PyUnicodeObject_data_UPDATER.subUpdater(2, 2),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "writeAttrNode__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "writeAttrNode__field2_", Node.class)));

        /**
         * Bit 0 marks the get specialization; bits 1 to 3 belong to the inlined helpers.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * The four cached children below are created together in executeAndSpecialize and are each
         * null-checked on the fast path.
         */
        @Node.Child private TruffleString.GetCodeRangeNode getCodeRangeNode_;
        @Node.Child private TruffleString.SwitchEncodingNode switchEncodingNode_;
        @Node.Child private CStructAccess.AllocateNode allocateNode_;
        @Node.Child private CStructAccess.WriteTruffleStringNode writeTruffleStringNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node readAttrNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node writeAttrNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node writeAttrNode__field2_;

        private GraalPyPrivate_Get_PyUnicodeObject_dataNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            int state_0 = this.state_0_;
            // The PString check and all four null checks must pass before the call; a failure on
            // any one of them sends the call to the slow path.
            if ((state_0 & 0b1) != 0 /* is-active get(PString, Node, GetCodeRangeNode, TruffleString.SwitchEncodingNode, AllocateNode, WriteTruffleStringNode, HiddenAttr.ReadNode, HiddenAttr.WriteNode) */) {
                if (arg0Value instanceof PString) {
                    PString arg0Value_ = (PString) arg0Value;
                    TruffleString.GetCodeRangeNode getCodeRangeNode__ = this.getCodeRangeNode_;
                    if (getCodeRangeNode__ != null) {
                        TruffleString.SwitchEncodingNode switchEncodingNode__ = this.switchEncodingNode_;
                        if (switchEncodingNode__ != null) {
                            CStructAccess.AllocateNode allocateNode__ = this.allocateNode_;
                            if (allocateNode__ != null) {
                                CStructAccess.WriteTruffleStringNode writeTruffleStringNode__ = this.writeTruffleStringNode_;
                                if (writeTruffleStringNode__ != null) {
                                    Node inliningTarget__ = this;
                                    return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyUnicodeObject_data.get(arg0Value_, inliningTarget__, getCodeRangeNode__, switchEncodingNode__, allocateNode__,
                                                    writeTruffleStringNode__, INLINED_READ_ATTR_NODE_, INLINED_WRITE_ATTR_NODE_);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Slow path for PString arguments: inserts all four children one after another, then sets
         * bit 0.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            if (arg0Value instanceof PString) {
                PString arg0Value_ = (PString) arg0Value;
                inliningTarget__ = this;
                // Each child is inserted and published behind its own fence before the next is
                // created, so at no point can a field hold a half-built node.
                TruffleString.GetCodeRangeNode getCodeRangeNode__ = (TruffleString.GetCodeRangeNode) super.insert((TruffleString.GetCodeRangeNode.create()));
                Objects.requireNonNull(getCodeRangeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.getCodeRangeNode_ = getCodeRangeNode__;
                // Encoding switcher, inserted second.
                TruffleString.SwitchEncodingNode switchEncodingNode__ = (TruffleString.SwitchEncodingNode) super.insert((TruffleString.SwitchEncodingNode.create()));
                Objects.requireNonNull(switchEncodingNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.switchEncodingNode_ = switchEncodingNode__;
                // Allocation node, inserted third.
                CStructAccess.AllocateNode allocateNode__ = (CStructAccess.AllocateNode) super.insert((CStructAccessFactory.AllocateNodeGen.create()));
                Objects.requireNonNull(allocateNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.allocateNode_ = allocateNode__;
                // String writer, inserted fourth and last.
                CStructAccess.WriteTruffleStringNode writeTruffleStringNode__ = (CStructAccess.WriteTruffleStringNode) super.insert((CStructAccessFactory.WriteTruffleStringNodeGen.create()));
                Objects.requireNonNull(writeTruffleStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. "
                                + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.writeTruffleStringNode_ = writeTruffleStringNode__;
                // Bit 0 is set only after all four fields are filled, which is the condition the
                // fast path checks.
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyUnicodeObject_data.get(arg0Value_, inliningTarget__, getCodeRangeNode__, switchEncodingNode__, allocateNode__,
                                writeTruffleStringNode__, INLINED_READ_ATTR_NODE_, INLINED_WRITE_ATTR_NODE_);
            }
            // Non-PString arguments fail here without touching the state or children.
            throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyUnicodeObject_data create() {
            return new GraalPyPrivate_Get_PyUnicodeObject_dataNodeGen();
        }
    }

    /**
     * ob_size accessor that forwards any argument to get together with three inlined helpers: a
     * class getter, a same-type test and an ob_size reader.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyVarObject_ob_size.class)
    static final class GraalPyPrivate_Get_PyVarObject_ob_sizeNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyVarObject_ob_size {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PyVarObject_ob_size_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The class getter owns bits 0 to 12 (offset 0, width 13) and two slots.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                        GraalPyPrivate_Get_PyVarObject_ob_sizeNodeGen.STATE_0_GraalPyPrivate_Get_PyVarObject_ob_size_UPDATER.subUpdater(0, 13),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field2_", Node.class)));
        /**
         * The same-type test starts where the class getter ends, at bit 13, and is 7 bits wide,
         * covering bits 13 to 19, with two slots.
         */
        private static final TypeNodes.IsSameTypeNode INLINED_IS_SAME_TYPE_NODE_ = TypeNodesFactory.IsSameTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsSameTypeNode.class,
                        GraalPyPrivate_Get_PyVarObject_ob_sizeNodeGen.STATE_0_GraalPyPrivate_Get_PyVarObject_ob_size_UPDATER.subUpdater(13, 7),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isSameTypeNode__field1_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isSameTypeNode__field2_", Node.class)));
        /**
         * The ob_size reader starts at bit 20 (13 + 7) and is 3 bits wide, covering bits 20 to 22,
         * so the three helpers use 23 bits with no overlap.
         */
        private static final CExtNodes.ObSizeNode INLINED_OB_SIZE_NODE_ = CExtNodesFactory.ObSizeNodeGen.inline(InlineSupport.InlineTarget.create(
                        CExtNodes.ObSizeNode.class, GraalPyPrivate_Get_PyVarObject_ob_sizeNodeGen.STATE_0_GraalPyPrivate_Get_PyVarObject_ob_size_UPDATER.subUpdater(20, 3),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "obSizeNode__field1_", Node.class)));

        /**
         * State shared by the three inlined helpers; the bit ranges above divide it among them.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isSameTypeNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isSameTypeNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node obSizeNode__field1_;

        private GraalPyPrivate_Get_PyVarObject_ob_sizeNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            Node inliningTarget__ = this;
            // No type guard and no specialization here: every argument reaches get, which receives
            // all three helpers and this node as their storage owner.
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyVarObject_ob_size.get(arg0Value, inliningTarget__, INLINED_GET_CLASS_NODE_, INLINED_IS_SAME_TYPE_NODE_, INLINED_OB_SIZE_NODE_);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyVarObject_ob_size create() {
            return new GraalPyPrivate_Get_PyVarObject_ob_sizeNodeGen();
        }
    }

    /**
     * lv_tag accessor that forwards any argument to getLvTag with an inlined LvTagNode.
     */
    @GeneratedBy(PythonCextSlotBuiltins.GraalPyPrivate_Get_PyLongObject_long_value_lv_tag.class)
    static final class GraalPyPrivate_Get_PyLongObject_long_value_lv_tagNodeGen extends PythonCextSlotBuiltins.GraalPyPrivate_Get_PyLongObject_long_value_lv_tag {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Get_PyLongObject_long_value_lv_tag_UPDATER = InlineSupport.StateField.create(
                        MethodHandles.lookup(), "state_0_");
        /**
         * The helper owns bits 0 to 3 of state_0_ (offset 0, width 4) and needs no child slots, so
         * the state handle is the only field it requires.
         */
        private static final CExtNodes.LvTagNode INLINED_LV_TAG_NODE_ = CExtNodesFactory.LvTagNodeGen.inline(InlineSupport.InlineTarget.create(CExtNodes.LvTagNode.class,
                        GraalPyPrivate_Get_PyLongObject_long_value_lv_tagNodeGen.STATE_0_GraalPyPrivate_Get_PyLongObject_long_value_lv_tag_UPDATER.subUpdater(0, 4)));

        /**
         * Used only by the inlined lv_tag helper.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        private GraalPyPrivate_Get_PyLongObject_long_value_lv_tagNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object arg0Value) {
            Node inliningTarget__ = this;
            // No guard: every argument reaches getLvTag, which receives this node as the owner of
            // the helper's bits.
            return PythonCextSlotBuiltins.GraalPyPrivate_Get_PyLongObject_long_value_lv_tag.getLvTag(arg0Value, inliningTarget__, INLINED_LV_TAG_NODE_);
        }

        @NeverDefault
        public static PythonCextSlotBuiltins.GraalPyPrivate_Get_PyLongObject_long_value_lv_tag create() {
            return new GraalPyPrivate_Get_PyLongObject_long_value_lv_tagNodeGen();
        }
    }
}
