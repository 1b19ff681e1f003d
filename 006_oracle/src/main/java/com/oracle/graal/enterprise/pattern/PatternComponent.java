/*
 * Pattern node for one Pack: it holds the pack, its child patterns as inputs, and an optional next
 * component as an association link, so components can form a chain. Its size is the pack's index
 * plus the sizes of all children; index 2 with children of size 1 and 3 gives 6. getWeight returns
 * the index alone. The nodes it stands for are the pack's seeds, and getNode returns the first of
 * them.
 */
package com.oracle.graal.enterprise.pattern;

import com.oracle.graal.enterprise.packs.Pack;
import com.oracle.graal.enterprise.packs.PackFactory;

import java.util.List;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeInfo;

@NodeInfo(nameTemplate = "Component {p#patternMatch}", allowedUsageTypes = InputType.Association)
public final class PatternComponent extends Pattern {
    public static final NodeClass<PatternComponent> TYPE = NodeClass.create(PatternComponent.class);
    protected final Pack pattern;
    @Input
    NodeInputList<Pattern> children;
    @OptionalInput(InputType.Association)
    PatternComponent next;

    public PatternComponent(Pack pattern, List<Pattern> children, PatternComponent next) {
        super(TYPE, computeSize(pattern, children));
        this.pattern = pattern;
        this.children = new NodeInputList<>(this, children);
        this.next = next;
    }

    private static int computeSize(Pack pattern, List<Pattern> children) {
        int size = pattern.getIndex();
        for (Pattern child : children) {
            size += child.getSize();
        }
        return size;
    }

    public Pack getPattern() {
        return pattern;
    }

    public PackFactory<?> getKind() {
        return pattern.getDescriptor();
    }

    public int getWeight() {
        return pattern.getIndex();
    }

    public Node getNode() {
        return getNodes().get(0);
    }

    public List<Node> getNodes() {
        return pattern.getSeeds();
    }

    public NodeInputList<Pattern> getChildren() {
        return children;
    }

    public PatternComponent getNext() {
        return next;
    }

    /**
     * updateUsages keeps the usage edges correct when the link is replaced.
     */
    public void setNext(PatternComponent value) {
        updateUsages(this.next, value);
        this.next = value;
    }
}
