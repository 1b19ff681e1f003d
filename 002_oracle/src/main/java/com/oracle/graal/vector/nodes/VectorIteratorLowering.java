/*
 * Contract for vector values that lower into an IteratorLoweringResult. Both overloads take an
 * anchor and the target description, and the second also takes a merge node.
 */
package com.oracle.graal.vector.nodes;

import com.oracle.graal.vector.nodes.lowered.iterator.IteratorLoweringResult;

import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.vm.ci.code.TargetDescription;

/**
 * Vector value that can be lowered into an iterator lowering result.
 */
public interface VectorIteratorLowering extends VectorValueNode {

    IteratorLoweringResult lower(AnchoringNode anchor, TargetDescription targetDescription);

    IteratorLoweringResult lower(AbstractMergeNode merge, AnchoringNode anchor, TargetDescription targetDescription);
}
