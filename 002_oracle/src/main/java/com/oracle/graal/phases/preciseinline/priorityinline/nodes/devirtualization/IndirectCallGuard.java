/*
 * Builds the check and the direct call used to devirtualize an indirect call. The guard compares
 * the call's computed address with the encoded address of the expected target method, and it casts
 * that constant to a long word just before the invoke. The call target it creates calls the target
 * method directly, reusing the indirect call's arguments, return stamp and signature.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.nodes.devirtualization;

import com.oracle.graal.phases.preciseinline.priorityinline.InliningPolicy2;

import jdk.graal.compiler.core.common.calc.CanonicalCondition;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.CallTargetNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.IndirectCallTargetNode;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.CompareNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.word.WordCastNode;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

public abstract class IndirectCallGuard extends DevirtualizationBase {
    @Override
    public LogicNode createGuard(CoreProviders managedPhaseContext,
                                 InliningPolicy2 inliningPolicy,
                                 StructuredGraph targetGraph,
                                 Invoke invoke,
                                 AbstractBeginNode compareBegin) {
        // The target method's encoding becomes a method-stamped constant and is then cast to a
        // long word, so that it can be compared with the computed call address.
        final Constant target = getTargetMethod().getEncoding();
        final MetaAccessProvider metaAccess = managedPhaseContext.getMetaAccess();
        final IndirectCallTargetNode indirectCallNode = (IndirectCallTargetNode) invoke.callTarget();
        final ConstantNode expected = ConstantNode.forConstant(managedPhaseContext.getStampProvider().
                createMethodStamp(), target, metaAccess, targetGraph);

        final WordCastNode expectedCasted =
                targetGraph.add(WordCastNode.addressToWord(expected, JavaKind.Long));

        final ValueNode computed = indirectCallNode.computedAddress();
        ((FixedWithNextNode) invoke.asNode().predecessor()).setNext(expectedCasted);
        expectedCasted.setNext(invoke.asFixedNode());

        // The equality result serves as the guard condition; it holds only when the indirect call
        // would reach the expected method.
        return CompareNode.createCompareNode(
                targetGraph, CanonicalCondition.EQ, computed, expectedCasted, null, NodeView.DEFAULT);
    }

    @Override
    protected CallTargetNode createCallTarget(StructuredGraph targetGraph, Invoke invoke,
                                              InliningPolicy2 inliningPolicy) {
        final IndirectCallTargetNode indirectCallNode = (IndirectCallTargetNode) invoke.callTarget();
        return targetGraph.add(inliningPolicy.createCallTarget((ValueNode[]) indirectCallNode.
                arguments().toArray(ValueNode.EMPTY_ARRAY),
                indirectCallNode.returnStamp(),
                indirectCallNode.signature(),
                getTargetMethod(),
                getTargetMethod().isStatic() ? CallTargetNode.InvokeKind.Static : CallTargetNode.InvokeKind.Special));
    }
}
