package com.oracle.graal.phases.pathspec.collection;

import java.util.Map;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.AbstractEndNode;
import jdk.graal.compiler.nodes.AbstractMergeNode;

/**
 * The debug name shows "!!" for a cut arc, followed by the path offset.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED, nameTemplate = "{p#cutMarker} ={p#pathOffset}")
public class AcyclicArc extends Node {

    public static final NodeClass<AcyclicArc> TYPE = NodeClass.create(AcyclicArc.class);

    /**
     * The source is the arc's only input. The target is the node whose inbound list holds the arc,
     * which makes that node the arc's only usage.
     */
    @Input
    private AcyclicNode source;
    private boolean cut;

    // Label on the edge (or the arc) indicating measurement points, Called 'val(e)' originally
    // in Ball-Larus 1996.
    private long pathOffset;

    // This flag marks the paths that contain an 'exotic' arc for a node. I.e., arcs to exit,
    // unwind, deopt, etc, from a node. The path is poisoned, and not counted. Instead,
    // the paths to this node that aren't poisoned will be counted towards the block frequency.
    private boolean poisoned;

    protected AcyclicArc(AcyclicNode source, boolean cut) {
        super(TYPE);
        this.source = source;
        this.cut = cut;
        // A value of -1 means no path offset has been assigned yet.
        this.pathOffset = -1L;
        this.poisoned = false;
    }

    @Override
    public Map<Object, Object> getDebugProperties(Map<Object, Object> map) {
        Map<Object, Object> properties = super.getDebugProperties(map);
        properties.put("cutMarker", cut ? "!!" : "");
        return properties;
    }

    @Override
    protected void updateUsages(Node oldInput, Node newInput) {
        // Arcs may only refer back to acyclic nodes.
        GraalError.guarantee(newInput instanceof AcyclicNode, "Arc inputs can only be acyclic nodes.");
        super.updateUsages(oldInput, newInput);
    }

    @Override
    public AcyclicGraph graph() {
        return (AcyclicGraph) super.graph();
    }

    public AcyclicNode source() {
        return this.source;
    }

    public AcyclicNode target() {
        // This relies on the single-usage rule enforced in AcyclicNode.updateUsages.
        return (AcyclicNode) this.usages().first();
    }

    /**
     * Updates the target of this arc in the graph.
     * <p>
     * The method also sets the isCut flag for this arc.
     */
    public void updateTarget(AcyclicNode newDestination, boolean isCut) {
        // The arc must leave its old target first, because AcyclicNode.updateUsages rejects an arc
        // that already has a usage.
        target().removeArc(this);
        newDestination.addArc(this);
        this.cut = isCut;
    }

    public boolean isCut() {
        return cut;
    }

    /**
     * This is a cut arc from top to the interior of the CFG. These arcs are different from the
     * BottomCut arcs (that they have their source at top).
     */
    public boolean isTopCut() {
        return cut && source.isTop();
    }

    public boolean isBottomCut() {
        return cut && target().isBottom();
    }

    /**
     * For a bottom cut arc returns the top arc that contains the same destination LoopBegin / Merge
     * node.
     */
    AcyclicArc topCut() {
        // Only bottom cut arcs have a matching top cut. The match is found by scanning top's cut
        // arcs for one whose target begins with the merge reached by this arc's source end.
        // Anything else throws.
        if (isBottomCut()) {
            AbstractEndNode end = source().endOrLoopEnd();
            AbstractMergeNode merge = end.merge();
            for (AcyclicArc outboundArc : graph().top().outboundArcs()) {
                if (outboundArc.isCut()) {
                    AcyclicNode dest = outboundArc.target();
                    AbstractMergeNode candidate = dest.loopOrMerge();
                    if (candidate == merge) {
                        return outboundArc;
                    }
                }
            }
            throw GraalError.shouldNotReachHere("Could not find matching arc for: " + this);
        } else {
            throw GraalError.shouldNotReachHere("Cut arc must be at the bottom: " + this);
        }
    }

    public long pathOffset() {
        return pathOffset;
    }

    public void setPathOffset(long v) {
        this.pathOffset = v;
    }

    public boolean isPoisoned() {
        return poisoned;
    }

    public void setPoisoned(boolean poisoned) {
        this.poisoned = poisoned;
    }
}
