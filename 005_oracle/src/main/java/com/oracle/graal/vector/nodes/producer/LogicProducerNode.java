/*
 * Wraps one scalar condition in a vector-graph node so that every lane asking for a condition gets
 * that same condition. The node keeps the condition as a Condition-typed input and has a void
 * stamp. It serves as its own vector form: visiting or simdifying it returns it unchanged, and
 * copying it only creates another node with the same condition.
 */
package com.oracle.graal.vector.nodes.producer;

import java.util.Collections;
import java.util.List;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.ConditionSource;
import com.oracle.graal.vector.nodes.VectorOpNode;
import com.oracle.graal.vector.nodes.VectorValueNodeBase;
import com.oracle.graal.vector.nodes.Vectorizable;
import com.oracle.graal.vector.nodes.context.VectorNodeVisitor;
import com.oracle.graal.vector.nodes.op.ReconstructableNode;

/**
 * Zero cycles and zero size mean cost estimates treat this node as free, and only Condition usages
 * may attach to it.
 */
@NodeInfo(allowedUsageTypes = {InputType.Condition}, cycles = NodeCycles.CYCLES_0, cyclesRationale = "This placeholder disappears before code generation.", size = NodeSize.SIZE_0, sizeRationale = "This placeholder disappears before code generation.")
public class LogicProducerNode extends VectorValueNodeBase implements Vectorizable, ConditionSource {
    public static final NodeClass<LogicProducerNode> TYPE = NodeClass.create(LogicProducerNode.class);
    // The single condition that every getter below returns; as an annotated input the graph tracks
    // it as an edge.
    @Input(InputType.Condition)
    LogicNode condition;

    public LogicProducerNode(LogicNode condition) {
        super(TYPE, StampFactory.forVoid());

        this.condition = condition;
    }

    @Override
    public ReconstructableNode copyWithInputs(ValueNode... args) {
        /* edge/input free */
        assert args.length == 0;

        // Creates a node with the same condition; graph().unique returns an existing equal node
        // rather than adding a duplicate, so repeated copies collapse into one.
        return (ReconstructableNode) this.graph().unique(new LogicProducerNode(this.condition));
    }

    @Override
    public VectorOpNode forContext(VectorNodeVisitor visitor) {
        return this;
    }

    @Override
    public List<? extends ValueNode> getInputs() {
        // Reports no value inputs, which is why copyWithInputs asserts zero arguments; the
        // condition is not listed here.
        return Collections.emptyList();
    }

    @Override
    public VectorOpNode simdify(ValueNode p, GuardingNode guard, ConstantReflectionProvider constantReflection) {
        return this;
    }

    @Override
    public LogicNode getCondition() {
        return this.condition;
    }

    @Override
    public LogicNode getConditionAt(int index) {
        // The index is ignored, so lane 0 and lane 7 get the same condition.
        return this.condition;
    }

    @Override
    public int getStride(VectorArchitecture arch, int elements) {
        // A request for 8 elements gives a stride of 8, so one node covers the whole vector.
        return elements;
    }

    @Override
    public LogicNode getTrueCondition() {
        return this.condition;
    }

    @Override
    public ValueNode rejectSimdify(int index, Integer stride) {
        // Reaching this is an internal error, because simdify already returns this node unchanged.
        throw GraalError.shouldNotReachHere("should never try to simdify " + this + " (length " + index + ", consumer stride " + stride + ")");
    }
}
