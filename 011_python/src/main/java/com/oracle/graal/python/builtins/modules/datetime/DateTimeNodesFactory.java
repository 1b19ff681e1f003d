/*
 * Supplies the executable forms of four datetime nodes: one builds a datetime from Python argument
 * objects, one builds it from already-converted ints, one picks a creation path by class, and one
 * reads a datetime's tzinfo. Each node comes in two forms. Uncached is a stateless singleton.
 * Inlined keeps its specialization bits and child nodes in fields of a host node that it receives
 * as a target, so one host can carry several inlined nodes side by side. Checked creation runs
 * from NewNode into NewUnsafeNode, and SubclassNewNode reaches NewNode through one shared inlined
 * instance whose state sits in a per-site data node. An inlined node starts with no active
 * specialization, so its first call drops to the interpreter, builds cached children and sets
 * state bits before it hands over to the static routines in DateTimeNodes.
 */
package com.oracle.graal.python.builtins.modules.datetime;

import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.lib.PyLongAsIntNode;
import com.oracle.graal.python.lib.PyLongAsIntNodeGen;
import com.oracle.graal.python.lib.PyTZInfoCheckNode;
import com.oracle.graal.python.lib.PyTZInfoCheckNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds one nested factory per node of DateTimeNodes and has no instances or state of its own.
 */
@GeneratedBy(DateTimeNodes.class)
public final class DateTimeNodesFactory {

    /**
     * Factory for NewNode: inline(...) gives a per-site node backed by host fields, while
     * getUncached() gives a shared node with no cached state.
     */
    @GeneratedBy(DateTimeNodes.NewNode.class)
    @SuppressWarnings("javadoc")
    public static final class NewNodeGen {

        /**
         * One shared instance serves every uncached caller, which works because Uncached has no
         * fields.
         */
        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static DateTimeNodes.NewNode getUncached() {
            return UNCACHED;
        }

        /**
         * The RequiredField annotations list, in order, what the host must reserve: a 31-bit state
         * field, a 14-bit state field and ten Node reference fields. The Inlined constructor
         * claims them by the same positions 0 to 11, so this list and those indices must stay in
         * step.
         */
        @NeverDefault
        public static DateTimeNodes.NewNode inline(@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 31) @InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 14) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) InlineSupport.InlineTarget target) {
            // Each call makes a new Inlined bound to that target, so two hosts never share state.
            return new Inlined(target);
        }

        /**
         * A NewNode whose state lives in the host's fields. It holds only field handles and
         * inlined children, and as an UnadoptableNode it is never adopted into a tree.
         */
        @GeneratedBy(DateTimeNodes.NewNode.class)
        @DenyReplace
        private static final class Inlined extends DateTimeNodes.NewNode implements UnadoptableNode {

            /**
             * A 31-bit state word split among three inlined children: bits 0-8 for the int
             * conversion, bits 9-29 for NewUnsafeNode and bit 30 for raising.
             */
            private final InlineSupport.StateField state0Field;
            /**
             * A 14-bit word used only by the tzinfo check node.
             */
            private final InlineSupport.StateField state1Field;
            /**
             * Reference slot for the int conversion node's cached child.
             */
            private final InlineSupport.ReferenceField<Node> asIntNodeField1;
            /**
             * Seven slots passed on unchanged to the inlined NewUnsafeNode, which uses two for its
             * tzinfo check and five for its own cached helpers.
             */
            private final InlineSupport.ReferenceField<Node> newUnsafeNodeField1;
            private final InlineSupport.ReferenceField<Node> newUnsafeNodeField2;
            private final InlineSupport.ReferenceField<Node> newUnsafeNodeField3;
            private final InlineSupport.ReferenceField<Node> newUnsafeNodeField4;
            private final InlineSupport.ReferenceField<Node> newUnsafeNodeField5;
            private final InlineSupport.ReferenceField<Node> newUnsafeNodeField6;
            private final InlineSupport.ReferenceField<Node> newUnsafeNodeField7;
            /**
             * Two reference slots handed to the inlined tzinfo check.
             */
            private final InlineSupport.ReferenceField<Node> tzInfoCheckNodeField1;
            private final InlineSupport.ReferenceField<Node> tzInfoCheckNodeField2;
            /**
             * Inlined children built once in the constructor; they keep nothing in this object and
             * read their state from the host passed to each execute.
             */
            private final PRaiseNode raiseNode;
            private final PyLongAsIntNode asIntNode;
            private final DateTimeNodes.NewUnsafeNode newUnsafeNode;
            private final PyTZInfoCheckNode tzInfoCheckNode;

            /**
             * Cuts the host's fields into per-child slices. For state0, subUpdater(0, 9) covers
             * bits 0-8, subUpdater(9, 21) covers bits 9-29 and subUpdater(30, 1) covers bit 30,
             * which adds up to the 31 bits requested. state1 goes whole, 14 bits, to the tzinfo
             * check. Overlapping slices would let one child's bits overwrite another's.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                // Rejects a target built for an unrelated node class, but only when assertions are
                // on.
                assert target.getTargetClass().isAssignableFrom(DateTimeNodes.NewNode.class);
                this.state0Field = target.getState(0, 31);
                this.state1Field = target.getState(1, 14);
                // Indices 2 to 11 follow the order of the reference annotations on inline(...).
                this.asIntNodeField1 = target.getReference(2, Node.class);
                this.newUnsafeNodeField1 = target.getReference(3, Node.class);
                this.newUnsafeNodeField2 = target.getReference(4, Node.class);
                this.newUnsafeNodeField3 = target.getReference(5, Node.class);
                this.newUnsafeNodeField4 = target.getReference(6, Node.class);
                this.newUnsafeNodeField5 = target.getReference(7, Node.class);
                this.newUnsafeNodeField6 = target.getReference(8, Node.class);
                this.newUnsafeNodeField7 = target.getReference(9, Node.class);
                this.tzInfoCheckNodeField1 = target.getReference(10, Node.class);
                this.tzInfoCheckNodeField2 = target.getReference(11, Node.class);
                // Raising needs a single bit, the top one of the 31.
                this.raiseNode = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, new InlineSupport.InlinableField[]{state0Field.subUpdater(30, 1)}));
                this.asIntNode = PyLongAsIntNodeGen.inline(InlineSupport.InlineTarget.create(PyLongAsIntNode.class, new InlineSupport.InlinableField[]{state0Field.subUpdater(0, 9), asIntNodeField1}));
                // NewUnsafeNode's own inline(...) asks for 21 state bits and seven references,
                // which is exactly what is passed here.
                this.newUnsafeNode = NewUnsafeNodeGen.inline(InlineSupport.InlineTarget.create(DateTimeNodes.NewUnsafeNode.class, new InlineSupport.InlinableField[]{state0Field.subUpdater(9, 21),
                                newUnsafeNodeField1, newUnsafeNodeField2, newUnsafeNodeField3, newUnsafeNodeField4, newUnsafeNodeField5, newUnsafeNodeField6, newUnsafeNodeField7}));
                this.tzInfoCheckNode = PyTZInfoCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyTZInfoCheckNode.class, new InlineSupport.InlinableField[]{state1Field.subUpdater(0, 14),
                                tzInfoCheckNodeField1, tzInfoCheckNodeField2}));
            }

            /**
             * Has no specialization of its own. Every call goes straight to NewNode.newDateTime
             * with the inlined children, which read and update their own state in inliningTarget.
             */
            @Override
            public Object execute(Node inliningTarget, Object cls, Object year, Object month, Object day, Object hour, Object minute, Object second, Object microsecond, Object tz, Object fold) {
                // Assertion-only check that inliningTarget really carries the fields this instance
                // was bound to; a different host would have its unrelated state read and written.
                assert InlineSupport.validate(inliningTarget, state0Field, asIntNodeField1, new InlineSupport.InlinableField[]{state0Field, newUnsafeNodeField1, newUnsafeNodeField2, newUnsafeNodeField3,
                                newUnsafeNodeField4, newUnsafeNodeField5, newUnsafeNodeField6, newUnsafeNodeField7, state1Field, tzInfoCheckNodeField1, tzInfoCheckNodeField2, state0Field});
                // The uncached path calls the same static routine; only the helper nodes passed in
                // differ.
                return DateTimeNodes.NewNode.newDateTime(null, inliningTarget, cls, year, month, day, hour, minute, second, microsecond, tz, fold, asIntNode, newUnsafeNode, tzInfoCheckNode,
                                raiseNode);
            }
        }

        /**
         * A stateless NewNode for callers that have no host node to inline into. It has no fields,
         * so one instance serves every caller.
         */
        @GeneratedBy(DateTimeNodes.NewNode.class)
        @DenyReplace
        private static final class Uncached extends DateTimeNodes.NewNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object cls, Object year, Object month, Object day, Object hour, Object minute, Object second, Object microsecond, Object tz, Object fold) {
                // Each helper is fetched as its uncached singleton, so nothing is remembered
                // between calls.
                return DateTimeNodes.NewNode.newDateTime(null, inliningTarget, cls, year, month, day, hour, minute, second, microsecond, tz, fold, PyLongAsIntNodeGen.getUncached(),
                                DateTimeNodes.NewUnsafeNode.getUncached(), PyTZInfoCheckNodeGen.getUncached(), PRaiseNode.getUncached());
            }
        }
    }

    /**
     * Factory for NewUnsafeNode, which takes already-converted int fields; NewNode reaches it
     * through its inlined instance.
     */
    @GeneratedBy(DateTimeNodes.NewUnsafeNode.class)
    @SuppressWarnings("javadoc")
    public static final class NewUnsafeNodeGen {

        /**
         * A single stateless instance shared by all uncached callers.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Always returns the same singleton, never null.
         */
        @NeverDefault
        public static DateTimeNodes.NewUnsafeNode getUncached() {
            return UNCACHED;
        }

        /**
         * The host must reserve one 21-bit state field and seven Node references, bound in the
         * constructor at positions 0 to 7 in this order.
         */
        @NeverDefault
        public static DateTimeNodes.NewUnsafeNode inline(@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 21) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) InlineSupport.InlineTarget target) {
            // Binds a fresh Inlined to the caller's target fields.
            return new Inlined(target);
        }

        /**
         * An inlined NewUnsafeNode with one specialization: bit 0 of its state records that the
         * five cached helper nodes have been created and stored in the host.
         */
        @GeneratedBy(DateTimeNodes.NewUnsafeNode.class)
        @DenyReplace
        private static final class Inlined extends DateTimeNodes.NewUnsafeNode implements UnadoptableNode {

            /**
             * A 21-bit state word. Bit 0 marks the specialization active, bit 1 belongs to
             * raising, bits 2-15 to the tzinfo check and bits 16-20 to the native-allocation test:
             * 1 + 1 + 14 + 5 = 21.
             */
            private final InlineSupport.StateField state0Field;
            /**
             * Slots handed to the inlined tzinfo check.
             */
            private final InlineSupport.ReferenceField<Node> tzInfoCheckNodeField1;
            private final InlineSupport.ReferenceField<Node> tzInfoCheckNodeField2;
            /**
             * Slots for the five cached helpers. Each stays null until executeAndSpecialize stores
             * it, and execute reads them back from the host on every call.
             */
            private final InlineSupport.ReferenceField<TypeNodes.GetInstanceShape> getInstanceShapeRef;
            private final InlineSupport.ReferenceField<CExtNodes.PCallCapiFunction> callPythonDateTimeNewRef;
            private final InlineSupport.ReferenceField<ExternalFunctionNodes.DefaultCheckFunctionResultNode> checkResultNodeRef;
            private final InlineSupport.ReferenceField<CApiTransitions.PythonToNativeNode> toNativeNodeRef;
            private final InlineSupport.ReferenceField<CApiTransitions.NativeToPythonTransferNode> fromNativeNodeRef;
            /**
             * Inlined children that keep their state only in bit slices of state0.
             */
            private final PRaiseNode raiseNode;
            private final PyTZInfoCheckNode tzInfoCheckNode;
            private final TypeNodes.NeedsNativeAllocationNode needsNativeAllocationNode;

            /**
             * Positions match the reference order on inline(...): state at 0, tzinfo references at
             * 1 and 2, cached helpers at 3 to 7.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(DateTimeNodes.NewUnsafeNode.class);
                this.state0Field = target.getState(0, 21);
                this.tzInfoCheckNodeField1 = target.getReference(1, Node.class);
                this.tzInfoCheckNodeField2 = target.getReference(2, Node.class);
                this.getInstanceShapeRef = target.getReference(3, TypeNodes.GetInstanceShape.class);
                this.callPythonDateTimeNewRef = target.getReference(4, CExtNodes.PCallCapiFunction.class);
                this.checkResultNodeRef = target.getReference(5, ExternalFunctionNodes.DefaultCheckFunctionResultNode.class);
                this.toNativeNodeRef = target.getReference(6, CApiTransitions.PythonToNativeNode.class);
                this.fromNativeNodeRef = target.getReference(7, CApiTransitions.NativeToPythonTransferNode.class);
                // Raising gets bit 1, the tzinfo check bits 2-15 and native allocation bits 16-20,
                // leaving bit 0 free for this node's own flag.
                this.raiseNode = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, new InlineSupport.InlinableField[]{state0Field.subUpdater(1, 1)}));
                this.tzInfoCheckNode = PyTZInfoCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyTZInfoCheckNode.class, new InlineSupport.InlinableField[]{state0Field.subUpdater(2, 14),
                                tzInfoCheckNodeField1, tzInfoCheckNodeField2}));
                this.needsNativeAllocationNode = TypeNodesFactory.NeedsNativeAllocationNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.NeedsNativeAllocationNode.class,
                                new InlineSupport.InlinableField[]{state0Field.subUpdater(16, 5)}));
            }

            /**
             * Fast path: when bit 0 is set and all five helpers read back from the host are
             * non-null, it hands over at once; any other case falls through to
             * executeAndSpecialize.
             */
            @Override
            public Object execute(Node inliningTarget, Object dataclass, int year, int month, int day, int hour, int minute, int second, int microsecond, Object tzinfo, int fold) {
                // Read once so that every check in this call sees the same state word.
                int state0 = state0Field.get(inliningTarget);
                // Bit 0 alone is not enough: each reference is also checked for null, so a partly
                // filled host never reaches newDateTime with a missing helper.
                if ((state0 & 0b1) != 0) {
                    TypeNodes.GetInstanceShape getInstanceShape__cast_ = (TypeNodes.GetInstanceShape) getInstanceShapeRef.get(inliningTarget);
                    if (getInstanceShape__cast_ != null) {
                        CExtNodes.PCallCapiFunction callPythonDateTimeNew__cast_ = (CExtNodes.PCallCapiFunction) callPythonDateTimeNewRef.get(inliningTarget);
                        if (callPythonDateTimeNew__cast_ != null) {
                            ExternalFunctionNodes.DefaultCheckFunctionResultNode checkResultNode__cast_ = (ExternalFunctionNodes.DefaultCheckFunctionResultNode) checkResultNodeRef.get(inliningTarget);
                            if (checkResultNode__cast_ != null) {
                                CApiTransitions.PythonToNativeNode toNativeNode__cast_ = (CApiTransitions.PythonToNativeNode) toNativeNodeRef.get(inliningTarget);
                                if (toNativeNode__cast_ != null) {
                                    CApiTransitions.NativeToPythonTransferNode fromNativeNode__cast_ = (CApiTransitions.NativeToPythonTransferNode) fromNativeNodeRef.get(inliningTarget);
                                    if (fromNativeNode__cast_ != null) {
                                        // Assertion-only check that the host owns the fields in
                                        // use.
                                        assert InlineSupport.validate(inliningTarget, state0Field, state0Field, new InlineSupport.InlinableField[]{tzInfoCheckNodeField1, tzInfoCheckNodeField2, state0Field});
                                        return DateTimeNodes.NewUnsafeNode.newDateTime(inliningTarget, dataclass, year, month, day, hour, minute, second, microsecond, tzinfo, fold, raiseNode, tzInfoCheckNode,
                                                        getInstanceShape__cast_, needsNativeAllocationNode, callPythonDateTimeNew__cast_, checkResultNode__cast_, toNativeNode__cast_, fromNativeNode__cast_);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reaching this line means the node is not yet specialized. Compiled code that
                // assumed otherwise is invalidated and the rest runs in the interpreter, where new
                // nodes may be inserted.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, dataclass, year, month, day, hour, minute, second, microsecond, tzinfo, fold);
            }

            /**
             * Creates the five helpers and adopts each under inliningTarget with insert, so each
             * becomes part of the host's tree. It stores them in the host's reference slots and
             * only then sets bit 0. Because execute tests both bit 0 and each reference, the next
             * call returns through the fast path without building anything again.
             */
            private Object executeAndSpecialize(Node inliningTarget, Object dataclass, int year, int month, int day, int hour, int minute, int second, int microsecond, Object tzinfo, int fold) {
                int state0 = state0Field.get(inliningTarget);
                TypeNodes.GetInstanceShape getInstanceShape__cast_ = inliningTarget.insert(TypeNodesFactory.GetInstanceShapeNodeGen.create());
                // A cached helper must never be null, because execute treats null as not yet
                // created; a null here throws NullPointerException with this message.
                Objects.requireNonNull(getInstanceShape__cast_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The fence makes the helper's own fields visible before the reference is written,
                // so a thread reading the slot sees a fully built node.
                VarHandle.storeStoreFence();
                getInstanceShapeRef.set(inliningTarget, getInstanceShape__cast_);
                // The C API call node that creates the datetime when the class needs native
                // allocation is cached the same way as the shape node above.
                CExtNodes.PCallCapiFunction callPythonDateTimeNew__cast_ = inliningTarget.insert(CExtNodes.PCallCapiFunction.create());
                Objects.requireNonNull(callPythonDateTimeNew__cast_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                callPythonDateTimeNewRef.set(inliningTarget, callPythonDateTimeNew__cast_);
                // The result-check node and the two transition nodes below go through the same
                // null check, fence and store sequence.
                ExternalFunctionNodes.DefaultCheckFunctionResultNode checkResultNode__cast_ = inliningTarget.insert(ExternalFunctionNodesFactory.DefaultCheckFunctionResultNodeGen.create());
                Objects.requireNonNull(checkResultNode__cast_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                checkResultNodeRef.set(inliningTarget, checkResultNode__cast_);
                CApiTransitions.PythonToNativeNode toNativeNode__cast_ = inliningTarget.insert(CApiTransitions.PythonToNativeNode.create());
                Objects.requireNonNull(toNativeNode__cast_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                toNativeNodeRef.set(inliningTarget, toNativeNode__cast_);
                CApiTransitions.NativeToPythonTransferNode fromNativeNode__cast_ = inliningTarget.insert(CApiTransitions.NativeToPythonTransferNode.create());
                Objects.requireNonNull(fromNativeNode__cast_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                fromNativeNodeRef.set(inliningTarget, fromNativeNode__cast_);
                // Bit 0 is set only after all five slots are written.
                state0 = state0 | 0b1;
                state0Field.set(inliningTarget, state0);
                assert InlineSupport.validate(inliningTarget, state0Field, state0Field, new InlineSupport.InlinableField[]{tzInfoCheckNodeField1, tzInfoCheckNodeField2, state0Field});
                // The helpers just created are passed directly instead of being read back from the
                // host.
                return DateTimeNodes.NewUnsafeNode.newDateTime(inliningTarget, dataclass, year, month, day, hour, minute, second, microsecond, tzinfo, fold, raiseNode, tzInfoCheckNode, getInstanceShape__cast_,
                                needsNativeAllocationNode, callPythonDateTimeNew__cast_, checkResultNode__cast_, toNativeNode__cast_, fromNativeNode__cast_);
            }
        }

        /**
         * A stateless NewUnsafeNode whose execute fetches every helper as its uncached singleton.
         */
        @GeneratedBy(DateTimeNodes.NewUnsafeNode.class)
        @DenyReplace
        private static final class Uncached extends DateTimeNodes.NewUnsafeNode implements UnadoptableNode {

            /**
             * Only this factory creates it, through the UNCACHED constant.
             */
            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object dataclass, int year, int month, int day, int hour, int minute, int second, int microsecond, Object tzinfo, int fold) {
                return DateTimeNodes.NewUnsafeNode.newDateTime(inliningTarget, dataclass, year, month, day, hour, minute, second, microsecond, tzinfo, fold, PRaiseNode.getUncached(), PyTZInfoCheckNodeGen.getUncached(),
                                TypeNodes.GetInstanceShape.getUncached(), TypeNodesFactory.NeedsNativeAllocationNodeGen.getUncached(), CExtNodes.PCallCapiFunction.getUncached(),
                                ExternalFunctionNodes.DefaultCheckFunctionResultNode.getUncached(), CApiTransitions.PythonToNativeNode.getUncached(), CApiTransitions.NativeToPythonTransferNode.getUncached());
            }
        }
    }

    /**
     * Factory for SubclassNewNode, which chooses between a built-in path through NewNode and a
     * generic path, depending on the class argument.
     */
    @GeneratedBy(DateTimeNodes.SubclassNewNode.class)
    @SuppressWarnings("javadoc")
    public static final class SubclassNewNodeGen {

        /**
         * Static handles on the state ints of NewDateTimeBuiltInData, found through its private
         * lookup(). They are not tied to one data node and act on whichever instance is passed as
         * the target.
         */
        private static final InlineSupport.StateField NEW_DATE_TIME_BUILT_IN_SUBCLASS_NEW_NODE_NEW_DATE_TIME_BUILT_IN_STATE_0_UPDATER = InlineSupport.StateField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_state_0_");
        private static final InlineSupport.StateField NEW_DATE_TIME_BUILT_IN_SUBCLASS_NEW_NODE_NEW_DATE_TIME_BUILT_IN_STATE_1_UPDATER = InlineSupport.StateField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_state_1_");
        /**
         * One NewNode shared by every site of this node. Its fields are located in
         * NewDateTimeBuiltInData: 31 bits of state_0, 14 bits of state_1 and ten references,
         * field2 to field11, matching NewNode's RequiredField list. Each site passes its own data
         * node as the inlining target, so state stays per site even though the node object is
         * shared.
         */
        private static final DateTimeNodes.NewNode INLINED_NEW_DATE_TIME_BUILT_IN_NEW_NODE = NewNodeGen.inline(InlineSupport.InlineTarget.create(DateTimeNodes.NewNode.class,
                        new InlineSupport.InlinableField[]{
                                        NEW_DATE_TIME_BUILT_IN_SUBCLASS_NEW_NODE_NEW_DATE_TIME_BUILT_IN_STATE_0_UPDATER.subUpdater(0, 31),
                                        NEW_DATE_TIME_BUILT_IN_SUBCLASS_NEW_NODE_NEW_DATE_TIME_BUILT_IN_STATE_1_UPDATER.subUpdater(0, 14),
                                        InlineSupport.ReferenceField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_newNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_newNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_newNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_newNode__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_newNode__field6_", Node.class),
                                        InlineSupport.ReferenceField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_newNode__field7_", Node.class),
                                        InlineSupport.ReferenceField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_newNode__field8_", Node.class),
                                        InlineSupport.ReferenceField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_newNode__field9_", Node.class),
                                        InlineSupport.ReferenceField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_newNode__field10_", Node.class),
                                        InlineSupport.ReferenceField.create(NewDateTimeBuiltInData.lookup(), "newDateTimeBuiltIn_newNode__field11_", Node.class)}));

        /**
         * Shared stateless instance for callers without a host.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Always returns the same non-null singleton.
         */
        @NeverDefault
        public static DateTimeNodes.SubclassNewNode getUncached() {
            return UNCACHED;
        }

        /**
         * The host reserves a 2-bit state field and one reference, which holds the site's
         * NewDateTimeBuiltInData.
         */
        @NeverDefault
        public static DateTimeNodes.SubclassNewNode inline(@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 2) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) InlineSupport.InlineTarget target) {
            // Binds a new Inlined to the given host slots.
            return new Inlined(target);
        }

        /**
         * An inlined SubclassNewNode with two specializations chosen by state bits: bit 0 for a
         * built-in class, using a cached data node, and bit 1 for the generic path.
         */
        @GeneratedBy(DateTimeNodes.SubclassNewNode.class)
        @DenyReplace
        private static final class Inlined extends DateTimeNodes.SubclassNewNode implements UnadoptableNode {

            /**
             * Two bits, one per specialization; they are only ever added.
             */
            private final InlineSupport.StateField state0Field;
            /**
             * Data node created on first use of the built-in path; it carries this site's state
             * for the shared inlined NewNode.
             */
            private final InlineSupport.ReferenceField<NewDateTimeBuiltInData> newDateTimeBuiltInCache;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(DateTimeNodes.SubclassNewNode.class);
                this.state0Field = target.getState(0, 2);
                this.newDateTimeBuiltInCache = target.getReference(1, NewDateTimeBuiltInData.class);
            }

            /**
             * Decides whether the generic path may take this call. It refuses only when the
             * built-in specialization is not yet active and cls is a built-in class, because that
             * call must first specialize the built-in path. For example, state 0b10 with a
             * built-in cls returns false, so execute falls back to executeAndSpecialize, which
             * then sets bit 0.
             */
            private boolean fallbackGuard_(int state0, Node inliningTarget, Object cls, Object year, Object month, Object day, Object hour, Object minute, Object second, Object microsecond,
                            Object tz, Object fold) {
                if ((state0 & 0b1) == 0 && DateTimeNodes.SubclassNewNode.isBuiltinClass(cls)) {
                    return false;
                }
                return true;
            }

            /**
             * Tries the built-in path first, then the generic one; a call that matches neither
             * active case re-specializes.
             */
            @Override
            public Object execute(Node inliningTarget, Object cls, Object year, Object month, Object day, Object hour, Object minute, Object second, Object microsecond, Object tz, Object fold) {
                int state0 = state0Field.get(inliningTarget);
                // A zero state means nothing has specialized yet, so both checks are skipped.
                if (state0 != 0) {
                    if ((state0 & 0b1) != 0) {
                        // The data node is read from the host; null means the built-in path has
                        // not stored it yet.
                        NewDateTimeBuiltInData s0_ = newDateTimeBuiltInCache.get(inliningTarget);
                        if (s0_ != null) {
                            // The class is tested on every call, so a non-built-in class never
                            // reaches the built-in routine.
                            if (DateTimeNodes.SubclassNewNode.isBuiltinClass(cls)) {
                                // s0_ is passed where the shared NewNode expects its inlining
                                // target, so that node reads and writes this site's fields.
                                return DateTimeNodes.SubclassNewNode.newDateTimeBuiltIn(s0_, cls, year, month, day, hour, minute, second, microsecond, tz, fold, INLINED_NEW_DATE_TIME_BUILT_IN_NEW_NODE);
                            }
                        }
                    }
                    // The generic path is taken only when bit 1 is set and fallbackGuard_ agrees.
                    // Once bit 0 is set, it accepts any cls that the built-in check above did not
                    // return for.
                    if ((state0 & 0b10) != 0 &&
                                    fallbackGuard_(state0, inliningTarget, cls, year, month, day, hour, minute, second, microsecond, tz, fold)) {
                        return DateTimeNodes.SubclassNewNode.newDateTimeGeneric(cls, year, month, day, hour, minute, second, microsecond, tz, fold);
                    }
                }
                // No active case fits, so compiled code is invalidated and specialization runs in
                // the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, cls, year, month, day, hour, minute, second, microsecond, tz, fold);
            }

            /**
             * Chooses the specialization from cls. A built-in class gets a fresh data node and bit
             * 0; any other class sets bit 1. Bits are never cleared, so a site that has seen both
             * kinds keeps both paths.
             */
            private Object executeAndSpecialize(Node inliningTarget, Object cls, Object year, Object month, Object day, Object hour, Object minute, Object second, Object microsecond, Object tz,
                            Object fold) {
                int state0 = state0Field.get(inliningTarget);
                if (DateTimeNodes.SubclassNewNode.isBuiltinClass(cls)) {
                    // The new data node is adopted under inliningTarget so that its child slots
                    // belong to the host's tree.
                    NewDateTimeBuiltInData s0_ = inliningTarget.insert(new NewDateTimeBuiltInData());
                    // The fence publishes the data node's initial fields before its reference
                    // becomes visible.
                    VarHandle.storeStoreFence();
                    newDateTimeBuiltInCache.set(inliningTarget, s0_);
                    // The bit is set only after the data node is stored, and execute still checks
                    // that reference for null.
                    state0 = state0 | 0b1;
                    state0Field.set(inliningTarget, state0);
                    return DateTimeNodes.SubclassNewNode.newDateTimeBuiltIn(s0_, cls, year, month, day, hour, minute, second, microsecond, tz, fold, INLINED_NEW_DATE_TIME_BUILT_IN_NEW_NODE);
                }
                // Any class that failed the built-in test lands here.
                state0 = state0 | 0b10;
                state0Field.set(inliningTarget, state0);
                return DateTimeNodes.SubclassNewNode.newDateTimeGeneric(cls, year, month, day, hour, minute, second, microsecond, tz, fold);
            }
        }

        /**
         * A stateless SubclassNewNode. It tests cls on each call and, for a built-in class, passes
         * inliningTarget itself along with the uncached NewNode.
         */
        @GeneratedBy(DateTimeNodes.SubclassNewNode.class)
        @DenyReplace
        private static final class Uncached extends DateTimeNodes.SubclassNewNode implements UnadoptableNode {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object cls, Object year, Object month, Object day, Object hour, Object minute, Object second, Object microsecond, Object tz, Object fold) {
                // Same test as the inlined form, made afresh on every call because no state is
                // kept.
                if (DateTimeNodes.SubclassNewNode.isBuiltinClass(cls)) {
                    return DateTimeNodes.SubclassNewNode.newDateTimeBuiltIn(inliningTarget, cls, year, month, day, hour, minute, second, microsecond, tz, fold, NewNodeGen.getUncached());
                }
                // Non-built-in classes always take the generic routine.
                return DateTimeNodes.SubclassNewNode.newDateTimeGeneric(cls, year, month, day, hour, minute, second, microsecond, tz, fold);
            }
        }

        /**
         * Per-site holder for the shared inlined NewNode: two state ints and ten child slots,
         * found by name through lookup(). These field names must match the strings in the static
         * handles above.
         */
        @GeneratedBy(DateTimeNodes.SubclassNewNode.class)
        @DenyReplace
        private static final class NewDateTimeBuiltInData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Only the low 31 bits of state_0 and 14 bits of state_1 are used, as set by the
             * subUpdater calls.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int newDateTimeBuiltIn_state_0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int newDateTimeBuiltIn_state_1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node newDateTimeBuiltIn_newNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node newDateTimeBuiltIn_newNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node newDateTimeBuiltIn_newNode__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node newDateTimeBuiltIn_newNode__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node newDateTimeBuiltIn_newNode__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node newDateTimeBuiltIn_newNode__field7_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node newDateTimeBuiltIn_newNode__field8_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node newDateTimeBuiltIn_newNode__field9_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node newDateTimeBuiltIn_newNode__field10_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node newDateTimeBuiltIn_newNode__field11_;

            /**
             * Created empty; the shared NewNode fills its fields on that node's first
             * specialization.
             */
            NewDateTimeBuiltInData() {
            }

            /**
             * Gives InlineSupport private access to this class's fields so the static handles can
             * be built.
             */
            private static MethodHandles.Lookup lookup() {
                return MethodHandles.lookup();
            }
        }
    }

    /**
     * Factory for TzInfoNode, which returns the tzinfo of a datetime object; unlike the other
     * factories, this class is package-private.
     */
    @GeneratedBy(DateTimeNodes.TzInfoNode.class)
    @SuppressWarnings("javadoc")
    static final class TzInfoNodeGen {

        /**
         * Static handle on GetTzInfo2Data's state int, 14 bits of which belong to the inlined
         * GetDateTimeValue.
         */
        private static final InlineSupport.StateField GET_TZ_INFO2_TZINFO_NODE_GET_TZ_INFO2_STATE_0_UPDATER = InlineSupport.StateField.create(GetTzInfo2Data.lookup(), "getTzInfo2_state_0_");
        /**
         * One GetDateTimeValue shared by all sites, with its state read from whichever
         * GetTzInfo2Data is passed as the target. The 14 state bits and two references match what
         * it requires.
         */
        private static final TemporalValueNodes.GetDateTimeValue INLINED_GET_TZ_INFO2_READ_DATE_TIME_VALUE_NODE = TemporalValueNodesFactory.GetDateTimeValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetDateTimeValue.class,
                        new InlineSupport.InlinableField[]{
                                        GET_TZ_INFO2_TZINFO_NODE_GET_TZ_INFO2_STATE_0_UPDATER.subUpdater(0, 14),
                                        InlineSupport.ReferenceField.create(GetTzInfo2Data.lookup(), "getTzInfo2_readDateTimeValueNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(GetTzInfo2Data.lookup(), "getTzInfo2_readDateTimeValueNode__field2_", Node.class)}));

        /**
         * Shared stateless instance.
         */
        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static DateTimeNodes.TzInfoNode getUncached() {
            return UNCACHED;
        }

        /**
         * The host reserves a 3-bit state field, one bit per specialization, and three references:
         * the byte reader, the object reader and the GetTzInfo2Data node.
         */
        @NeverDefault
        public static DateTimeNodes.TzInfoNode inline(@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 3) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * An inlined TzInfoNode with three specializations: bit 0 reads a PDateTime directly, bit
         * 1 reads a native object through struct access nodes, and bit 2 reads any other object
         * through GetDateTimeValue.
         */
        @GeneratedBy(DateTimeNodes.TzInfoNode.class)
        @DenyReplace
        private static final class Inlined extends DateTimeNodes.TzInfoNode implements UnadoptableNode {

            /**
             * Three bits, one per specialization, never cleared once set.
             */
            private final InlineSupport.StateField state0Field;
            /**
             * Cached readers for the native path, null until that path is first specialized.
             */
            private final InlineSupport.ReferenceField<CStructAccess.ReadByteNode> getTzInfo1ReadByteNodeRef;
            private final InlineSupport.ReferenceField<CStructAccess.ReadObjectNode> getTzInfo1ReadObjectNodeRef;
            /**
             * Data node for the generic path, also null until first use.
             */
            private final InlineSupport.ReferenceField<GetTzInfo2Data> getTzInfo2Cache;

            /**
             * Positions follow the annotation order on inline(...): state at 0, then the byte
             * reader, the object reader and the data node.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(DateTimeNodes.TzInfoNode.class);
                this.state0Field = target.getState(0, 3);
                this.getTzInfo1ReadByteNodeRef = target.getReference(1, CStructAccess.ReadByteNode.class);
                this.getTzInfo1ReadObjectNodeRef = target.getReference(2, CStructAccess.ReadObjectNode.class);
                this.getTzInfo2Cache = target.getReference(3, GetTzInfo2Data.class);
            }

            /**
             * Checks the active specializations in the order PDateTime, native object, generic.
             * Once bit 2 is set, the generic branch takes any object not matched before it, so a
             * PDateTime arriving while bit 0 is unset is served there instead of re-specializing.
             */
            @Override
            public Object execute(Node inliningTarget, Object dateTimeObj) {
                int state0 = state0Field.get(inliningTarget);
                if (state0 != 0) {
                    // The direct path needs no cached nodes, so only the bit and the type are
                    // tested.
                    if ((state0 & 0b1) != 0 && dateTimeObj instanceof PDateTime) {
                        PDateTime dateTimeObj_ = (PDateTime) dateTimeObj;
                        return DateTimeNodes.TzInfoNode.getTzInfo(dateTimeObj_);
                    }
                    if ((state0 & 0b10) != 0 && dateTimeObj instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject dateTimeObj_ = (PythonAbstractNativeObject) dateTimeObj;
                        CStructAccess.ReadByteNode getTzInfo1ReadByteNode__field1_ = (CStructAccess.ReadByteNode) getTzInfo1ReadByteNodeRef.get(inliningTarget);
                        // Both readers are checked for null, because bit 1 alone does not prove
                        // they were stored.
                        if (getTzInfo1ReadByteNode__field1_ != null) {
                            CStructAccess.ReadObjectNode getTzInfo1ReadObjectNode__field1_ = (CStructAccess.ReadObjectNode) getTzInfo1ReadObjectNodeRef.get(inliningTarget);
                            if (getTzInfo1ReadObjectNode__field1_ != null) {
                                return DateTimeNodes.TzInfoNode.getTzInfo(dateTimeObj_, getTzInfo1ReadByteNode__field1_, getTzInfo1ReadObjectNode__field1_);
                            }
                        }
                    }
                    if ((state0 & 0b100) != 0) {
                        // A null data node means the generic case is not yet ready for this host.
                        GetTzInfo2Data s2_ = (GetTzInfo2Data) getTzInfo2Cache.get(inliningTarget);
                        if (s2_ != null) {
                            return DateTimeNodes.TzInfoNode.getTzInfo(s2_, dateTimeObj, INLINED_GET_TZ_INFO2_READ_DATE_TIME_VALUE_NODE);
                        }
                    }
                }
                // No case fits, so compiled code is invalidated and specialization runs in the
                // interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, dateTimeObj);
            }

            /**
             * Picks the first matching case. A PDateTime sets bit 0; a native object creates both
             * readers and sets bit 1; anything else creates the data node and sets bit 2. Bits
             * build up across calls.
             */
            private Object executeAndSpecialize(Node inliningTarget, Object dateTimeObj) {
                int state0 = state0Field.get(inliningTarget);
                if (dateTimeObj instanceof PDateTime) {
                    PDateTime dateTimeObj_ = (PDateTime) dateTimeObj;
                    state0 = state0 | 0b1;
                    state0Field.set(inliningTarget, state0);
                    return DateTimeNodes.TzInfoNode.getTzInfo(dateTimeObj_);
                }
                if (dateTimeObj instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject dateTimeObj_ = (PythonAbstractNativeObject) dateTimeObj;
                    // insert adopts the reader under the host, and the fence before each store
                    // makes its fields visible before its reference.
                    CStructAccess.ReadByteNode getTzInfo1ReadByteNode__field1_ = inliningTarget.insert(CStructAccessFactory.ReadByteNodeGen.create());
                    Objects.requireNonNull(getTzInfo1ReadByteNode__field1_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    getTzInfo1ReadByteNodeRef.set(inliningTarget, getTzInfo1ReadByteNode__field1_);
                    CStructAccess.ReadObjectNode getTzInfo1ReadObjectNode__field1_ = inliningTarget.insert(CStructAccessFactory.ReadObjectNodeGen.create());
                    Objects.requireNonNull(getTzInfo1ReadObjectNode__field1_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    getTzInfo1ReadObjectNodeRef.set(inliningTarget, getTzInfo1ReadObjectNode__field1_);
                    // Bit 1 is set only after both readers are stored.
                    state0 = state0 | 0b10;
                    state0Field.set(inliningTarget, state0);
                    return DateTimeNodes.TzInfoNode.getTzInfo(dateTimeObj_, getTzInfo1ReadByteNode__field1_, getTzInfo1ReadObjectNode__field1_);
                }
                // Reached for any object that is neither a PDateTime nor a native object.
                GetTzInfo2Data s2_ = inliningTarget.insert(new GetTzInfo2Data());
                VarHandle.storeStoreFence();
                getTzInfo2Cache.set(inliningTarget, s2_);
                state0 = state0 | 0b100;
                state0Field.set(inliningTarget, state0);
                return DateTimeNodes.TzInfoNode.getTzInfo(s2_, dateTimeObj, INLINED_GET_TZ_INFO2_READ_DATE_TIME_VALUE_NODE);
            }
        }

        /**
         * A stateless TzInfoNode that tests the type on each call and uses uncached readers.
         */
        @GeneratedBy(DateTimeNodes.TzInfoNode.class)
        @DenyReplace
        private static final class Uncached extends DateTimeNodes.TzInfoNode implements UnadoptableNode {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object dateTimeObj) {
                if (dateTimeObj instanceof PDateTime) {
                    PDateTime dateTimeObj_ = (PDateTime) dateTimeObj;
                    return DateTimeNodes.TzInfoNode.getTzInfo(dateTimeObj_);
                }
                // Native objects are read through uncached struct access nodes.
                if (dateTimeObj instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject dateTimeObj_ = (PythonAbstractNativeObject) dateTimeObj;
                    return DateTimeNodes.TzInfoNode.getTzInfo(dateTimeObj_, CStructAccess.ReadByteNode.getUncached(), CStructAccess.ReadObjectNode.getUncached());
                }
                // inliningTarget is passed where the inlined form passes its data node, as the
                // target of the uncached GetDateTimeValue.
                return DateTimeNodes.TzInfoNode.getTzInfo(inliningTarget, dateTimeObj, TemporalValueNodesFactory.GetDateTimeValueNodeGen.getUncached());
            }
        }

        /**
         * Per-site holder for the shared GetDateTimeValue: one state int and two child slots,
         * looked up by the names used in the static handles.
         */
        @GeneratedBy(DateTimeNodes.TzInfoNode.class)
        @DenyReplace
        private static final class GetTzInfo2Data extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Only 14 bits are used, all by GetDateTimeValue.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int getTzInfo2_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getTzInfo2_readDateTimeValueNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getTzInfo2_readDateTimeValueNode__field2_;

            /**
             * Created empty; the shared GetDateTimeValue fills these fields on its first
             * specialization.
             */
            GetTzInfo2Data() {
            }

            /**
             * Gives InlineSupport private access to these fields so the static handles can be
             * built.
             */
            private static MethodHandles.Lookup lookup() {
                return MethodHandles.lookup();
            }
        }
    }
}
