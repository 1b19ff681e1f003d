/*
 * Wraps one scalar value as a vector node, whose stamp is the scalar's stamp with its value
 * restrictions dropped. extract gives back the scalar itself for a width of one. For any other
 * width it returns a value-numbered PackNode of the input with the requested size. The lane
 * argument is never read.
 */
package com.oracle.graal.enterprise.vector2;

import com.oracle.graal.enterprise.nodes.VectorExtractor;
import com.oracle.graal.enterprise.nodes.VectorNode;
import com.oracle.graal.enterprise.lanes.PackNode;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public class VectorWrapperNode extends VectorNode implements VectorExtractor{

	public static final NodeClass<VectorWrapperNode> TYPE = NodeClass.create(VectorWrapperNode.class);
	
	@Input ValueNode input;
  
	public VectorWrapperNode(ValueNode input) {
		super(TYPE, new VectorStamp(input.stamp(NodeView.DEFAULT).unrestricted()));
		this.input = input;
	}

	@Override
	public ValueNode extract(int size, int lane) {
		if(size == 1) return input;
		// Because of unique, repeated extracts of the same input and width share a single
		// PackNode.
		return this.graph().unique(new PackNode(input, size));
	}

}
