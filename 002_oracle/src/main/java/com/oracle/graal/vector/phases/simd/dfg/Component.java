/*
 * Records one pattern match as a graph node, keeping the Match, the matched child components as
 * node inputs, and an optional parent Component as an association input. The size given to the
 * superclass is the match arity plus each child's getIndex value. The match outputs are the node's
 * scalar nodes.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.List;

import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Pattern;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeInfo;

@NodeInfo(nameTemplate = "Component {p#patternMatch}", allowedUsageTypes = InputType.Association)
public final class Component extends SimdComponent {
    public static final NodeClass<Component> TYPE = NodeClass.create(Component.class);
    protected final Match pattern;
    @Input
    NodeInputList<SimdComponent> components;
    @OptionalInput(InputType.Association)
    Component parent;

    public Component(Match pattern, List<SimdComponent> components, Component parent) {
        super(TYPE, totalSize(pattern, components));
        this.pattern = pattern;
        this.components = new NodeInputList<>(this, components);
        this.parent = parent;
    }

    /**
     * Adds each child's getIndex to the arity. For example, arity 2 with children whose getIndex
     * values are 1 and 3 gives 6, and an empty child list gives the arity alone.
     */
    private static int totalSize(Match pattern, List<SimdComponent> components) {
        int total = pattern.getArity();
        for (SimdComponent component : components) {
            total += component.getIndex();
        }
        return total;
    }

    public Match getPattern() {
        return pattern;
    }

    public Pattern<?> getType() {
        return pattern.getPattern();
    }

    public int getSize() {
        return pattern.getArity();
    }

    /**
     * Reads index 0 of the match outputs, so a match with no outputs throws here.
     */
    public Node getNode() {
        return getNodes().get(0);
    }

    public List<Node> getNodes() {
        return pattern.getOutputs();
    }

    public NodeInputList<SimdComponent> getComponents() {
        return components;
    }

    public Component getParent() {
        return parent;
    }

    /**
     * updateUsages runs before the field is overwritten, so the old parent loses this node as a
     * usage and the new parent gains it.
     */
    public void setParent(Component parent) {
        updateUsages(this.parent, parent);
        this.parent = parent;
    }

    /**
     * Steps up at most one level. It returns the sole user of this node when that user is a
     * Component whose parent is this node, and otherwise returns this node itself.
     */
    public Component unwrapChain() {
        Component top = this;
        if (top.hasExactlyOneUsage()) {
            if (top.singleUsage() instanceof Component) {
                Component usage = (Component) top.singleUsage();
                if (usage.getParent() == top) {
                    top = usage;
                }
            }
        }
        return top;
    }
}
