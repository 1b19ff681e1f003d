/*
 * Extends NewArrayInterface with accessors for a source array value, two int offsets named for
 * array base and length, and a copy allocator node.
 */
package com.oracle.graal.vector.replacements;

import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.java.NewArrayInterface;
import com.oracle.graal.vector.nodes.consumer.VectorAllocationNode;

public interface ArrayCopyNodeAccess extends NewArrayInterface {

	public ValueNode getArray();
	public int getArrayBaseOffset();
	public int getLengthOffset();
	public VectorAllocationNode.ArrayAllocator getCopyNode();	
}
