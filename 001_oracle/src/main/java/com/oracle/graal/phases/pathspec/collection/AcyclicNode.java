/*
 * Represents one control-flow block as a node of the acyclic path graph, with a null block for the
 * top and bottom sentinels that AcyclicGraph creates. Each AcyclicArc takes its source as an input
 * and is itself an input of its target. So inbound arcs live in this node's input list, and
 * outbound arcs are found through this node's usages. The node also holds the Ball-Larus data:
 * numPaths and pathFromTopCount start at -1 until a pass sets them, and sum is kept in a Cell. The
 * typed accessors check the begin or end node of the block and throw when it has the wrong kind.
 */
package com.oracle.graal.phases.pathspec.collection;

import java.util.Iterator;
import java.util.Map;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.graph.iterators.NodeIterable;
import jdk.graal.compiler.graph.iterators.NodePredicate;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.AbstractEndNode;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.ControlSinkNode;
import jdk.graal.compiler.nodes.EndNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.LoopEndNode;
import jdk.graal.compiler.nodes.LoopExitNode;
import jdk.graal.compiler.nodes.MergeNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.cfg.HIRBlock;

import org.graalvm.collections.EconomicMap;

@NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED, nameTemplate = "<{p#cfgBlock/s}> #={p#numPaths}")
public class AcyclicNode extends Node {

    public static final NodeClass<AcyclicNode> TYPE = NodeClass.create(AcyclicNode.class);
    /**
     * The cast relies on the filtered iterable holding only arcs, which updateUsages enforces for
     * inboundArcs.
     */
    private static final NodePredicate IS_CUT_ARC =
                    new NodePredicate() {
                        @Override
                        public boolean apply(Node n) {
                            AcyclicArc arc = ((AcyclicArc) n);
                            return arc.isCut();
                        }
                    };

    /**
     * Adding an arc here makes this node a usage of the arc, which is how AcyclicArc.target()
     * finds it as the arc's first usage.
     */
    @Input private NodeInputList<AcyclicArc> inboundArcs;

    /**
     * This is null for the top and bottom sentinels, so every method below that reads the block's
     * begin or end node throws a NullPointerException on them.
     */
    protected final HIRBlock cfgBlock;

    /* Nodes properties needed for Ball-Larus 1996 */
    private long numPaths;

    /**
     * Cell is a workaround that we must implement since nodes in Graal don't allow changing inputs
     * in place (except postcanonicalization). In almost all other cases one should avoid using this
     * field.
     */
    public static class Cell<T> {
        private T value;

        public Cell(T initial) {
            this.value = initial;
        }

        public void set(T v) {
            value = v;
        }

        public T get() {
            return value;
        }
    }

    /**
     * Because the ValueNode sits in a plain Cell field rather than an input, setSum can swap it
     * without creating an input edge or usage on the value.
     */
    private Cell<ValueNode> sum;

    /** Count of paths from the top node to this node. */
    private long pathFromTopCount;

    public AcyclicNode(HIRBlock cfgBlock) {
        super(TYPE);
        this.inboundArcs = new NodeInputList<>(this);
        this.cfgBlock = cfgBlock;

        // A value of -1 marks the path count as not yet computed.
        this.numPaths = -1L;

        this.sum = new Cell<>(null);
        this.pathFromTopCount = -1L;
    }

    @Override
    public Map<Object, Object> getDebugProperties(Map<Object, Object> map) {
        Map<Object, Object> properties = super.getDebugProperties(map);
        properties.put("begin", this.cfgBlock != null ? this.cfgBlock.getBeginNode() : "n/a");
        properties.put("end", this.cfgBlock != null ? this.cfgBlock.getEndNode() : "n/a");
        properties.put("relativeFrequency", this.cfgBlock != null ? this.cfgBlock.getRelativeFrequency() : "n/a");
        return properties;
    }

    @Override
    protected void updateUsages(Node oldInput, Node newInput) {
        // Null is accepted so that an arc can be removed from the input list.
        GraalError.guarantee(newInput == null || newInput instanceof AcyclicArc, "Acyclic nodes can only have arcs as inputs.");
        // Setting the unique inbound edge.
        if (newInput != null && newInput.hasUsages()) {
            throw GraalError.shouldNotReachHere("Acyclic arc can have only one usage: " + newInput);
        }
        super.updateUsages(oldInput, newInput);
    }

    /** Count of paths from this node to the bottom node. */
    public long numPaths() {
        return numPaths;
    }

    public void setNumPaths(long v) {
        numPaths = v;
    }

    /**
     * Adds an inbound arc to the node.
     */
    void addArc(AcyclicArc arc) {
        this.inboundArcs.add(arc);
    }

    void removeArc(AcyclicArc arc) {
        this.inboundArcs.remove(arc);
    }

    /**
     * Constructs and adds a new arc at the end of the arcs list this node -> destination.
     */
    public AcyclicArc createArcTo(AcyclicNode destination, boolean cut) {
        // Both ends must already be in a graph, because the arc is added to the source's graph and
        // linked as an input of the destination.
        GraalError.guarantee(this.graph() != null, "Source of the arc must be in a graph.");
        GraalError.guarantee(destination.graph() != null, "Destination of the arc must be in a graph.");
        // The arc's constructor stores this node as its source input, so the arc becomes a usage
        // of this node and shows up in outboundArcs().
        AcyclicArc arc = this.graph().addArc(new AcyclicArc(this, cut));
        // The arc is appended to the destination's inbound list, which makes the destination its
        // single usage, so it passes the one-usage check in updateUsages.
        destination.inboundArcs.add(arc);
        return arc;
    }

    @Override
    public AcyclicGraph graph() {
        return (AcyclicGraph) super.graph();
    }

    public HIRBlock block() {
        return cfgBlock;
    }

    public boolean isControlSink() {
        // The sink test looks at the block's end node, while the merge, loop and loop-exit tests
        // below look at its begin node.
        return cfgBlock.getEndNode() instanceof ControlSinkNode;
    }

    public boolean isMerge() {
        return cfgBlock.getBeginNode() instanceof MergeNode;
    }

    public MergeNode merge() {
        AbstractBeginNode node = cfgBlock.getBeginNode();
        if (node instanceof MergeNode) {
            return (MergeNode) node;
        } else {
            throw GraalError.shouldNotReachHere("Node " + this + " is not a merge.");
        }
    }

    public boolean isLoop() {
        return cfgBlock.getBeginNode() instanceof LoopBeginNode;
    }

    public boolean isLoopOrMerge() {
        // The check is true for both a plain MergeNode and a LoopBeginNode, since both are
        // AbstractMergeNode.
        return cfgBlock.getBeginNode() instanceof AbstractMergeNode;
    }

    public AbstractMergeNode loopOrMerge() {
        AbstractBeginNode node = cfgBlock.getBeginNode();
        if (node instanceof AbstractMergeNode) {
            return (AbstractMergeNode) node;
        } else {
            throw GraalError.shouldNotReachHere("Node " + this + " is not a loop or merge.");
        }
    }

    /**
     *
     * @return All nodes that reference statically this merge (forward ends and loop ends).
     */
    public AbstractEndNode[] inboundEnds() {
        // The forward ends come first and the loop ends after them. For example, a loop begin with
        // 2 forward ends and 1 loop end gives an array of length 3: [forward0, forward1,
        // loopEnd0].
        AbstractMergeNode merge = loopOrMerge();
        int count = merge.forwardEndCount();
        if (merge instanceof LoopBeginNode) {
            count += ((LoopBeginNode) merge).getLoopEndCount();
        }

        int i = 0;
        AbstractEndNode[] result = new AbstractEndNode[count];
        for (EndNode end : merge.forwardEnds()) {
            result[i] = end;
            i++;
        }
        if (merge instanceof LoopBeginNode) {
            for (LoopEndNode end : ((LoopBeginNode) merge).loopEnds()) {
                result[i] = end;
                i++;
            }
        }
        return result;
    }

    public boolean isLoopExit() {
        return cfgBlock.getBeginNode() instanceof LoopExitNode;
    }

    public LoopExitNode loopExit() {
        FixedNode node = cfgBlock.getBeginNode();
        if (node instanceof LoopExitNode) {
            return (LoopExitNode) node;
        } else {
            throw GraalError.shouldNotReachHere("Node " + this + " is not a normal end node.");
        }
    }

    public boolean isLoopEnd() {
        return cfgBlock.getEndNode() instanceof LoopEndNode;
    }

    public LoopEndNode loopEnd() {
        FixedNode node = cfgBlock.getEndNode();
        if (node instanceof LoopEndNode) {
            return (LoopEndNode) node;
        } else {
            throw GraalError.shouldNotReachHere("Node " + this + " is not a normal end node.");
        }
    }

    public AbstractEndNode endOrLoopEnd() {
        FixedNode node = cfgBlock.getEndNode();
        if (node instanceof AbstractEndNode) {
            return (AbstractEndNode) node;
        } else {
            throw GraalError.shouldNotReachHere("Node " + this + " is not an end or loop end.");
        }
    }

    public boolean isEnd() {
        return cfgBlock.getEndNode() instanceof EndNode;
    }

    public EndNode end() {
        FixedNode node = cfgBlock.getEndNode();
        if (node instanceof EndNode) {
            return (EndNode) node;
        } else {
            throw GraalError.shouldNotReachHere("Node " + this + " is not a normal end node.");
        }
    }

    /**
     * The node is compared by identity with the sentinels of its graph, so the call requires the
     * node to be in a graph.
     */
    public boolean isTop() {
        return graph().top() == this;
    }

    public boolean isBottom() {
        return graph().bottom() == this;
    }

    public int inboundCount() {
        return inboundArcs.count();
    }

    public NodeIterable<AcyclicArc> inboundArcs() {
        return inboundArcs;
    }

    /**
     * Each inbound arc is mapped lazily to its source. The iterator walks the input list as it is
     * when iteration runs.
     */
    public NodeIterable<AcyclicNode> inbound() {
        return new NodeIterable<AcyclicNode>() {
            @Override
            public Iterator<AcyclicNode> iterator() {
                return new Iterator<AcyclicNode>() {
                    private Iterator<AcyclicArc> arcIterator = inboundArcs.iterator();

                    @Override
                    public boolean hasNext() {
                        return arcIterator.hasNext();
                    }

                    @Override
                    public AcyclicNode next() {
                        return arcIterator.next().source();
                    }
                };
            }
        };
    }

    /**
     * The map is keyed by the end node of each source block, so any non-cut source must end in an
     * AbstractEndNode or this throws. If two arcs share a key, the later arc replaces the earlier
     * one.
     */
    public EconomicMap<AbstractEndNode, AcyclicArc> inboundNonCutArcs() {
        EconomicMap<AbstractEndNode, AcyclicArc> result = EconomicMap.create();
        for (AcyclicArc inboundArc : inboundArcs) {
            if (!inboundArc.isCut()) {
                result.put(inboundArc.source().endOrLoopEnd(), inboundArc);
            }
        }
        return result;
    }

    public NodeIterable<AcyclicArc> inboundCutArcs() {
        return inboundArcs.filter(IS_CUT_ARC);
    }

    public int outboundCount() {
        return outboundArcs().count();
    }

    /**
     * Outbound arcs are exactly the arcs that take this node as their source input, found through
     * usages and filtered to arcs.
     */
    public NodeIterable<AcyclicArc> outboundArcs() {
        return usages().filter(AcyclicArc.class);
    }

    /**
     * Each outbound arc is mapped to its target, which is that arc's first usage.
     */
    public NodeIterable<AcyclicNode> outbound() {
        return new NodeIterable<AcyclicNode>() {
            @Override
            public Iterator<AcyclicNode> iterator() {
                return new Iterator<AcyclicNode>() {
                    private Iterator<AcyclicArc> arcIterator = outboundArcs().iterator();

                    @Override
                    public boolean hasNext() {
                        return arcIterator.hasNext();
                    }

                    @Override
                    public AcyclicNode next() {
                        return arcIterator.next().target();
                    }
                };
            }
        };
    }

    public ValueNode sum() {
        return sum.get();
    }

    public void setSum(ValueNode v) {
        sum.set(v);
    }

    /**
     * This holds -1 until a pass stores the count of paths from top.
     */
    public long pathFromTopCount() {
        return pathFromTopCount;
    }

    public void setPathFromTopCount(long pathFromTopCount) {
        this.pathFromTopCount = pathFromTopCount;
    }
}
