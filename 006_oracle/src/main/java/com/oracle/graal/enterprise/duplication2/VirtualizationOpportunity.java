/*
 * Estimates the gain from duplicating a merge when a value phi mixes allocations that could stay
 * virtual with other inputs. Each phi's inputs are classed per forward end as virtual or boxing.
 * For a mixed phi, a fresh instance is passed to CostUtil.walkPath as the predicate. Its accept
 * method sums the cycles of virtualizable nodes using the phi and marks them in visited, which
 * addAllocationCycles then reads. The kept per-phi results are summed into one result. Its node is
 * the nearest predecessor of the given end that some kept result recorded, or the end itself.
 */
package com.oracle.graal.enterprise.duplication2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeBitMap;
import org.graalvm.compiler.nodes.AbstractEndNode;
import org.graalvm.compiler.nodes.EndNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.Invoke;
import org.graalvm.compiler.nodes.MergeNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.java.AbstractNewObjectNode;
import org.graalvm.compiler.nodes.java.NewArrayNode;
import org.graalvm.compiler.nodes.spi.Virtualizable;
import org.graalvm.compiler.nodes.spi.VirtualizableAllocation;
import org.graalvm.compiler.nodes.util.GraphUtil;
import org.graalvm.compiler.nodes.virtual.AllocatedObjectNode;
import org.graalvm.compiler.nodes.virtual.CommitAllocationNode;

import com.oracle.graal.enterprise.slowpath.CostUtil;

public final class VirtualizationOpportunity extends Opportunity implements Predicate {
    /**
     * No graph is given, so visited stays null; this is only a zero-cycle result.
     */
    public static final VirtualizationOpportunity NONE = new VirtualizationOpportunity(null, null);

    /**
     * Marks the nodes credited by accept, so addAllocationCycles can tell which fixed usages the
     * walk covered.
     */
    private final NodeBitMap visited;
    private final ValuePhiNode phi;

    private VirtualizationOpportunity(StructuredGraph g, ValuePhiNode phi) {
        this.visited = g != null ? g.createNodeBitMap() : null;
        this.phi = phi;
    }

    /**
     * Builds the combined result; it carries no bitmap or phi.
     */
    private VirtualizationOpportunity(Node start, int cycles) {
        this.node = start;
        this.cycles = cycles;
        this.visited = null;
        this.phi = null;
    }

    /**
     * Adds one allocation's cycles only when every fixed usage of the phi was marked; floating
     * usages are ignored. Example: fixed usages A and B with only A marked add nothing.
     */
    void addAllocationCycles() {
        boolean onlyVirtualUsages = true;
        for (Node usage : phi.usages()) {
            if (usage instanceof FixedNode && !visited.isMarked(usage)) {
                onlyVirtualUsages = false;
            }
        }
        if (onlyVirtualUsages) {
            cycles += AbstractNewObjectNode.TYPE.cycles().value;
        }
    }

    @Override
    public boolean test(Object o) {
        // The raw Predicate casts its argument, so anything that is not a FixedNode throws
        // ClassCastException.
        return accept((FixedNode) o);
    }

    /**
     * Returns false for an invoke passing the phi and for a non-virtualizable node with the phi as
     * input, and true otherwise. Each virtualizable node that uses the phi adds its cycles and
     * becomes node, so node ends up as the last one credited.
     */
    public boolean accept(FixedNode n) {
        if (n instanceof Invoke) {
            // an invoke taking the phi as argument stops the walk
            return !((Invoke) n).callTarget().arguments().contains(phi);
        }
        if (CostUtil.usesValue(n, phi) && n instanceof Virtualizable) {
            visited.mark(n);
            this.cycles += n.estimatedNodeCycles().value;
            this.node = n;
        }
        return (n instanceof Virtualizable) || !n.inputs().contains(phi);
    }

    public static VirtualizationOpportunity find(EndNode forwardEnd, MergeNode m, FixedNode end) {
        // Precondition: forwardEnd must be one of m's forward ends.
        assert m.forwardEnds().contains(forwardEnd);

        List<VirtualizationOpportunity> sharedOpportunities = null;

        for (ValuePhiNode phi : m.valuePhis()) {
            int virtualPathCount = 0;
            int boxingPathCount = 0;
            EndNode boxingEnd = null;
            EndNode virtualEnd = null;

            // Index i of the forward end matches phi.valueAt(i). boxingEnd and virtualEnd keep the
            // last end of each kind.
            for (int i = 0; i < m.forwardEndCount(); i++) {
                EndNode fe = m.forwardEndAt(i);
                ValueNode val = phi.valueAt(i);
                // This tally heads the if-chain below, so such an input counts only as boxing.
                if (val instanceof NewArrayNode && !((NewArrayNode) val).length().isConstant()) {
                    boxingPathCount++;
                    boxingEnd = fe;
                } else if (val instanceof VirtualizableAllocation) {
                    virtualPathCount++;
                    virtualEnd = fe;
                } else if (val instanceof AllocatedObjectNode && ((AllocatedObjectNode) val).getCommit() == fe.predecessor()) {
                    virtualPathCount++;
                    virtualEnd = fe;
                } else {
                    boxingPathCount++;
                    boxingEnd = fe;
                }
            }
            // Needs both kinds of input, e.g. inputs [new allocation, parameter] give 1 and 1. A
            // phi is skipped when end directly follows a commit that takes the phi as input.
            if (virtualPathCount > 0 && boxingPathCount > 0 && !(end instanceof AbstractEndNode && end.predecessor() instanceof CommitAllocationNode && end.predecessor().inputs().contains(phi))) {
                VirtualizationOpportunity o = new VirtualizationOpportunity(forwardEnd.graph(), phi);
                // The per-phi estimate is kept only when the walk from m to end returns true.
                if (CostUtil.walkPath(m, end, o, null)) {
                    // Kept only if forwardEnd is the last end of its kind and that kind has at
                    // most two ends. Example: virtual inputs at ends 0 and 2 keep the result for
                    // end 2 but not for end 0.
                    if (forwardEnd == virtualEnd && virtualPathCount <= 2) {
                        o.addAllocationCycles();
                        if (sharedOpportunities == null) {
                            sharedOpportunities = new ArrayList<>(8);
                        }
                        sharedOpportunities.add(o);
                    } else if (forwardEnd == boxingEnd && boxingPathCount <= 2) {
                        o.addAllocationCycles();
                        if (sharedOpportunities == null) {
                            sharedOpportunities = new ArrayList<>(8);
                        }
                        sharedOpportunities.add(o);
                    }
                }
            }
        }

        if (sharedOpportunities != null) {
            FixedNode commitNode = null;
            // Walks backward from end to find the nearest node recorded as some kept result's last
            // credited node.
            for (FixedNode predecessor : GraphUtil.predecessorIterable(end)) {
                boolean foundOpportunity = false;
                for (VirtualizationOpportunity o : sharedOpportunities) {
                    if (predecessor == o.node) {
                        foundOpportunity = true;
                        break;
                    }
                }
                if (foundOpportunity) {
                    commitNode = predecessor;
                    break;
                }
            }
            if (commitNode == null) {
                commitNode = end;
            }
            // Sums the per-phi gains, e.g. phis worth 3 and 5 cycles give 8.
            int sum = 0;
            for (VirtualizationOpportunity operation : sharedOpportunities) {
                sum += operation.cycles;
            }
            return new VirtualizationOpportunity(commitNode, sum);
        }
        return NONE;
    }
}
