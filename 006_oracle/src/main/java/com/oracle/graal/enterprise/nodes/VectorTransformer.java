package com.oracle.graal.enterprise.nodes;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

/** Instances of this interface can be transformed within a {@link TransformContext}. */
public interface VectorTransformer extends VectorNodeInterface {
  /**
   * Transforms this node.
   *
   * @param context the context from which the transformation has to take place.
   * @return the transformed node.
   */
  VectorNodeInterface transform(TransformContext context);

  /** A transform context. */
  interface TransformContext {
    /**
     * Transform the <code>node</code> with the current active input ({@link #getValueNode()}).
     *
     * @param node the node to transform.
     * @return the newly created node.
     */
    VectorNodeInterface transform(VectorNodeInterface node);

    /**
     * Transform the <code>node</code> with the current active input ({@link #getValueNode()}) and the given value node.
     *
     * @param node the node to transform.
     * @param other the second operand to use.
     * @return the newly created node.
     */
    VectorNodeInterface transform(VectorNodeInterface node, ValueNode other);

    /**
     * Initializes the transformer with the given graph to transform to.
     *
     * @param graph the graph to work on.
     */
    void initialize(StructuredGraph graph);

    /**
     * Returns the current active input node.
     *
     * @return current {@link ValueNode}.
     */
    ValueNode getValueNode();

    /**
     * Returns the current provider for constant reflection.
     *
     * @return a {@link ConstantReflectionProvider}.
     */
    ConstantReflectionProvider getConstantReflection();
  }
}
