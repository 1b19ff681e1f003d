/*
 * Declares what vector lowering needs from its surroundings: the target description, constant
 * reflection, a way to build a consumer iterator for a node and consumer, and consumer
 * registration.
 */
package com.oracle.graal.vector.nodes.lowered;

import com.oracle.graal.vector.nodes.consumer.VectorConsumer;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;

import jdk.graal.compiler.nodes.ValueNode;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.ConstantReflectionProvider;

public interface VectorLoweringContext {
    TargetDescription getTarget();

    VectorConsumerIterator createIterator(ValueNode node, VectorConsumer consumer);

    void addConsumer(VectorConsumer consumer);

    ConstantReflectionProvider getConstantReflection();
}
