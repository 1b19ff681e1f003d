/*
 * Estimates how many memory accesses after a merge repeat an access made on one incoming branch. A
 * forward scan from the merge collects field accesses and single-location unsafe accesses until a
 * memory kill, a non-sequential node, or the scan limit. A backward scan from the given end's
 * predecessor then compares each access it meets with every collected one. Each matching pair adds
 * the later access's estimated cycles. The result's node is the last access collected, and NONE is
 * returned when the forward scan finds nothing.
 */
package com.oracle.graal.enterprise.duplication2;

import java.util.ArrayList;

import org.graalvm.compiler.debug.CounterKey;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.EndNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.extended.UnsafeAccessNode;
import org.graalvm.compiler.nodes.java.AccessFieldNode;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.compiler.nodes.util.GraphUtil;
import org.graalvm.word.LocationIdentity;

public class ReadEliminationOpportunity extends Opportunity {
    private static final CounterKey eliminatedCounter = DebugContext.counter("ReadEliminationOpportunity_EliminatedUnsafeOtherLocation");
    /**
     * Both scans count against this: with the post-increment check, the forward scan examines at
     * most 12 nodes, the merge included.
     */
    private static final int MAX_SCAN = 10;

    public static ReadEliminationOpportunity find(AbstractMergeNode merge, EndNode end) {
        ArrayList<Node> before = null;
        ReadEliminationOpportunity op = null;

        int numNodes = 0;
        FixedNode next = merge;
        while (true) {
            // Stops at control splits or ends, which have no single next node to follow.
            if (!(next instanceof FixedWithNextNode)) {
                break;
            }
            if (next instanceof AccessFieldNode || (next instanceof UnsafeAccessNode && ((UnsafeAccessNode) next).getLocationIdentity().isSingle())) {
                if (before == null) {
                    before = new ArrayList<>();
                }
                before.add(next);
                if (op == null) {
                    op = new ReadEliminationOpportunity();
                }
                op.node = next;
            }
            // The kill check comes after collection, so an access that is also a kill is still
            // recorded before the scan stops.
            if (next instanceof MemoryKill) {
                break;
            }
            // numNodes is tested before incrementing, so the break comes on the twelfth test, when
            // it already reads 11.
            if (numNodes++ > MAX_SCAN) {
                break;
            }
            next = ((FixedWithNextNode) next).next();
        }

        if (before != null) {
            // now scan predecessors
            int numNodes2 = 0;
            // Loops without a condition and leaves only through the breaks below. Access nodes
            // count toward neither the kill check nor the scan limit.
            for (FixedNode predecessor = (FixedNode) end.predecessor();; predecessor = (FixedNode) predecessor.predecessor()) {
                if (!(predecessor instanceof AccessFieldNode) && !(predecessor instanceof UnsafeAccessNode)) {
                    if (predecessor instanceof MemoryKill) {
                        break;
                    }
                    if (numNodes2++ > MAX_SCAN) {
                        break;
                    }
                    // A null predecessor means the walk has reached a node with no predecessor, so
                    // going further would dereference null.
                    if (predecessor.predecessor() == null) {
                        break;
                    }
                    continue;
                }
                // Each predecessor access is paired with every forward access, so one earlier
                // access can credit several later ones.
                for (Node nd : before) {
                    if (op == null) {
                        op = new ReadEliminationOpportunity();
                    }
                    op.compareAccesses(predecessor, nd);
                }
                if (predecessor.predecessor() == null) {
                    break;
                }
            }
            return op != null ? op : NONE;
        }
        return NONE;
    }

    /**
     * Only field-to-field and unsafe-to-unsafe pairs are compared; a mixed pair adds nothing.
     */
    private void compareAccesses(Node n1, Node n2) {
        assert n1 instanceof AccessFieldNode || n1 instanceof UnsafeAccessNode;
        assert n2 instanceof AccessFieldNode || n2 instanceof UnsafeAccessNode;
        if (n1 instanceof AccessFieldNode) {
            if (n2 instanceof AccessFieldNode) {
                compareFieldAccess((AccessFieldNode) n1, (AccessFieldNode) n2);

            }
        } else if (!(n2 instanceof AccessFieldNode)) {
            compareUnsafeAccess((UnsafeAccessNode) n1, (UnsafeAccessNode) n2);
        }
    }

    private void compareFieldAccess(AccessFieldNode n1, AccessFieldNode n2) {
        // A match needs the same unproxified object and an equal field; the later access's cycles
        // are credited.
        if (GraphUtil.unproxify(n1.object()) == GraphUtil.unproxify(n2.object()) && n1.field().equals(n2.field())) {
            cycles += n2.estimatedNodeCycles().value;
        }
    }

    private void compareUnsafeAccess(UnsafeAccessNode n1, UnsafeAccessNode n2) {
        LocationIdentity locationIdentity = n1.getLocationIdentity();
        LocationIdentity otherIdentity = n2.getLocationIdentity();
        // Needs a single, equal location, plus the same unproxified object and the same
        // unproxified offset. Each match also bumps the debug counter.
        if (locationIdentity.isSingle() && locationIdentity.equals(otherIdentity) &&
                        GraphUtil.unproxify(n1.object()) == GraphUtil.unproxify(n2.object()) && GraphUtil.unproxify(n1.offset()) == GraphUtil.unproxify(n2.offset()) && locationIdentity.equals(otherIdentity)) {
            cycles += n2.estimatedNodeCycles().value;
            eliminatedCounter.increment(n1.getDebug());
        }
    }

    /**
     * Shared zero-cycle result returned when no access is collected.
     */
    public static final ReadEliminationOpportunity NONE = new ReadEliminationOpportunity();
}
