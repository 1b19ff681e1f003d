/*
 * Provides the two usable forms of TimeDeltaNodes.NewNode, and both end in the static
 * NewNode.newTimeDelta, which receives the eight arguments and a GetInstanceShape node. The
 * uncached form runs behind a TruffleBoundary and passes the shared uncached GetInstanceShape. The
 * inlined form keeps one state bit and one node reference in fields that the host node provides
 * through an InlineTarget. Its first execution creates and adopts a GetInstanceShape node, stores
 * the node, and then sets the bit so that later calls take the direct path.
 */
package com.oracle.graal.python.builtins.modules.datetime;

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

@GeneratedBy(TimeDeltaNodes.class)
public final class TimeDeltaNodesFactory {

    @GeneratedBy(TimeDeltaNodes.NewNode.class)
    public static final class NewNodeGen {

        /**
         * One shared instance serves every caller; being an UnadoptableNode, it is never attached
         * to a tree, so no parent pointer ties it to a single caller.
         */
        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static TimeDeltaNodes.NewNode getUncached() {
            return NewNodeGen.UNCACHED;
        }

        @GeneratedBy(TimeDeltaNodes.NewNode.class)
        @DenyReplace
        private static final class Uncached extends TimeDeltaNodes.NewNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value, Object arg7Value) {
                return TimeDeltaNodes.NewNode.newTimeDelta(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, TypeNodes.GetInstanceShape.getUncached());
            }
        }

        /**
         * The host must declare a 1-bit state field followed by one Node reference field; the
         * Inlined constructor reads them by position as indices 0 and 1.
         */
        @NeverDefault
        public static TimeDeltaNodes.NewNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 1, value = InlineSupport.StateField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(TimeDeltaNodes.NewNode.class)
        @DenyReplace
        private static final class Inlined extends TimeDeltaNodes.NewNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<TypeNodes.GetInstanceShape> getInstanceShape;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(TimeDeltaNodes.NewNode.class);
                this.state_0_ = target.getState(0, 1);
                this.getInstanceShape = target.getReference(1, TypeNodes.GetInstanceShape.class);
            }

            @Override
            public Object execute(Node inliningTarget, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value, Object arg7Value) {
                // The direct path needs the bit set and a non-null stored node; if either is
                // missing, control falls through to specialization.
                int state_0 = this.state_0_.get(inliningTarget);
                if ((state_0 & 0b1) != 0) {
                    {
                        TypeNodes.GetInstanceShape getInstanceShape__ = this.getInstanceShape.get(inliningTarget);
                        if (getInstanceShape__ != null) {
                            return TimeDeltaNodes.NewNode.newTimeDelta(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, getInstanceShape__);
                        }
                    }
                }
                // Compiled code that assumed the old state is invalidated before
                // executeAndSpecialize changes that state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value);
            }

            private Object executeAndSpecialize(Node inliningTarget, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value, Object arg7Value) {
                int state_0_ = this.state_0_.get(inliningTarget);
                // The inlined node is not itself a tree node, so the new child is adopted under
                // inliningTarget, which owns the reference field.
                TypeNodes.GetInstanceShape getInstanceShapeNode_ = (TypeNodes.GetInstanceShape) inliningTarget.insert(TypeNodesFactory.GetInstanceShapeNodeGen.create());
                Objects.requireNonNull(getInstanceShapeNode_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The fence orders the node's construction before it is published in the field, so
                // another thread that reads the field sees a fully built node.
                VarHandle.storeStoreFence();
                this.getInstanceShape.set(inliningTarget, getInstanceShapeNode_);
                // The bit is set only after the reference is stored, matching the order in which
                // execute checks them.
                state_0_ = state_0_ | 0b1;
                this.state_0_.set(inliningTarget, state_0_);
                return TimeDeltaNodes.NewNode.newTimeDelta(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, getInstanceShapeNode_);
            }
        }
    }
}
