/*
 * Runs the import-star operation for the Truffle interpreter. execute takes a name string and an
 * int and passes them, with the frame, to doImport from ImportStarNode, together with a fixed set
 * of helper nodes. The cached variant has one specialization. Its first call goes through
 * executeAndSpecialize, which creates and adopts four child nodes, sets bit 0 of state_0_ and then
 * calls doImport; later calls take the fast path in execute. Most helpers are inlined: they own no
 * node objects but borrow bit windows of the four state ints and the reference fields declared
 * here, so those windows must never overlap. The Uncached singleton runs the same doImport with
 * uncached helpers and is never adopted into a tree.
 */
package com.oracle.graal.python.nodes.bytecode;

import com.oracle.graal.python.lib.GetNextNode;
import com.oracle.graal.python.lib.PyObjectGetAttr;
import com.oracle.graal.python.lib.PyObjectGetAttrNodeGen;
import com.oracle.graal.python.lib.PyObjectGetItem;
import com.oracle.graal.python.lib.PyObjectGetItemNodeGen;
import com.oracle.graal.python.lib.PyObjectGetIter;
import com.oracle.graal.python.lib.PyObjectGetIterNodeGen;
import com.oracle.graal.python.lib.PyObjectSetAttr;
import com.oracle.graal.python.lib.PyObjectSetAttrNodeGen;
import com.oracle.graal.python.lib.PyObjectSetItem;
import com.oracle.graal.python.lib.PyObjectSetItemNodeGen;
import com.oracle.graal.python.lib.PyObjectSizeNode;
import com.oracle.graal.python.lib.PyObjectSizeNodeGen;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles.IsBuiltinObjectProfile;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.nodes.object.GetOrCreateDictNode;
import com.oracle.graal.python.nodes.object.GetOrCreateDictNodeGen;
import com.oracle.graal.python.nodes.statement.AbstractImportNode;
import com.oracle.graal.python.nodes.statement.AbstractImportNodeFactory;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

@GeneratedBy(ImportStarNode.class)
public final class ImportStarNodeGen extends ImportStarNode {

    /**
     * Updaters over the four int state words. Each inlined helper below gets a sub-updater, built
     * from an offset and a length, that limits it to its own window of bits in one of these words.
     */
    private static final InlineSupport.StateField STATE_0_ImportStarNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    private static final InlineSupport.StateField STATE_1_ImportStarNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
    private static final InlineSupport.StateField STATE_2_ImportStarNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_2_");
    private static final InlineSupport.StateField STATE_3_ImportStarNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_3_");

    /**
     * Bit 0 marks doImport as active. Bits 1–2 belong to the set-item helper, 3–24 to set-attr and
     * 25–31 to get-dict. All 32 bits are taken, so another helper cannot be added to this word.
     */
    @CompilationFinal @UnsafeAccessedField private int state_0_;
    /**
     * Bits 0–1 belong to get-attr and 2–3 to get-iter. The size helper has 4–21 and 22–25,
     * get-item has 26–29, and the condition profile has 30–31, which fills the word.
     */
    @CompilationFinal @UnsafeAccessedField private int state_1_;
    /**
     * Bits 0–7 belong to the cast-to-string helper and 8–27 to the attribute-error profile, which
     * leaves bits 28–31 unused.
     */
    @CompilationFinal @UnsafeAccessedField private int state_2_;
    /**
     * Bits 0–19 belong to the stop-iteration profile. It sits in its own word because only four
     * bits are left in state_2_.
     */
    @CompilationFinal @UnsafeAccessedField private int state_3_;
    /**
     * One of four ordinary cached children. It stays null until executeAndSpecialize stores it,
     * which is why execute null-checks it before the fast path.
     */
    @Child private AbstractImportNode.ImportName importNameNode_;
    /**
     * Storage borrowed by the inlined set-item helper for its own child nodes. It is reached
     * through a ReferenceField looked up by this exact name string, so renaming the field breaks
     * class initialization.
     */
    @Child @UnsafeAccessedField private Node setItemNode__field1_;
    @Child @UnsafeAccessedField private Node setItemNode__field2_;
    /**
     * The nine fields the inlined set-attr helper keeps its children in, bound by name in
     * INLINED_SET_ATTR_NODE_.
     */
    @Child @UnsafeAccessedField private Node setAttrNode__field1_;
    @Child @UnsafeAccessedField private Node setAttrNode__field2_;
    @Child @UnsafeAccessedField private Node setAttrNode__field3_;
    @Child @UnsafeAccessedField private Node setAttrNode__field4_;
    @Child @UnsafeAccessedField private Node setAttrNode__field5_;
    @Child @UnsafeAccessedField private Node setAttrNode__field6_;
    @Child @UnsafeAccessedField private Node setAttrNode__field7_;
    @Child @UnsafeAccessedField private Node setAttrNode__field8_;
    @Child @UnsafeAccessedField private Node setAttrNode__field9_;
    /**
     * Children of the inlined get-dict helper, followed by those of get-attr and get-iter, each
     * bound by name in the matching static initializer.
     */
    @Child @UnsafeAccessedField private Node getDictNode__field1_;
    @Child @UnsafeAccessedField private Node getDictNode__field2_;
    @Child @UnsafeAccessedField private Node getDictNode__field3_;
    @Child @UnsafeAccessedField private Node getDictNode__field4_;
    @Child @UnsafeAccessedField private Node getAttrNode__field1_;
    @Child @UnsafeAccessedField private Node getAttrNode__field2_;
    @Child @UnsafeAccessedField private Node getIterNode__field1_;
    @Child @UnsafeAccessedField private Node getIterNode__field2_;
    /**
     * Ordinary cached child, created and adopted in executeAndSpecialize. It is passed straight to
     * doImport rather than inlined.
     */
    @Child private GetNextNode getNextNode_;
    /**
     * Unlike the other borrowed fields, this one is typed Object and marked CompilationFinal
     * instead of Child. Whatever the size helper keeps here is treated as a compilation constant
     * and is not adopted as a child.
     */
    @CompilationFinal @UnsafeAccessedField private Object sizeNode__field2_;
    @Child @UnsafeAccessedField private Node sizeNode__field3_;
    @Child @UnsafeAccessedField private Node sizeNode__field4_;
    @Child @UnsafeAccessedField private Node sizeNode__field5_;
    @Child @UnsafeAccessedField private Node sizeNode__field6_;
    @Child @UnsafeAccessedField private Node sizeNode__field7_;
    @Child @UnsafeAccessedField private Node sizeNode__field8_;
    /**
     * Children of the inlined get-item helper, then those of the cast-to-string helper.
     */
    @Child @UnsafeAccessedField private Node getItemNode__field1_;
    @Child @UnsafeAccessedField private Node getItemNode__field2_;
    @Child @UnsafeAccessedField private Node getItemNode__field3_;
    @Child @UnsafeAccessedField private Node getItemNode__field4_;
    @Child @UnsafeAccessedField private Node castToTruffleStringNode__field1_;
    @Child @UnsafeAccessedField private Node castToTruffleStringNode__field2_;
    @Child @UnsafeAccessedField private Node castToTruffleStringNode__field3_;
    /**
     * The two string nodes are ordinary children, like importNameNode_ and getNextNode_, and must
     * be non-null before the fast path in execute runs.
     */
    @Child private TruffleString.CodePointLengthNode codePointLengthNode_;
    @Child private TruffleString.CodePointAtIndexNode codePointAtIndexNode_;
    /**
     * The single borrowed child of each builtin-object profile. Each profile has its own field, so
     * the two profiles do not share cached data.
     */
    @Child @UnsafeAccessedField private Node isAttributeErrorProfile__field1_;
    @Child @UnsafeAccessedField private Node isStopIterationProfile__field1_;

    /**
     * subUpdater(1, 2) gives this helper bits 1 and 2 of state_0_, just after the active bit 0,
     * plus two reference fields for its children.
     */
    private static final PyObjectSetItem INLINED_SET_ITEM_NODE_ = PyObjectSetItemNodeGen.inline(
                    InlineSupport.InlineTarget.create(PyObjectSetItem.class,
                                    STATE_0_ImportStarNode_UPDATER.subUpdater(1, 2),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItemNode__field1_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItemNode__field2_", Node.class)));
    /**
     * subUpdater(3, 22) covers bits 3 through 24, since 3 + 22 − 1 = 24. That makes this the
     * widest window in state_0_, and it comes with nine reference fields.
     */
    private static final PyObjectSetAttr INLINED_SET_ATTR_NODE_ = PyObjectSetAttrNodeGen.inline(
                    InlineSupport.InlineTarget.create(PyObjectSetAttr.class,
                                    STATE_0_ImportStarNode_UPDATER.subUpdater(3, 22),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field1_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field2_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field3_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field4_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field5_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field6_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field7_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field8_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setAttrNode__field9_", Node.class)));
    /**
     * subUpdater(25, 7) covers bits 25 through 31, the last free bits of state_0_. That is why
     * every later helper starts in state_1_.
     */
    private static final GetOrCreateDictNode INLINED_GET_DICT_NODE_ = GetOrCreateDictNodeGen.inline(
                    InlineSupport.InlineTarget.create(GetOrCreateDictNode.class,
                                    STATE_0_ImportStarNode_UPDATER.subUpdater(25, 7),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDictNode__field1_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDictNode__field2_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDictNode__field3_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDictNode__field4_", Node.class)));
    /**
     * Bits 0–1 of state_1_ and two reference fields.
     */
    private static final PyObjectGetAttr INLINED_GET_ATTR_NODE_ = PyObjectGetAttrNodeGen.inline(
                    InlineSupport.InlineTarget.create(PyObjectGetAttr.class,
                                    STATE_1_ImportStarNode_UPDATER.subUpdater(0, 2),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field1_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttrNode__field2_", Node.class)));
    /**
     * Bits 2–3 of state_1_, directly after get-attr.
     */
    private static final PyObjectGetIter INLINED_GET_ITER_NODE_ = PyObjectGetIterNodeGen.inline(
                    InlineSupport.InlineTarget.create(PyObjectGetIter.class,
                                    STATE_1_ImportStarNode_UPDATER.subUpdater(2, 2),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getIterNode__field1_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getIterNode__field2_", Node.class)));
    /**
     * The only helper given two state windows: bits 4–21 and 22–25 of state_1_. It also gets seven
     * reference fields, the first of them typed Object.
     */
    private static final PyObjectSizeNode INLINED_SIZE_NODE_ = PyObjectSizeNodeGen.inline(
                    InlineSupport.InlineTarget.create(PyObjectSizeNode.class,
                                    STATE_1_ImportStarNode_UPDATER.subUpdater(4, 18),
                                    STATE_1_ImportStarNode_UPDATER.subUpdater(22, 4),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field2_", Object.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field3_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field4_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field5_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field6_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field7_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field8_", Node.class)));
    /**
     * Bits 26–29 of state_1_ and four reference fields.
     */
    private static final PyObjectGetItem INLINED_GET_ITEM_NODE_ = PyObjectGetItemNodeGen.inline(
                    InlineSupport.InlineTarget.create(PyObjectGetItem.class,
                                    STATE_1_ImportStarNode_UPDATER.subUpdater(26, 4),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field1_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field2_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field3_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field4_", Node.class)));
    /**
     * A condition profile needs only a state window, here bits 30–31 of state_1_, and no reference
     * fields.
     */
    private static final InlinedConditionProfile INLINED_JAVA_IMPORT_ = InlinedConditionProfile.inline(
                    InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                                    STATE_1_ImportStarNode_UPDATER.subUpdater(30, 2)));
    /**
     * Bits 0–7 of state_2_ and three reference fields.
     */
    private static final CastToTruffleStringNode INLINED_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(
                    InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                                    STATE_2_ImportStarNode_UPDATER.subUpdater(0, 8),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field1_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field2_", Node.class),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field3_", Node.class)));
    /**
     * Two instances of the same profile type, kept apart so each records its own outcome. This one
     * takes bits 8–27 of state_2_, which is 20 bits.
     */
    private static final IsBuiltinObjectProfile INLINED_IS_ATTRIBUTE_ERROR_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(
                    InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class,
                                    STATE_2_ImportStarNode_UPDATER.subUpdater(8, 20),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isAttributeErrorProfile__field1_", Node.class)));
    /**
     * Also needs 20 bits, but only 4 are left in state_2_, so it starts at bit 0 of state_3_.
     */
    private static final IsBuiltinObjectProfile INLINED_IS_STOP_ITERATION_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(
                    InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class,
                                    STATE_3_ImportStarNode_UPDATER.subUpdater(0, 20),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isStopIterationProfile__field1_", Node.class)));

    /**
     * Private so that cached instances come only from create.
     */
    private ImportStarNodeGen() {
    }

    /**
     * Fast path: runs doImport only once the specialization is active and all four ordinary
     * children are present.
     */
    @Override
    public void execute(VirtualFrame frameValue, TruffleString arg0Value, int arg1Value) {
        int state_0 = state_0_;
        // Bit 0 is set only at the end of executeAndSpecialize, after the children are stored.
        if ((state_0 & 0b1) != 0 /* is-active doImport(VirtualFrame, TruffleString, int, Node, ImportName, PyObjectSetItem, PyObjectSetAttr, GetOrCreateDictNode, PyObjectGetAttr, PyObjectGetIter, GetNextNode, PyObjectSizeNode, PyObjectGetItem, InlinedConditionProfile, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile) */) {
            // Each child is read once into a local and null-checked. If any is missing, control
            // falls through to specialization rather than passing null to doImport.
            AbstractImportNode.ImportName importNameNode__ = this.importNameNode_;
            if (importNameNode__ != null) {
                GetNextNode getNextNode__ = this.getNextNode_;
                if (getNextNode__ != null) {
                    TruffleString.CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_;
                    if (codePointLengthNode__ != null) {
                        TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = this.codePointAtIndexNode_;
                        if (codePointAtIndexNode__ != null) {
                            // This node is the inlining target. The inlined helpers resolve their
                            // state windows and borrowed fields against it, and those field
                            // handles belong to this class, so it must be this node.
                            Node inliningTarget__ = this;
                            doImport(frameValue, arg0Value, arg1Value, inliningTarget__, importNameNode__, INLINED_SET_ITEM_NODE_, INLINED_SET_ATTR_NODE_, INLINED_GET_DICT_NODE_, INLINED_GET_ATTR_NODE_, INLINED_GET_ITER_NODE_, getNextNode__, INLINED_SIZE_NODE_, INLINED_GET_ITEM_NODE_, INLINED_JAVA_IMPORT_, INLINED_CAST_TO_TRUFFLE_STRING_NODE_, codePointLengthNode__, codePointAtIndexNode__, INLINED_IS_ATTRIBUTE_ERROR_PROFILE_, INLINED_IS_STOP_ITERATION_PROFILE_);
                            return;
                        }
                    }
                }
            }
        }
        // Leaves compiled code and invalidates it before the state changes, so no compiled code
        // keeps assuming the uninitialized state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, arg0Value, arg1Value);
    }

    /**
     * Slow path. It creates all four ordinary children, publishes them, sets the active bit and
     * runs doImport once. Each call replaces any children already stored.
     */
    private void executeAndSpecialize(VirtualFrame frameValue, TruffleString arg0Value, int arg1Value) {
        int state_0 = this.state_0_;
        Node inliningTarget__ = null;
        inliningTarget__ = this;
        // insert adopts the new node as a child of this node before it is stored in a field.
        AbstractImportNode.ImportName importNameNode__ = this.insert((AbstractImportNodeFactory.ImportNameNodeGen.create()));
        // The cache initializer must not return null. A null fails here with a message naming the
        // cache, rather than leaving a hole that execute would treat as uninitialized.
        importNameNode__ = (java.util.Objects.requireNonNull(importNameNode__, "Specialization 'doImport(VirtualFrame, TruffleString, int, Node, ImportName, PyObjectSetItem, PyObjectSetAttr, GetOrCreateDictNode, PyObjectGetAttr, PyObjectGetIter, GetNextNode, PyObjectSizeNode, PyObjectGetItem, InlinedConditionProfile, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile)' cache 'importNameNode' returned a 'null' default value. "
                        + "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'."));
        // Makes the writes that build the child visible before the field that publishes it, so a
        // concurrent reader never sees a partly built node. The same fence comes before each of
        // the three stores below.
        VarHandle.storeStoreFence();
        this.importNameNode_ = importNameNode__;
        GetNextNode getNextNode__ = this.insert((GetNextNode.create()));
        getNextNode__ = (java.util.Objects.requireNonNull(getNextNode__, "Specialization 'doImport(VirtualFrame, TruffleString, int, Node, ImportName, PyObjectSetItem, PyObjectSetAttr, GetOrCreateDictNode, PyObjectGetAttr, PyObjectGetIter, GetNextNode, PyObjectSizeNode, PyObjectGetItem, InlinedConditionProfile, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile)' cache 'getNextNode' returned a 'null' default value. "
                        + "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'."));
        VarHandle.storeStoreFence();
        this.getNextNode_ = getNextNode__;
        TruffleString.CodePointLengthNode codePointLengthNode__ = this.insert((TruffleString.CodePointLengthNode.create()));
        codePointLengthNode__ = (java.util.Objects.requireNonNull(codePointLengthNode__, "Specialization 'doImport(VirtualFrame, TruffleString, int, Node, ImportName, PyObjectSetItem, PyObjectSetAttr, GetOrCreateDictNode, PyObjectGetAttr, PyObjectGetIter, GetNextNode, PyObjectSizeNode, PyObjectGetItem, InlinedConditionProfile, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile)' cache 'codePointLengthNode' returned a 'null' default value. "
                        + "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'."));
        VarHandle.storeStoreFence();
        this.codePointLengthNode_ = codePointLengthNode__;
        TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = this.insert((TruffleString.CodePointAtIndexNode.create()));
        codePointAtIndexNode__ = (java.util.Objects.requireNonNull(codePointAtIndexNode__, "Specialization 'doImport(VirtualFrame, TruffleString, int, Node, ImportName, PyObjectSetItem, PyObjectSetAttr, GetOrCreateDictNode, PyObjectGetAttr, PyObjectGetIter, GetNextNode, PyObjectSizeNode, PyObjectGetItem, InlinedConditionProfile, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile)' cache 'codePointAtIndexNode' returned a 'null' default value. "
                        + "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'."));
        VarHandle.storeStoreFence();
        this.codePointAtIndexNode_ = codePointAtIndexNode__;
        // Set only after all four children are stored, so the fast path in execute finds them
        // non-null. The value is then written back to the field in one store.
        state_0 = state_0 | 0b1 /* add-active doImport(VirtualFrame, TruffleString, int, Node, ImportName, PyObjectSetItem, PyObjectSetAttr, GetOrCreateDictNode, PyObjectGetAttr, PyObjectGetIter, GetNextNode, PyObjectSizeNode, PyObjectGetItem, InlinedConditionProfile, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile) */;
        state_0_ = state_0;
        // The specializing call gets its result the same way as the fast path, passing the newly
        // stored children and the shared inlined helpers.
        doImport(frameValue, arg0Value, arg1Value, inliningTarget__, importNameNode__, INLINED_SET_ITEM_NODE_, INLINED_SET_ATTR_NODE_, INLINED_GET_DICT_NODE_, INLINED_GET_ATTR_NODE_, INLINED_GET_ITER_NODE_, getNextNode__, INLINED_SIZE_NODE_, INLINED_GET_ITEM_NODE_, INLINED_JAVA_IMPORT_, INLINED_CAST_TO_TRUFFLE_STRING_NODE_, codePointLengthNode__, codePointAtIndexNode__, INLINED_IS_ATTRIBUTE_ERROR_PROFILE_, INLINED_IS_STOP_ITERATION_PROFILE_);
    }

    /**
     * Reports UNINITIALIZED until bit 0 of state_0_ is set, and MONOMORPHIC afterwards, because
     * there is only one specialization.
     */
    @Override
    public NodeCost getCost() {
        int state_0 = state_0_;
        if ((state_0 & 0b1) == 0 /* is-not-active doImport(VirtualFrame, TruffleString, int, Node, ImportName, PyObjectSetItem, PyObjectSetAttr, GetOrCreateDictNode, PyObjectGetAttr, PyObjectGetIter, GetNextNode, PyObjectSizeNode, PyObjectGetItem, InlinedConditionProfile, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile) */) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Returns a fresh cached node. It starts uninitialized and specializes on its first execute.
     */
    @NeverDefault
    public static ImportStarNode create() {
        return new ImportStarNodeGen();
    }

    /**
     * Returns the shared Uncached instance, so all callers that use it get the same object.
     */
    @NeverDefault
    public static ImportStarNode getUncached() {
        return UNCACHED;
    }

    private static final Uncached UNCACHED = new Uncached();

    /**
     * Runs doImport with the uncached form of every helper, keeping no state, children or
     * specialization bits.
     */
    @GeneratedBy(ImportStarNode.class)
    @DenyReplace
    private static final class Uncached extends ImportStarNode {

        @Override
        public void execute(VirtualFrame frameValue, TruffleString arg0Value, int arg1Value) {
            // Each call leaves compiled code, so this path runs only in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The node passes itself as the inlining target. The same uncached
            // IsBuiltinObjectProfile is given for both profile arguments.
            doImport(frameValue, arg0Value, arg1Value, this, AbstractImportNode.ImportName.getUncached(), PyObjectSetItem.getUncached(), PyObjectSetAttr.getUncached(), GetOrCreateDictNodeGen.getUncached(), PyObjectGetAttr.getUncached(), PyObjectGetIter.getUncached(), GetNextNode.getUncached(), PyObjectSizeNode.getUncached(), PyObjectGetItem.getUncached(), InlinedConditionProfile.getUncached(), CastToTruffleStringNode.getUncached(), TruffleString.CodePointLengthNode.getUncached(), TruffleString.CodePointAtIndexNode.getUncached(), IsBuiltinObjectProfile.getUncached(), IsBuiltinObjectProfile.getUncached());
        }

        @Override
        public NodeCost getCost() {
            // Reported as MEGAMORPHIC because it handles every case without specializing.
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Never adoptable, so this one shared instance cannot be inserted as a child of any node
         * tree.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
