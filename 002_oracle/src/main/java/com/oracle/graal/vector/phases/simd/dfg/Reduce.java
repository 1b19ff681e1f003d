/*
 * Lowers a reduction in which a MatchLowering reduces the group's Components over a single operand
 * group added through addOperand. lower collects the first output node of each component in group
 * order and passes them to the reducer. The operand's lowered value and the context's architecture
 * are passed along with them.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.oracle.graal.vector.architecture.simd.MatchLowering;
import com.oracle.graal.vector.phases.simd.SimdContext;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

@NodeInfo(nameTemplate = "Reduce {p#reducer}")
public class Reduce extends ComponentGroup<Component> {
    public final static NodeClass<Reduce> TYPE = NodeClass.create(Reduce.class);
    protected MatchLowering reducer;
    @Input
    NodeInputList<ComponentGroup<?>> operands;

    public Reduce(MatchLowering reducer, List<? extends Component> components) {
        super(TYPE, components);
        this.reducer = reducer;
        this.operands = new NodeInputList<>(this);
    }

    public void addOperand(ComponentGroup<?> operand) {
        this.operands.add(operand);
    }

    @Override
    public ValueNode lower(SimdContext context, StructuredGraph graph,
                            Function<ComponentGroup<?>, ValueNode> inputSupplier,
                             BiConsumer<ComponentGroup<?>, ValueNode> callback) {
        // Exactly one operand must have been added before lowering. The assertion checks this, and
        // only operands.get(0) is read.
        assert this.operands.size() == 1 : "Reductions happen within a single value";
        List<Node> nodes = new ArrayList<>();
        for (Component component : components) {
            nodes.add(component.getNode());
        }
        return reducer.lower(context.getArchitecture(), graph, nodes, inputSupplier.apply(operands.get(0)));
    }
}
