/*
 * Combines the VectorTransformer and ValueListProvider contracts for phi nodes and adds
 * withInputs, which produces a MutablePhi over the given values.
 */
package com.oracle.graal.enterprise.compare;

import com.oracle.graal.enterprise.nodes.VectorTransformer;

import org.graalvm.compiler.nodes.ValueNode;

public interface MutablePhi extends VectorTransformer, ValueListProvider {	
	MutablePhi withInputs(ValueNode... values);
}
