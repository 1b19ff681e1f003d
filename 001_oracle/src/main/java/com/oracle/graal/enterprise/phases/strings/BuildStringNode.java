/*
 * A fixed graph node that stands for building one string from an ordered list of input values,
 * with a parallel list of AppendKind entries saying how each value is appended. The two lists stay
 * index-aligned: entry i of kinds describes entry i of values, the constructor asserts equal sizes
 * and both getters check it again. Canonicalization removes the node once nothing uses its result.
 */
package com.oracle.graal.enterprise.phases.strings;

import java.util.ArrayList;
import java.util.List;

import com.oracle.graal.enterprise.phases.strings.VirtualStringBuilderState.AppendKind;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.Lowerable;

/**
 * Builds a string from a list of values, each appended according to its {@link AppendKind}.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public class BuildStringNode extends FixedWithNextNode implements Lowerable, Canonicalizable {

    public static final NodeClass<BuildStringNode> TYPE = NodeClass.create(BuildStringNode.class);

    /**
     * Tracked as graph inputs, so edges to these values are maintained by the graph, unlike kinds,
     * which is a plain Java list.
     */
    @Input private NodeInputList<ValueNode> values;
    /**
     * The types of each value.
     */
    private List<AppendKind> kinds;

    public BuildStringNode(List<ValueNode> values, List<AppendKind> kinds, Stamp stamp) {
        super(TYPE, stamp);
        assert values.size() == kinds.size() : values + " " + kinds;
        this.values = new NodeInputList<>(this, values);
        // Copied so later changes to the caller's list do not alter this node.
        this.kinds = new ArrayList<>(kinds);
    }

    @Override
    protected void afterClone(Node other) {
        // Gives the clone its own kinds list, so the clone and the node it was copied from do not
        // share and modify one list.
        kinds = new ArrayList<>(kinds);
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        // Returning null from canonical removes the node; a node whose result is used is kept as
        // is.
        if (usages().isEmpty()) {
            return null;
        }
        return this;
    }

    public NodeInputList<ValueNode> getValues() {
        assert values.size() == kinds.size() : values + " " + kinds;
        return values;
    }

    public List<AppendKind> getKinds() {
        assert values.size() == kinds.size() : values + " " + kinds;
        return kinds;
    }
}
