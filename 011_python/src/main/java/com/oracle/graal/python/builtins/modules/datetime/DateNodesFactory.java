/*
 * Supplies the inlined and uncached forms of three date-construction nodes declared in DateNodes,
 * each reached through a static inline(target) or getUncached() method. Every form ends in a
 * static method of DateNodes. The inlined forms keep their specialization bits and cached child
 * nodes in fields of the inlining target, handed over through an InlineTarget. The uncached forms
 * pass uncached helpers instead and run behind a TruffleBoundary. NewUnsafeNode creates and
 * publishes its helpers on first use, and SubclassNewNode chooses between a builtin path and a
 * generic path based on isBuiltinClass.
 */
package com.oracle.graal.python.builtins.modules.datetime;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(DateNodes.class)
public final class DateNodesFactory {

    @GeneratedBy(DateNodes.NewNode.class)
    public static final class NewNodeGen {

        /**
         * One shared uncached instance; getUncached returns this same object on every call.
         */
        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static DateNodes.NewNode inline(InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @NeverDefault
        public static DateNodes.NewNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(DateNodes.NewNode.class)
        @DenyReplace
        private static final class Inlined extends DateNodes.NewNode implements UnadoptableNode {

            private Inlined(InlineSupport.InlineTarget target) {
                // The target is only checked by this assertion and is then dropped, because
                // Inlined has no fields to bind.
                assert target.getTargetClass().isAssignableFrom(DateNodes.NewNode.class);
            }

            @Override
            public Object execute(Node inliningTarget, Object arg0, Object arg1, Object arg2, Object arg3) {
                // No cache or state is consulted, so the inlined and uncached forms run the same
                // call with the same arguments.
                return DateNodes.NewNode.newDate(inliningTarget, arg0, arg1, arg2, arg3);
            }

        }
        @GeneratedBy(DateNodes.NewNode.class)
        @DenyReplace
        private static final class Uncached extends DateNodes.NewNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object arg0, Object arg1, Object arg2, Object arg3) {
                return DateNodes.NewNode.newDate(inliningTarget, arg0, arg1, arg2, arg3);
            }

        }
    }

    @GeneratedBy(DateNodes.NewUnsafeNode.class)
    public static final class NewUnsafeNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static DateNodes.NewUnsafeNode inline(@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 6) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @NeverDefault
        public static DateNodes.NewUnsafeNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(DateNodes.NewUnsafeNode.class)
        @DenyReplace
        private static final class Inlined extends DateNodes.NewUnsafeNode implements UnadoptableNode {

            /**
             * Bit 0 marks newDate as active, and bits 1 to 5 are handed to the inlined
             * NeedsNativeAllocationNode.
             */
            private final InlineSupport.StateField state;
            private final InlineSupport.ReferenceField<TypeNodes.GetInstanceShape> getInstanceShapeRef;
            /**
             * Inlined into the same target instead of being stored as a reference, so it is not
             * null-checked on the fast path.
             */
            private final TypeNodes.NeedsNativeAllocationNode needsNativeAllocationNode;
            private final InlineSupport.ReferenceField<CExtNodes.PCallCapiFunction> callCapiFunctionRef;
            private final InlineSupport.ReferenceField<ExternalFunctionNodes.DefaultCheckFunctionResultNode> checkFunctionResultNodeRef;
            private final InlineSupport.ReferenceField<CApiTransitions.PythonToNativeNode> toNativeNodeRef;
            private final InlineSupport.ReferenceField<CApiTransitions.NativeToPythonTransferNode> fromNativeNodeRef;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(DateNodes.NewUnsafeNode.class);
                this.state = target.getState(0, 6);
                this.getInstanceShapeRef = target.getReference(1, TypeNodes.GetInstanceShape.class);
                this.callCapiFunctionRef = target.getReference(2, CExtNodes.PCallCapiFunction.class);
                this.checkFunctionResultNodeRef = target.getReference(3, ExternalFunctionNodes.DefaultCheckFunctionResultNode.class);
                this.toNativeNodeRef = target.getReference(4, CApiTransitions.PythonToNativeNode.class);
                this.fromNativeNodeRef = target.getReference(5, CApiTransitions.NativeToPythonTransferNode.class);
                // subUpdater(1, 5) gives the child the five bits after bit 0. Its state therefore
                // shares the same int without overwriting the active flag: the child works within
                // 0b111110, and 0b1 stays this node's.
                this.needsNativeAllocationNode = TypeNodesFactory.NeedsNativeAllocationNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.NeedsNativeAllocationNode.class, state.subUpdater(1, 5)));
            }

            @Override
            public Object execute(Node inliningTarget, Object arg0, int arg1, int arg2, int arg3) {
                int state_0 = state.get(inliningTarget);
                // Fast path. It runs newDate only when the active bit is set and every one of the
                // five references reads non-null from the target; any null falls through to the
                // slow path.
                if ((state_0 & 0b1) != 0 /* is-active newDate(Node, Object, int, int, int, GetInstanceShape, NeedsNativeAllocationNode, PCallCapiFunction, DefaultCheckFunctionResultNode, PythonToNativeNode, NativeToPythonTransferNode) */) {
                    TypeNodes.GetInstanceShape getInstanceShapeNode__ = this.getInstanceShapeRef.get(inliningTarget);
                    if (getInstanceShapeNode__ != null) {
                        CExtNodes.PCallCapiFunction callCapiFunction__ = this.callCapiFunctionRef.get(inliningTarget);
                        if (callCapiFunction__ != null) {
                            ExternalFunctionNodes.DefaultCheckFunctionResultNode checkFunctionResultNode__ = this.checkFunctionResultNodeRef.get(inliningTarget);
                            if (checkFunctionResultNode__ != null) {
                                CApiTransitions.PythonToNativeNode toNativeNode__ = this.toNativeNodeRef.get(inliningTarget);
                                if (toNativeNode__ != null) {
                                    CApiTransitions.NativeToPythonTransferNode fromNativeNode__ = this.fromNativeNodeRef.get(inliningTarget);
                                    if (fromNativeNode__ != null) {
                                        // Checks that the state field really belongs to this
                                        // inliningTarget before the cached helpers are used.
                                        assert InlineSupport.validate(inliningTarget, state);
                                        return DateNodes.NewUnsafeNode.newDate(inliningTarget, arg0, arg1, arg2, arg3, getInstanceShapeNode__, this.needsNativeAllocationNode, callCapiFunction__, checkFunctionResultNode__, toNativeNode__, fromNativeNode__);
                                    }
                                }
                            }
                        }
                    }
                }
                // Invalidates compiled code before the slow path changes state, so code compiled
                // against the old state is thrown away.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, arg0, arg1, arg2, arg3);
            }

            /**
             * Slow path. It creates each cached helper, adopts it under inliningTarget through
             * insert, publishes it into its reference field, then sets the active bit and runs
             * newDate with the fresh helpers.
             */
            private Object executeAndSpecialize(Node inliningTarget, Object arg0, int arg1, int arg2, int arg3) {
                int state_0 = state.get(inliningTarget);
                TypeNodes.GetInstanceShape getInstanceShapeNode__;
                getInstanceShapeNode__ = (TypeNodes.GetInstanceShape) inliningTarget.insert((TypeNodesFactory.GetInstanceShapeNodeGen.create()));
                // A create() that returned null would break the non-null tests of the fast path,
                // so null is rejected here at once.
                Objects.requireNonNull(getInstanceShapeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The store-store fence orders the child's construction writes before the
                // reference store. A thread that reads a non-null reference on the fast path
                // therefore sees a fully built node.
                VarHandle.storeStoreFence();
                this.getInstanceShapeRef.set(inliningTarget, getInstanceShapeNode__);
                CExtNodes.PCallCapiFunction callCapiFunction__;
                callCapiFunction__ = (CExtNodes.PCallCapiFunction) inliningTarget.insert((CExtNodes.PCallCapiFunction.create()));
                Objects.requireNonNull(callCapiFunction__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.callCapiFunctionRef.set(inliningTarget, callCapiFunction__);
                ExternalFunctionNodes.DefaultCheckFunctionResultNode checkFunctionResultNode__;
                checkFunctionResultNode__ = (ExternalFunctionNodes.DefaultCheckFunctionResultNode) inliningTarget.insert((ExternalFunctionNodesFactory.DefaultCheckFunctionResultNodeGen.create()));
                Objects.requireNonNull(checkFunctionResultNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.checkFunctionResultNodeRef.set(inliningTarget, checkFunctionResultNode__);
                CApiTransitions.PythonToNativeNode toNativeNode__;
                toNativeNode__ = (CApiTransitions.PythonToNativeNode) inliningTarget.insert((CApiTransitions.PythonToNativeNode.create()));
                Objects.requireNonNull(toNativeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.toNativeNodeRef.set(inliningTarget, toNativeNode__);
                CApiTransitions.NativeToPythonTransferNode fromNativeNode__;
                fromNativeNode__ = (CApiTransitions.NativeToPythonTransferNode) inliningTarget.insert((CApiTransitions.NativeToPythonTransferNode.create()));
                Objects.requireNonNull(fromNativeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.fromNativeNodeRef.set(inliningTarget, fromNativeNode__);
                // Set only after all five references are stored, so from this point the fast path
                // finds its helpers.
                state_0 = state_0 | 0b1 /* add-active newDate(Node, Object, int, int, int, GetInstanceShape, NeedsNativeAllocationNode, PCallCapiFunction, DefaultCheckFunctionResultNode, PythonToNativeNode, NativeToPythonTransferNode) */;
                state.set(inliningTarget, state_0);
                assert InlineSupport.validate(inliningTarget, state);
                return DateNodes.NewUnsafeNode.newDate(inliningTarget, arg0, arg1, arg2, arg3, getInstanceShapeNode__, this.needsNativeAllocationNode, callCapiFunction__, checkFunctionResultNode__, toNativeNode__, fromNativeNode__);
            }

        }
        @GeneratedBy(DateNodes.NewUnsafeNode.class)
        @DenyReplace
        private static final class Uncached extends DateNodes.NewUnsafeNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object arg0, int arg1, int arg2, int arg3) {
                // Uses the uncached instance of every helper in the same argument order as the
                // inlined call; nothing is cached or adopted.
                return DateNodes.NewUnsafeNode.newDate(inliningTarget, arg0, arg1, arg2, arg3, TypeNodes.GetInstanceShape.getUncached(), TypeNodesFactory.NeedsNativeAllocationNodeGen.getUncached(), CExtNodes.PCallCapiFunction.getUncached(), ExternalFunctionNodes.DefaultCheckFunctionResultNode.getUncached(), CApiTransitions.PythonToNativeNode.getUncached(), CApiTransitions.NativeToPythonTransferNode.getUncached());
            }

        }
    }

    @GeneratedBy(DateNodes.SubclassNewNode.class)
    public static final class SubclassNewNodeGen {

        /**
         * One inlined NewNode shared by every SubclassNewNode form. An InlineTarget with no fields
         * is enough because NewNodeGen.Inlined reads and writes no state of the target.
         */
        private static final DateNodes.NewNode INLINED_NEW_DATE_BUILTIN_NEW_NODE = NewNodeGen.inline(InlineSupport.InlineTarget.create(DateNodes.NewNode.class));
        private static final DateNodes.SubclassNewNode UNCACHED = new Uncached();

        @NeverDefault
        public static DateNodes.SubclassNewNode inline(@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 2) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @NeverDefault
        public static DateNodes.SubclassNewNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(DateNodes.SubclassNewNode.class)
        @DenyReplace
        private static final class Inlined extends DateNodes.SubclassNewNode implements UnadoptableNode {

            /**
             * Bit 0 means newDateBuiltin is active and bit 1 means newDateGeneric is active. 0
             * means no call has specialized yet.
             */
            private final InlineSupport.StateField state;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(DateNodes.SubclassNewNode.class);
                this.state = target.getState(0, 2);
            }

            @Override
            public Object execute(Node inliningTarget, Object arg0, Object arg1, Object arg2, Object arg3) {
                int state_0 = state.get(inliningTarget);
                // With state 0 every call goes straight to the slow path.
                if (state_0 != 0 /* is-not SubclassNewNode.Uninitialized */) {
                    // The loop body runs once; break leaves the checks so the call falls to the
                    // slow path.
                    do {
                        // The builtin path is taken only while its bit is set and
                        // isBuiltinClass(arg0) holds for this call.
                        if ((state_0 & 0b1) != 0 /* is-active newDateBuiltin(Node, Object, Object, Object, Object, NewNode) */ && DateNodes.SubclassNewNode.isBuiltinClass(arg0)) {
                            return DateNodes.SubclassNewNode.newDateBuiltin(inliningTarget, arg0, arg1, arg2, arg3, INLINED_NEW_DATE_BUILTIN_NEW_NODE);
                        }
                        // The generic path needs its own bit and also fallbackGuard_, which keeps
                        // a builtin class from reaching newDateGeneric.
                        if ((state_0 & 0b10) != 0 /* is-active newDateGeneric(Object, Object, Object, Object) */ && fallbackGuard_(state_0, inliningTarget, arg0, arg1, arg2, arg3)) {
                            return DateNodes.SubclassNewNode.newDateGeneric(arg0, arg1, arg2, arg3);
                        }
                        break;
                    } while (false);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, arg0, arg1, arg2, arg3);
            }

            /**
             * Enables the builtin path when isBuiltinClass(arg0) holds and the generic one
             * otherwise. Bits are only ever added, so the state can only grow from 0 toward 0b11.
             */
            private Object executeAndSpecialize(Node inliningTarget, Object arg0, Object arg1, Object arg2, Object arg3) {
                int state_0 = state.get(inliningTarget);
                if (DateNodes.SubclassNewNode.isBuiltinClass(arg0)) {
                    state_0 = state_0 | 0b1 /* add-active newDateBuiltin(Node, Object, Object, Object, Object, NewNode) */;
                    state.set(inliningTarget, state_0);
                    return DateNodes.SubclassNewNode.newDateBuiltin(inliningTarget, arg0, arg1, arg2, arg3, INLINED_NEW_DATE_BUILTIN_NEW_NODE);
                }
                state_0 = state_0 | 0b10 /* add-active newDateGeneric(Object, Object, Object, Object) */;
                state.set(inliningTarget, state_0);
                return DateNodes.SubclassNewNode.newDateGeneric(arg0, arg1, arg2, arg3);
            }

            /**
             * Returns false only when the builtin path is not yet active and arg0 is a builtin
             * class. That sends the call to the slow path to activate it. Example: state 0b10 with
             * a builtin class returns false, and the slow path makes the state 0b11. Once bit 0 is
             * set, the builtin check in execute has already failed for this arg0, so the guard
             * returns true.
             */
            private boolean fallbackGuard_(int state_0, Node inliningTarget, Object arg0, Object arg1, Object arg2, Object arg3) {
                if ((state_0 & 0b1) == 0 /* is-not newDateBuiltin(Node, Object, Object, Object, Object, NewNode) */) {
                    if (DateNodes.SubclassNewNode.isBuiltinClass(arg0)) {
                        return false;
                    }
                }
                return true;
            }

        }
        @GeneratedBy(DateNodes.SubclassNewNode.class)
        @DenyReplace
        private static final class Uncached extends DateNodes.SubclassNewNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object arg0, Object arg1, Object arg2, Object arg3) {
                // Same choice as the inlined form but made afresh on every call, with the uncached
                // NewNode passed to newDateBuiltin.
                if (DateNodes.SubclassNewNode.isBuiltinClass(arg0)) {
                    return DateNodes.SubclassNewNode.newDateBuiltin(inliningTarget, arg0, arg1, arg2, arg3, DateNodesFactory.NewNodeGen.getUncached());
                }
                return DateNodes.SubclassNewNode.newDateGeneric(arg0, arg1, arg2, arg3);
            }

        }
    }
}
