/*
 * Routes an item lookup by integer index on a Python sequence to one of two paths. Objects that
 * PGuards does not treat as native go to doGenericManaged, and PythonAbstractNativeObject
 * instances go to doNative. execute takes the fast path for any path whose bit is set in state_0_
 * and whose cached children are present; otherwise it leaves compiled code and calls
 * executeAndSpecialize, which builds that path's children, stores them, sets its bit and runs it.
 * Four helper nodes are inlined here, keeping their state in bit ranges of state_0_ and state_1_
 * and their children in the Node fields below, and getCost reads the same bits.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.ExternalFunctionInvokeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.PExternalFunctionWrapper;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.PythonToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes.ImportCExtSymbolNode;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory.ImportCExtSymbolNodeGen;
import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode.Lazy;
import com.oracle.graal.python.nodes.PRaiseNodeGen.LazyNodeGen;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupSpecialMethodSlotNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Truffle node that holds the cached path state; instances come only from create, because the
 * constructor is private.
 */
@GeneratedBy(PySequenceGetItemNode.class)
public final class PySequenceGetItemNodeGen extends PySequenceGetItemNode {

    /**
     * Updater for state_0_, where bits 0 and 1 mark doGenericManaged and doNative as active and
     * the higher bits are lent to inlined helpers.
     */
    private static final InlineSupport.StateField STATE_0_PySequenceGetItemNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    private static final InlineSupport.StateField STATE_1_PySequenceGetItemNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
    /**
     * The inlined GetClassNode owns 17 bits of state_0_ starting at bit 2, so bits 2 through 18,
     * plus one child slot.
     */
    private static final GetClassNode INLINED_GENERIC_MANAGED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0_PySequenceGetItemNode_UPDATER.subUpdater(2, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "genericManaged_getClassNode__field1_", Node.class)));
    /**
     * The sequence check uses bits 19 through 24 of state_0_; these ranges must not overlap the
     * class node's or the raise node's, or the helpers would overwrite each other's state.
     */
    private static final PySequenceCheckNode INLINED_GENERIC_MANAGED_SEQUENCE_CHECK_NODE_ = PySequenceCheckNodeGen.inline(InlineSupport.InlineTarget.create(PySequenceCheckNode.class, STATE_0_PySequenceGetItemNode_UPDATER.subUpdater(19, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "genericManaged_sequenceCheckNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "genericManaged_sequenceCheckNode__field2_", Node.class)));
    /**
     * The mapping check needs 28 bits, more than remain free in state_0_, so it takes bits 0
     * through 27 of the second word, state_1_.
     */
    private static final PyMappingCheckNode INLINED_GENERIC_MANAGED_MAPPING_CHECK_NODE_ = PyMappingCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyMappingCheckNode.class, STATE_1_PySequenceGetItemNode_UPDATER.subUpdater(0, 28), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "genericManaged_mappingCheckNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "genericManaged_mappingCheckNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "genericManaged_mappingCheckNode__field3_", Node.class)));
    /**
     * The lazy raise node needs only bit 25 of state_0_, which leaves bits 26 to 31 free.
     */
    private static final Lazy INLINED_GENERIC_MANAGED_RAISE_ = LazyNodeGen.inline(InlineSupport.InlineTarget.create(Lazy.class, STATE_0_PySequenceGetItemNode_UPDATER.subUpdater(25, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "genericManaged_raise__field1_", Node.class)));

    /**
     * CompilationFinal lets compiled code fold these bits as constants, so any change to them must
     * follow transferToInterpreterAndInvalidate, as execute does before specializing.
     */
    @CompilationFinal @UnsafeAccessedField private int state_0_;
    @CompilationFinal @UnsafeAccessedField private int state_1_;
    /**
     * Child slots that the inlined helpers write through their ReferenceField handles rather than
     * through this class.
     */
    @Child @UnsafeAccessedField private Node genericManaged_getClassNode__field1_;
    @Child @UnsafeAccessedField private Node genericManaged_sequenceCheckNode__field1_;
    @Child @UnsafeAccessedField private Node genericManaged_sequenceCheckNode__field2_;
    @Child @UnsafeAccessedField private Node genericManaged_mappingCheckNode__field1_;
    @Child @UnsafeAccessedField private Node genericManaged_mappingCheckNode__field2_;
    @Child @UnsafeAccessedField private Node genericManaged_mappingCheckNode__field3_;
    /**
     * Used only by doGenericManaged and set on the first managed object; while it is null, that
     * path counts as not set up.
     */
    @Child private LookupSpecialMethodSlotNode genericManaged_lookupGetItem_;
    @Child private CallBinaryMethodNode genericManaged_callGetItem_;
    @Child @UnsafeAccessedField private Node genericManaged_raise__field1_;
    /**
     * The three native-path children, all set together on the first PythonAbstractNativeObject.
     */
    @Child private PythonToNativeNode native_toNativeNode_;
    @Child private ImportCExtSymbolNode native_importCExtSymbolNode_;
    @Child private ExternalFunctionInvokeNode native_invokeNode_;

    private PySequenceGetItemNodeGen() {
    }

    /**
     * The managed path is tried first; an object that passes neither guard, or whose path is not
     * yet set up, falls through to executeAndSpecialize.
     */
    @Override
    public Object execute(Frame frameValue, Object obj, int index) {
        int state_0 = state_0_;
        if ((state_0 & 0b11) != 0 /* is-active doGenericManaged(VirtualFrame, Object, int, Node, GetClassNode, PySequenceCheckNode, PyMappingCheckNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, Lazy) || doNative(VirtualFrame, PythonAbstractNativeObject, int, Node, PythonToNativeNode, ImportCExtSymbolNode, ExternalFunctionInvokeNode) */) {
            if ((state_0 & 0b1) != 0 /* is-active doGenericManaged(VirtualFrame, Object, int, Node, GetClassNode, PySequenceCheckNode, PyMappingCheckNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, Lazy) */) {
                LookupSpecialMethodSlotNode lookupGetItem__ = this.genericManaged_lookupGetItem_;
                // The null checks keep the fast path from using a child that has not been stored
                // yet; on null the call falls through to specialization.
                if (lookupGetItem__ != null) {
                    CallBinaryMethodNode callGetItem__ = this.genericManaged_callGetItem_;
                    if (callGetItem__ != null) {
                        // Example: a plain list object passes this guard and goes to
                        // doGenericManaged with this node as the inlining target, while a native
                        // object skips to the doNative check.
                        if (!(PGuards.isNativeObject(obj))) {
                            Node inliningTarget__ = this;
                            return PySequenceGetItemNode.doGenericManaged((VirtualFrame) frameValue, obj, index, inliningTarget__, INLINED_GENERIC_MANAGED_GET_CLASS_NODE_, INLINED_GENERIC_MANAGED_SEQUENCE_CHECK_NODE_, INLINED_GENERIC_MANAGED_MAPPING_CHECK_NODE_, lookupGetItem__, callGetItem__, INLINED_GENERIC_MANAGED_RAISE_);
                        }
                    }
                }
            }
            if ((state_0 & 0b10) != 0 /* is-active doNative(VirtualFrame, PythonAbstractNativeObject, int, Node, PythonToNativeNode, ImportCExtSymbolNode, ExternalFunctionInvokeNode) */) {
                // Only PythonAbstractNativeObject is accepted here, and it is cast so that
                // doNative receives the narrower type.
                if (obj instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject objCast2 = (PythonAbstractNativeObject) obj;
                    PythonToNativeNode toNativeNode__ = this.native_toNativeNode_;
                    if (toNativeNode__ != null) {
                        ImportCExtSymbolNode importCExtSymbolNode__ = this.native_importCExtSymbolNode_;
                        if (importCExtSymbolNode__ != null) {
                            ExternalFunctionInvokeNode invokeNode__ = this.native_invokeNode_;
                            if (invokeNode__ != null) {
                                Node inliningTarget__1 = this;
                                return doNative((VirtualFrame) frameValue, objCast2, index, inliningTarget__1, toNativeNode__, importCExtSymbolNode__, invokeNode__);
                            }
                        }
                    }
                }
            }
        }
        // Drops compiled code built on the current state bits before executeAndSpecialize changes
        // them.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, obj, index);
    }

    /**
     * Uses the same guards as execute, in the same order, so the choice of path here matches the
     * one the fast path will later make for the same kind of object.
     */
    private Object executeAndSpecialize(Frame frameValue, Object obj, int index) {
        int state_0 = state_0_;
        Node inliningTarget__;
        if (!(PGuards.isNativeObject(obj))) {
            inliningTarget__ = this;
            // Builds the slot lookup for SpecialMethodSlot.GetItem; this lookup and the call node
            // are the two cached arguments of doGenericManaged.
            LookupSpecialMethodSlotNode lookupGetItem__ = this.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetItem));
            Objects.requireNonNull(lookupGetItem__, "Specialization 'doGenericManaged(VirtualFrame, Object, int, Node, GetClassNode, PySequenceCheckNode, PyMappingCheckNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, Lazy)' cache 'lookupGetItem' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence orders the inserted node's own writes before the field store that
            // publishes it, so any thread that reads a non-null field sees a fully built child.
            VarHandle.storeStoreFence();
            this.genericManaged_lookupGetItem_ = lookupGetItem__;
            CallBinaryMethodNode callGetItem__ = this.insert(CallBinaryMethodNode.create());
            Objects.requireNonNull(callGetItem__, "Specialization 'doGenericManaged(VirtualFrame, Object, int, Node, GetClassNode, PySequenceCheckNode, PyMappingCheckNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, Lazy)' cache 'callGetItem' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.genericManaged_callGetItem_ = callGetItem__;
            // The active bit is stored only after both children are published, which keeps the
            // fast path's bit check and null checks consistent.
            state_0 = state_0 | 0b1 /* add-active doGenericManaged(VirtualFrame, Object, int, Node, GetClassNode, PySequenceCheckNode, PyMappingCheckNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, Lazy) */;
            state_0_ = state_0;
            return PySequenceGetItemNode.doGenericManaged((VirtualFrame) frameValue, obj, index, inliningTarget__, INLINED_GENERIC_MANAGED_GET_CLASS_NODE_, INLINED_GENERIC_MANAGED_SEQUENCE_CHECK_NODE_, INLINED_GENERIC_MANAGED_MAPPING_CHECK_NODE_, lookupGetItem__, callGetItem__, INLINED_GENERIC_MANAGED_RAISE_);
        }
        // Cleared so that the native branch sets its own target, which is assigned again just
        // below.
        inliningTarget__ = null;
        // Reached for objects that PGuards treats as native; of these, only
        // PythonAbstractNativeObject instances can be served.
        if (obj instanceof PythonAbstractNativeObject) {
            inliningTarget__ = this;
            PythonAbstractNativeObject objCast2 = (PythonAbstractNativeObject) obj;
            PythonToNativeNode toNativeNode__ = this.insert(PythonToNativeNodeGen.create());
            Objects.requireNonNull(toNativeNode__, "Specialization 'doNative(VirtualFrame, PythonAbstractNativeObject, int, Node, PythonToNativeNode, ImportCExtSymbolNode, ExternalFunctionInvokeNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.native_toNativeNode_ = toNativeNode__;
            ImportCExtSymbolNode importCExtSymbolNode__ = this.insert(ImportCExtSymbolNodeGen.create());
            Objects.requireNonNull(importCExtSymbolNode__, "Specialization 'doNative(VirtualFrame, PythonAbstractNativeObject, int, Node, PythonToNativeNode, ImportCExtSymbolNode, ExternalFunctionInvokeNode)' cache 'importCExtSymbolNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.native_importCExtSymbolNode_ = importCExtSymbolNode__;
            // The invoke node is created for the PExternalFunctionWrapper.GETITEM kind and is
            // passed to doNative along with the other two children.
            ExternalFunctionInvokeNode invokeNode__ = this.insert(ExternalFunctionInvokeNode.create(PExternalFunctionWrapper.GETITEM));
            Objects.requireNonNull(invokeNode__, "Specialization 'doNative(VirtualFrame, PythonAbstractNativeObject, int, Node, PythonToNativeNode, ImportCExtSymbolNode, ExternalFunctionInvokeNode)' cache 'invokeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.native_invokeNode_ = invokeNode__;
            state_0 = state_0 | 0b10 /* add-active doNative(VirtualFrame, PythonAbstractNativeObject, int, Node, PythonToNativeNode, ImportCExtSymbolNode, ExternalFunctionInvokeNode) */;
            state_0_ = state_0;
            return doNative((VirtualFrame) frameValue, objCast2, index, inliningTarget__, toNativeNode__, importCExtSymbolNode__, invokeNode__);
        }
        // Reached when obj counts as native to PGuards but is not a PythonAbstractNativeObject;
        // the two null entries mean that neither argument has a child node.
        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, obj, index);
    }

    @Override
    public NodeCost getCost() {
        int state_0 = state_0_;
        // Only bits 0 and 1 are counted, because the masked-off higher bits belong to the inlined
        // helpers.
        if ((state_0 & 0b11) == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            int counter = 0;
            // Example: low bits 0b11 give a bit count of 2 and POLYMORPHIC, while 0b01 or 0b10
            // give 1 and MONOMORPHIC.
            counter += Integer.bitCount((state_0 & 0b11));
            if (counter == 1) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * A new node starts with all state zero, so its first execute call goes straight to
     * executeAndSpecialize.
     */
    @NeverDefault
    public static PySequenceGetItemNode create() {
        return new PySequenceGetItemNodeGen();
    }

}
