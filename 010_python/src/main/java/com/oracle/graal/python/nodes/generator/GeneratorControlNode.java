/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.oracle.graal.python.nodes.generator;

public interface GeneratorControlNode {
}
