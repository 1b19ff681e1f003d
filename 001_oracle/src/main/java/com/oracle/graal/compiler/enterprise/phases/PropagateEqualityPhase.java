/*
 * Rewrites fixed nodes dominated by an integer equality known to hold, replacing uses of one side
 * of the equality with the other. It then removes an if that repeats the exact condition node of
 * the if just before it. run builds a control flow graph with dominators and walks its dominator
 * tree with Instance. Instance keeps a stack of IntegerEqualsProperty objects for the conditions
 * that hold on entry to each block. Each property marks the nodes that depend on the replaced
 * value and rewrites their inputs, copying floating nodes on the way. The nodes touched during the
 * walk are then canonicalized incrementally.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.ArrayDeque;
import java.util.Optional;

import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeBitMap;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.graph.Position;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.BeginNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedGuardNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.GuardNode;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.LoopExitNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.calc.IntegerEqualsNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.memory.MemoryAccess;
import jdk.graal.compiler.nodes.util.GraphUtil;
import jdk.graal.compiler.options.Option;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.util.EconomicSetNodeEventListener;
import jdk.graal.compiler.phases.tiers.LowTierContext;

/**
 * Propagates integer equalities known from dominating conditions to the inputs of dominated
 * fixed nodes.
 */
public class PropagateEqualityPhase extends BasePhase<LowTierContext> {

    /**
     * PropagateEqualityDepth, default 6, is read once per Instance. It bounds both how many usage
     * levels mark records and how deep apply recurses.
     */
    public static class Options {
        //@formatter:off
        @Option(help = "Maximum depth of dependency when propagating equals property.", type = OptionType.Debug)
        public static final OptionKey<Integer> PropagateEqualityDepth = new OptionKey<>(6);
        //@formatter:on
    }

    /**
     * Used both to decide whether the phase applies and to simplify the nodes changed by the
     * equality walk.
     */
    private final CanonicalizerPhase canonicalizer;

    public PropagateEqualityPhase(CanonicalizerPhase canonicalizer) {
        this.canonicalizer = canonicalizer;
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Applicability is taken from the canonicalizer as it is.
        return canonicalizer.notApplicableTo(graphState);
    }

    @Override
    protected void run(StructuredGraph graph, LowTierContext context) {
        // Only IntegerEqualsNode conditions create properties. A graph without one skips both the
        // equality walk and the sequential-if pass.
        if (graph.getNodes().filter(IntegerEqualsNode.class).isNotEmpty()) {
            EconomicSetNodeEventListener ec = new EconomicSetNodeEventListener();
            // Node events raised while this scope is open are collected in ec. The later
            // canonicalization is then limited to those nodes.
            try (Graph.NodeEventScope scope = graph.trackNodeEvents(ec);
                            DebugContext.Scope s = graph.getDebug().scope("PropagateEquality")) {
                // Dominators are what visitDominatorTree walks. A block is entered before the
                // blocks it dominates, so a property registered in a block stays on the stack
                // while its dominated blocks are processed.
                ControlFlowGraph cfg = ControlFlowGraph.newBuilder(graph).connectBlocks(true).computeLoops(true).computeDominators(true).computeFrequency(true).build();
                ControlFlowGraph.RecursiveVisitor<?> visitor = new Instance(graph, cfg.getNodeToBlock());
                cfg.visitDominatorTree(visitor, graph.isBeforeStage(GraphState.StageFlag.VALUE_PROXY_REMOVAL));
            }
            if (!ec.getNodes().isEmpty()) {
                // Canonicalizing folds what substitution exposed, for example a copied add whose
                // input became a constant.
                canonicalizer.applyIncremental(graph, context, ec.getNodes());
            }
            /*
             * check for sequential ifs with the same conditions, connect them directly together if
             * the first one is the predecessor of the second
             */
            nextIf: for (final IfNode ifNode : graph.getNodes(IfNode.TYPE)) {
                // Walks upward over a chain of BeginNodes. Any begin in that chain with usages
                // makes this if ineligible.
                FixedNode current = ifNode;
                while (current.predecessor() instanceof BeginNode) {
                    current = (FixedNode) current.predecessor();
                    if (current.hasUsages()) {
                        continue nextIf;
                    }
                }
                if (current.predecessor() instanceof IfNode) {
                    IfNode precedingIf = (IfNode) current.predecessor();
                    // The condition node is compared by identity, not by structure. Reaching the
                    // second if through the first one's true successor means the shared condition
                    // already held. For example, in if (c) { if (c) A else B } the inner if is
                    // replaced by A and B is killed.
                    if (precedingIf.condition() == ifNode.condition()) {
                        if (current == precedingIf.trueSuccessor()) {
                            // The dead branch is read before removeSplit, which takes ifNode out
                            // of the graph.
                            AbstractBeginNode deadBranch = ifNode.falseSuccessor();
                            graph.removeSplit(ifNode, ifNode.trueSuccessor());
                            GraphUtil.killCFG(deadBranch);

                        } else {
                            // Mirror case: the condition is known false, so only the false
                            // successor survives.
                            assert current == precedingIf.falseSuccessor() : current + "!=" + precedingIf.falseSuccessor();
                            AbstractBeginNode deadBranch = ifNode.trueSuccessor();
                            graph.removeSplit(ifNode, ifNode.falseSuccessor());
                            GraphUtil.killCFG(deadBranch);
                        }
                        graph.getOptimizationLog().report(PropagateEqualityPhase.class, "SequentialIfElimination", ifNode);
                    }
                }
            }
        }
    }

    /**
     * Dominator-tree visitor whose Integer mark is the stack height on entry. exit pops back to
     * that height, so a property covers only the block that registered it and the blocks it
     * dominates. For example, entering a block with two properties on the stack returns 2. If that
     * block's begin pushes a third, exit pops it once the subtree is done.
     */
    public static class Instance implements ControlFlowGraph.RecursiveVisitor<Integer> {
        protected final NodeMap<HIRBlock> nodeToBlock;
        protected final StructuredGraph graph;
        protected final DebugContext debug;

        /**
         * Used as a stack: push puts the newest property at the head, and iteration in processNode
         * starts from the head.
         */
        protected final ArrayDeque<IntegerEqualsProperty> preconditions;
        protected final int maxDepth;

        public Instance(StructuredGraph graph, NodeMap<HIRBlock> nodeToBlock) {
            this.graph = graph;
            this.debug = graph.getDebug();
            this.nodeToBlock = nodeToBlock;
            this.preconditions = new ArrayDeque<>();
            this.maxDepth = Options.PropagateEqualityDepth.getValue(graph.getOptions());
        }

        /**
         * Only a non-negated equality gives a value to substitute. A negated equality (x != y) and
         * any other LogicNode are ignored.
         */
        protected void registerNewCondition(LogicNode condition, boolean negated) {
            if (condition instanceof IntegerEqualsNode && !negated) {
                preconditions.push(new IntegerEqualsProperty((IntegerEqualsNode) condition, maxDepth));
            }
        }

        protected void processGuard(GuardNode node) {
            registerNewCondition(node.getCondition(), node.isNegated());
        }

        protected void processFixedGuard(FixedGuardNode node) {
            registerNewCondition(node.condition(), node.isNegated());
        }

        protected void processAbstractBegin(AbstractBeginNode beginNode) {
            Node predecessor = beginNode.predecessor();
            if (predecessor instanceof IfNode) {
                IfNode ifNode = (IfNode) predecessor;
                // The false successor sees the condition negated, so only entering through the
                // true successor registers an equality.
                boolean negated = ifNode.falseSuccessor() == beginNode;
                LogicNode condition = ifNode.condition();
                registerNewCondition(condition, negated);
            }
        }

        /**
         * Walks the block's fixed nodes from begin to end, reading next before each node is
         * processed. The end node is handled last, and only if it is still alive.
         */
        private void processBlock(HIRBlock block) {
            FixedNode n = block.getBeginNode();
            FixedNode endNode = block.getEndNode();
            while (n != endNode) {
                FixedNode next = ((FixedWithNextNode) n).next();
                processNode(n);
                n = next;
            }
            if (endNode.isAlive()) {
                processNode(endNode);
            }
        }

        protected void processNode(Node node) {
            try (DebugCloseable closeable = node.withNodeSourcePosition()) {
                if (node instanceof AbstractBeginNode) {
                    if (node instanceof LoopExitNode && graph.isBeforeStage(GraphState.StageFlag.VALUE_PROXY_REMOVAL)) {
                        // From this point, we know that all uses outside of the loop are proxied.
                        return;
                    }
                    processAbstractBegin((AbstractBeginNode) node);
                } else if (node instanceof FixedGuardNode) {
                    processFixedGuard((FixedGuardNode) node);
                } else if (node instanceof GuardNode) {
                    processGuard((GuardNode) node);
                }
                // Any fixed node is checked against every active property, including a begin or
                // guard that just registered a condition. A property rewrites the node only if its
                // replacee bitmap marks it, meaning the node depends on the replacee within the
                // depth bound. A LoopExitNode that returned early above skips this step.
                if (node instanceof FixedNode) {
                    for (IntegerEqualsProperty property : preconditions) {
                        if (property.isMarked(node)) {
                            property.replaceIndirect((FixedNode) node);
                        }
                    }
                }
            }
        }

        @Override
        public Integer enter(HIRBlock block) {
            int infoElementsMark = preconditions.size();
            processBlock(block);
            return infoElementsMark;
        }

        @Override
        public void exit(HIRBlock b, Integer mark) {
            while (preconditions.size() > mark) {
                preconditions.pop();
            }
        }

    }

    /**
     * One known equality x == y. replacer is the side with the higher priority and replacee is the
     * other; on a tie x stays the replacer. For example, in n == 0 the constant 0 has priority
     * Integer.MAX_VALUE, so n is replaced by 0.
     */
    private static final class IntegerEqualsProperty {

        private final int maxDepth;
        private final ValueNode replacer;
        private final ValueNode replacee;

        /**
         * replaceeUsages decides which nodes get rewritten. replacerUsages only gains the copies
         * made in apply.
         */
        private final NodeBitMap replacerUsages;
        private final NodeBitMap replaceeUsages;

        IntegerEqualsProperty(IntegerEqualsNode condition, int maxDepth) {
            this.maxDepth = maxDepth;
            ValueNode x = condition.getX();
            ValueNode y = condition.getY();
            if (priority(x) >= priority(y)) {
                this.replacer = x;
                this.replacee = y;
            } else {
                this.replacer = y;
                this.replacee = x;
            }
            this.replacerUsages = initNodeBitMap(condition, replacer, maxDepth);
            this.replaceeUsages = initNodeBitMap(condition, replacee, maxDepth);
        }

        /**
         * Returns the bitmap of nodes reachable as usages from node, with the equality condition
         * itself left out.
         */
        private static NodeBitMap initNodeBitMap(IntegerEqualsNode condition, ValueNode node, int maxDepth) {
            NodeBitMap usages = node.graph().createNodeBitMap();
            if (node instanceof ConstantNode) {
                /* Constants are often shared, mark everything already used. */
                usages.invert();
            } else {
                usages.mark(node);
                mark(usages, condition, node, maxDepth);
            }
            return usages;
        }

        /**
         * True only if every input position is Value or Condition; a node with no inputs also
         * passes. Nodes that fail are neither followed by mark nor copied by apply.
         */
        private static boolean containsOnlySupportedInputType(Node node) {
            for (Position pos : node.inputPositions()) {
                InputType inputType = pos.getInputType();
                if (!(inputType == InputType.Condition || inputType == InputType.Value)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Marks node's usages, recursing only through floating usages whose inputs are all Value
         * or Condition. Fixed usages are marked but not followed. With depth 6, the direct usages
         * of the replacee plus six further floating levels are marked, seven levels in all, before
         * depth reaches -1.
         */
        private static void mark(NodeBitMap usages, IntegerEqualsNode exclude, Node node, int depth) {
            assert usages.isMarked(node) : "Node " + node + " must be marked " + usages;
            if (depth < 0) {
                return;
            }
            for (Node usage : node.usages()) {
                // The equality itself is not marked, so it keeps comparing its original operands.
                if (usage == exclude) {
                    /* Skip the condition itself. */
                } else if (usages.isMarked(usage)) {
                    continue;
                } else if (usage instanceof FixedNode) {
                    usages.mark(usage);
                } else if (usage instanceof FloatingNode) {
                    usages.mark(usage);
                    if (containsOnlySupportedInputType(usage)) {
                        mark(usages, exclude, usage, depth - 1);
                    }
                }
            }
        }

        /**
         * Constants rank highest and immutable reads next. Otherwise the side with more usages
         * wins: a side with 3 usages becomes replacer over one with 1.
         */
        private static int priority(ValueNode node) {
            if (node instanceof ConstantNode) {
                return Integer.MAX_VALUE;
            } else if (node instanceof MemoryAccess && ((MemoryAccess) node).getLocationIdentity().isImmutable()) {
                /*
                 * Immutable memory accesses are reading constants, i.e., they are preferred right
                 * after real constants.
                 */
                return Integer.MAX_VALUE - 1;
            }
            return node.getUsageCount();
        }

        public boolean isMarked(Node node) {
            return replaceeUsages.isMarkedAndGrow(node);
        }

        @SuppressWarnings("fallthrough")
        public void replaceIndirect(FixedNode node) {
            assert replaceeUsages.isMarked(node) : "Node " + node + " must be marked " + replaceeUsages;
            boolean replaced = false;
            for (Position pos : node.inputPositions()) {
                switch (pos.getInputType()) {
                    case Condition:
                    case Value: {
                        Node input = pos.get(node);
                        if (input == null || !replaceeUsages.isMarkedAndGrow(input)) {
                            continue;
                        }
                        Node newInput = apply(input, maxDepth);
                        if (input != newInput) {
                            replaced = true;
                            pos.set(node, newInput);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            if (replaced) {
                node.graph().getOptimizationLog().report(PropagateEqualityPhase.class, "EqualityPropagation", node);
            }
        }

        /**
         * Returns the replacer for the replacee itself. Otherwise it rebuilds a floating node
         * whose marked inputs change, leaving the original untouched for its other users. Example:
         * with x == 5 and a fixed node using add(x, 1), apply(add) gets 5 for input x. It copies
         * add, sets the copy's input to 5 and returns the copy for canonicalization to fold.
         */
        private Node apply(Node node, int depth) {
            if (node == replacee) {
                return replacer;
            }
            // Recursion stops below depth 0, or at the replacer itself, which needs no rewriting.
            if (depth < 0 || node == replacer) {
                return node;
            }

            // Fixed nodes, and floating nodes with any input other than Value or Condition, are
            // returned as they are and never copied.
            if (!(node instanceof FloatingNode) || !containsOnlySupportedInputType(node)) {
                return node;
            }
            Node clone = null;
            for (Position pos : node.inputPositions()) {
                Node input = pos.get(node);
                if (input == null || !replaceeUsages.isMarkedAndGrow(input)) {
                    continue;
                }
                Node newInput = apply(input, depth - 1);
                if (newInput != input) {
                    // The copy is made once, on the first changed input. Later changed inputs are
                    // written into that same copy.
                    if (clone == null) {
                        clone = node.copyWithInputs();
                        // Mark nodes that might not be used by the original node but
                        // now because of its input update.
                        replacerUsages.markAndGrow(clone);
                    }
                    pos.set(clone, newInput);
                }
            }
            // If no input changed, the original node is reused. Otherwise the copy's stamp is
            // recomputed from its new inputs before it is returned.
            if (clone == null) {
                return node;
            }
            ((ValueNode) clone).inferStamp();
            return clone;
        }
    }

    @Override
    public float codeSizeIncrease() {
        return 1.5f;
    }
}
