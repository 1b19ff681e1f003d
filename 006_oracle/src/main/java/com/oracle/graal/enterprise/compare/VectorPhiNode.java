/*
 * A value phi whose stamp is a VectorStamp, so that vector values arriving from each predecessor
 * of a merge meet in one node. transform rewrites the inputs in place through the context and
 * returns this same phi. withInputs and duplicateOn instead build fresh phis, on the same merge or
 * on another one. Both add the new phi without value numbering, so each call yields a distinct
 * node.
 */
package com.oracle.graal.enterprise.compare;

import java.util.List;

import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.nodes.VectorTransformer.TransformContext;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;

@NodeInfo()
public final class VectorPhiNode extends ValuePhiNode implements com.oracle.graal.enterprise.compare.MutablePhi {
	@SuppressWarnings("hiding")
	public static final NodeClass<VectorPhiNode> TYPE = NodeClass.create(VectorPhiNode.class);

	public VectorPhiNode(VectorStamp stamp, AbstractMergeNode merge) {
		super(TYPE, stamp, merge);
	}

	@Override
	public List<ValueNode> getValueInputs() {
		return values();
	}

	@Override
	public VectorStamp getVectorStamp() {
		return (VectorStamp) this.stamp(NodeView.DEFAULT);
	}

	@Override
	public VectorNodeInterface transform(TransformContext context) {
		for (int i = 0; i < this.valueCount(); i++) {
			// Each input is cast to VectorNodeInterface before it is transformed, so every input
			// must implement it. The node of the result replaces the input at the same index.
			setValueAt(i, context.apply((VectorNodeInterface) this.valueAt(i)).asNode());
		}
		return this;
	}

	@Override
	public MutablePhi withInputs(ValueNode... values) {
		// The new phi keeps this phi's stamp and merge but starts with no inputs. The given values
		// are then appended in order, one input per value, and this phi is left unchanged.
		VectorPhiNode phi = graph().addWithoutUnique(new VectorPhiNode(this.getVectorStamp(), merge()));
		for (ValueNode value : values) {
			phi.addInput(value);
		}
		return phi;
	}

	@Override
	public PhiNode duplicateOn(AbstractMergeNode newMerge) {
		// Only the vector stamp carries over to the new merge, and the copy starts with no inputs.
		// Callers add one input for each predecessor of newMerge.
		return graph().addWithoutUnique(new VectorPhiNode(this.getVectorStamp(), newMerge));
	}

}
