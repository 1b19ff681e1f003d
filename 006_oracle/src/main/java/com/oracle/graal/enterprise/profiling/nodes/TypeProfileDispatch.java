/*
 * Records which receiver type reaches a call site. The node holds candidate types, ordered so that
 * supertypes come before their subtypes, and keeps a frame state. Canonicalization can drop it, or
 * fold it into a single TypeProfileCounter when the receiver type is exact. Otherwise lowering
 * picks a foreign call, a single counter, or a chain of exact instanceof tests that each bump one
 * type's counter before the paths meet at a merge.
 */
package com.oracle.graal.enterprise.profiling.nodes;

import java.util.Arrays;

import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.core.common.spi.ForeignCallsProvider;
import org.graalvm.compiler.core.common.type.AbstractObjectStamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.core.common.type.TypeReference;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.AbstractStateSplit;
import org.graalvm.compiler.nodes.EndNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.Invoke;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.MergeNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ProfileData;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.ForeignCallNode;
import org.graalvm.compiler.nodes.java.InstanceOfNode;
import org.graalvm.compiler.nodes.spi.Lowerable;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.nodes.spi.Virtualizable;
import org.graalvm.compiler.nodes.spi.VirtualizerTool;

import com.oracle.graal.enterprise.profiling.points.ProfilingPointFactory;

@NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED)
public final class TypeProfileDispatch extends AbstractStateSplit implements Canonicalizable, Lowerable, Virtualizable {

    private static final NodeClass<TypeProfileDispatch> TYPE = NodeClass.create(TypeProfileDispatch.class);

    /**
     * Receiver whose stamp drives the choices below; the code casts that stamp to
     * AbstractObjectStamp, so it must be an object value.
     */
    @Input private ValueNode receiver;
    /**
     * Sorted copy of the candidate types, or null when none are known; counters index into this
     * array.
     */
    private final ResolvedJavaType[] types;
    private final ProfilingPointFactory points;
    private final ForeignCallsProvider foreignCalls;

    public TypeProfileDispatch(ValueNode value, ResolvedJavaType[] types, ForeignCallsProvider foreignCalls, ProfilingPointFactory points) {
        super(TYPE, StampFactory.forVoid());
        this.receiver = value;
        this.types = sortByAssignability(types);
        this.foreignCalls = foreignCalls;
        this.points = points;
    }

    /**
     * Sorts a clone, leaving the caller's array as it was. The comparator puts a type after any
     * type assignable from it, so Object and String sort as Object, String; unrelated types
     * compare as equal.
     */
    private static ResolvedJavaType[] sortByAssignability(ResolvedJavaType[] types) {
        if (types == null) {
            return types;
        }
        ResolvedJavaType[] sortedTypes = types.clone();
        Arrays.sort(sortedTypes, (t1, t2) -> Boolean.compare(t2.isAssignableFrom(t1), t1.isAssignableFrom(t2)));
        return sortedTypes;
    }

    @Override
    public void lower(LoweringTool tool) {
        if (receiver.stamp(NodeView.DEFAULT).isEmpty()) {
            /* Infeasible branch: the receiver stamp is empty. */
            graph().removeFixed(this);
        } else if (!hasTypes() || matchingTypeIndices().length <= 0) {
            /* No known or matching types. Lower to a foreign call. */
            assert stateAfter() != null;

            // Fallback path: the call is given the offset of the invoke point registered for this
            // position.
            int pos = points.invokePoint(getNodeSourcePosition()).offset;
            ForeignCallNode foreignCall = points.newForeignCall(graph(), receiver, pos, foreignCalls);
            foreignCall.setStateAfter(stateAfter());

            graph().replaceFixedWithFixed(this, foreignCall);
        } else {
            assert stateAfter() != null;
            assert hasInexactType(receiver);
            /* Lower to cascading conditionals. */
            int[] matchingTypeIndices = matchingTypeIndices();
            assert matchingTypeIndices.length != 0 : "All types should not be filtered out: " + Arrays.toString(types);
            // With one candidate no branch is needed: the counter replaces this node and is
            // lowered at once.
            if (matchingTypeIndices.length == 1) {
                TypeProfileCounter typeCounter = createTypeCounter(matchingTypeIndices[0]);
                graph().replaceFixedWithFixed(this, typeCounter);
                typeCounter.lower(tool);
            } else {
                // The merge takes over this node's frame state and is where every path meets
                // again.
                MergeNode merge = graph().add(new MergeNode());
                merge.setStateAfter(stateAfter());

                // This end is taken when no tested type matches; it is the innermost else branch.
                EndNode postInvoke = graph().add(new EndNode());
                merge.addForwardEnd(postInvoke);
                FixedNode fallbackSuccessor = postInvoke;

                for (int i = 0; i < matchingTypeIndices.length; i++) {
                    int typeIndex = matchingTypeIndices[i];
                    // The test is exact, so an instance of a subclass does not count as the listed
                    // type.
                    LogicNode instanceOf = graph().unique(InstanceOfNode.create(TypeReference.createExactTrusted(types[typeIndex]), receiver, null, null));

                    FixedWithNextNode typeCounter = createTypeCounter(typeIndex);
                    EndNode postTypeCounter = graph().add(new EndNode());
                    typeCounter.setNext(postTypeCounter);
                    merge.addForwardEnd(postTypeCounter);

                    // Each new IfNode tests its type and falls through to the chain built so far,
                    // so the last type is tested first. The injected true-probability is 1/(i+1):
                    // 1.0, 0.5 and one third for the first three built.
                    fallbackSuccessor = graph().add(new IfNode(instanceOf, typeCounter, fallbackSuccessor, ProfileData.BranchProbabilityData.injected(1D / (i + 1))));
                    if (instanceOf instanceof Lowerable) {
                        ((Lowerable) instanceOf).lower(tool);
                    }
                    ((Lowerable) typeCounter).lower(tool);
                }
                // This node's predecessor now leads to the outermost IfNode, and the merge takes
                // over this node's successor.
                replaceAtPredecessor(fallbackSuccessor);
                graph().replaceFixedWithFixed(this, merge);
            }
        }
    }

    /**
     * Indices of the candidates the receiver could be. With a stamp type, it keeps those
     * assignable to it: for stamp type Number and types [Object, Integer], only index 1 is kept.
     * Without a stamp type, every index is kept.
     */
    private int[] matchingTypeIndices() {
        ResolvedJavaType exactType = ((AbstractObjectStamp) receiver.stamp(NodeView.DEFAULT)).type();
        int[] matchingTypes = new int[types.length];
        if (exactType != null) {
            int i = 0;
            for (int j = 0; j < matchingTypes.length; j++) {
                if (exactType.isAssignableFrom(types[j])) {
                    matchingTypes[i++] = j;
                }
            }
            return Arrays.copyOfRange(matchingTypes, 0, i);
        }

        /* We know only that receiver is object or objectNonNull, thus use all the types. */
        assert receiver.stamp(NodeView.DEFAULT).equals(StampFactory.object()) || receiver.stamp(NodeView.DEFAULT).equals(StampFactory.objectNonNull()) ||
                        receiver.stamp(NodeView.DEFAULT).isEmpty() : "Stamp of the receiver " + receiver + " must be object or objectNonNull. Got " + receiver.stamp(NodeView.DEFAULT);
        for (int i = 0; i < matchingTypes.length; i++) {
            matchingTypes[i] = i;
        }
        return matchingTypes;
    }

    private TypeProfileCounter createTypeCounter(int typeIndex) {
        // The counter takes this node's source position, which selects its profiling point.
        try (DebugCloseable position = withNodeSourcePosition()) {
            return graph().add(new TypeProfileCounter(typeIndex, types, points));
        }
    }

    /**
     * Returning null removes the node when the receiver is always null, its stamp is empty, or a
     * direct call follows. An exact receiver type becomes a counter for its index, or the node is
     * removed if that type is not a candidate.
     */
    @Override
    public Node canonical(CanonicalizerTool tool) {
        AbstractObjectStamp stamp = (AbstractObjectStamp) receiver.stamp(NodeView.DEFAULT);
        if (stamp.alwaysNull() || stamp.isEmpty() || isFollowedByDirectCall()) {
            /* Remove the node for null or empty receivers and for direct calls. */
            return null;
        }
        if (hasTypes() && stamp.isExactType()) {
            // The lookup uses equals over the sorted array, so the index matches what
            // TypeProfileCounter reads.
            int typeIndex = Arrays.asList(types).indexOf(stamp.type());
            if (typeIndex == -1) {
                // No matching type.
                return null;
            }
            return new TypeProfileCounter(typeIndex, types, points);
        }
        return this;
    }

    @Override
    public void virtualize(VirtualizerTool tool) {
        // Checks the stamp of the receiver's alias from escape analysis, not the stamp of the
        // receiver itself.
        AbstractObjectStamp objectStamp = (AbstractObjectStamp) tool.getAlias(receiver).stamp(NodeView.DEFAULT);
        if (objectStamp.alwaysNull()) {
            // Infeasible branch. Delete.
            tool.delete();
        }
    }

    /**
     * True when the receiver may be non-null and its type is not exact; asserted before building
     * the instanceof tests.
     */
    private static boolean hasInexactType(ValueNode receiver) {
        AbstractObjectStamp stamp = (AbstractObjectStamp) receiver.stamp(NodeView.DEFAULT);
        return !stamp.alwaysNull() && !stamp.isExactType();
    }

    private boolean hasTypes() {
        return types != null;
    }


    /**
     * Only the immediately following fixed node is checked.
     */
    private boolean isFollowedByDirectCall() {
        if (!(next instanceof Invoke)) {
            return false;
        }
        return ((Invoke) next).callTarget().invokeKind().isDirect();
    }
}
