/*
 * Represents a guard whose condition is a vector of integer lanes and which deoptimizes when one
 * chosen side of that condition is taken. The guard is turned into a scalar IfNode with a
 * DeoptimizeNode on one side in three ways: directly in evaluate when the transformed condition
 * yields a scalar predicate, through combine once its inputs have been combined, or after
 * splitConcats splits it into one guard per branch of its select inputs. Before the IfNode is
 * built, the values in vectors are written in scalar form into a copy of the frame state, at the
 * slots given by positions. The guard also supplies iterators over its condition and inputs. It
 * can split a bounds-check guard into a sign check and a less-than check, and it folds guards
 * whose condition broadcasts a constant.
 */
package com.oracle.graal.enterprise.arraylength;

import static com.oracle.graal.enterprise.arraylength.VectorGuardNode.DeoptBranch.FALSE_DEOPT_BRANCH;
import static com.oracle.graal.enterprise.arraylength.VectorGuardNode.DeoptBranch.TRUE_DEOPT_BRANCH;

import com.oracle.graal.enterprise.compare.VectorCompareNode;
import com.oracle.graal.enterprise.lanes.SliceNode;
import com.oracle.graal.enterprise.lanes.VectorMaskNode;
import com.oracle.graal.enterprise.lanes.VectorStamp;
import com.oracle.graal.enterprise.nodes.ValueCombiner;
import com.oracle.graal.enterprise.nodes.VectorIntegerNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.nodes.VectorTransformer.TransformContext;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.enterprise.stamps.VectorLoweringProvider;
import com.oracle.graal.enterprise.vector2.VectorBroadcastNode;
import com.oracle.graal.enterprise.vector2.VectorInductionNode;
import com.oracle.graal.enterprise.compare.VectorSelectNode;
import com.oracle.graal.vector.nodes.lowered.IteratorNode;
import com.oracle.graal.vector.nodes.lowered.iterator.LoweredVectorIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorIterator;

import java.util.ArrayList;
import java.util.List;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.DeoptimizationAction;
import jdk.vm.ci.meta.DeoptimizationReason;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.SpeculationLog;

import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.type.FloatStamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.graph.Position;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.DeoptimizeNode;
import org.graalvm.compiler.nodes.DeoptimizingFixedWithNextNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LogicNegationNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.ProfileData;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.IntegerConvertNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.extended.ValueAnchorNode;
import org.graalvm.compiler.phases.tiers.LowTierContext;
import org.graalvm.util.CollectionsUtil;

/**
 * Fixed, void-stamped node that other nodes may use as a guard or association. It passes its frame
 * state to its deoptimizing superclass and keeps the parameters needed to build an equivalent
 * DeoptimizeNode later; its graph name shows which branch deoptimizes and the reason.
 */
@NodeInfo(allowedUsageTypes = {InputType.Association, InputType.Guard},
    cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.",
    size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.",
    shortName = "VectorGuard", nameTemplate = "VectorGuard ({p#deoptBranch/s}) {p#reason/s}")
public final class VectorGuardNode extends DeoptimizingFixedWithNextNode implements ValueCombiner, VectorConsumer, Canonicalizable, GuardingNode {

    public static final NodeClass<VectorGuardNode> TYPE = NodeClass.create(VectorGuardNode.class);

    // Vector of integer lanes tested by the guard, read through getCondition; evaluate replaces it
    // once the transformer produces a new node.
    @Node.Input(InputType.Condition) ValueNode condition;
    // Number of lanes the guard covers. combine and createCondition need it to be an int constant,
    // lower widens it to an unsigned word-sized integer, and splitConcats gives each replacement
    // guard a share of it.
    @Node.Input ValueNode length;
    // Vector values whose scalar forms go into the deoptimization frame state; entry i belongs to
    // positions entry i, as the constructor asserts.
    @Node.Input NodeInputList<ValueNode> vectors;

    // Selects the deoptimizing side: createIf puts the deoptimization on the IfNode's true
    // successor for TRUE_DEOPT_BRANCH and on its false successor for FALSE_DEOPT_BRANCH.
    public enum DeoptBranch {
        TRUE_DEOPT_BRANCH,
        FALSE_DEOPT_BRANCH;

        @SuppressWarnings("unused")
        public static DeoptBranch fromString(String s) {
            // As with Enum.valueOf, any string that is not a constant name throws
            // IllegalArgumentException.
            return valueOf(DeoptBranch.class, s);
        }
    }

    /**
     * Which side deoptimizes.
     */
    protected DeoptBranch branch;

    /**
     * Probability of taking the deoptimizing branch.
     */
    protected double probability;

    // Action, reason, index and speculation are copied unchanged into each DeoptimizeNode this
    // guard creates and into the sign-check guard split from it.
    protected DeoptimizationAction action;

    protected DeoptimizationReason reason;

    // Set to 0 by the constructor that takes a DeoptimizeNode.
    protected int deoptIndex;

    protected final SpeculationLog.Speculation speculation;

    // Anchor supplied through setAnchor; when it is null, getOrCreateAnchor finds or inserts one
    // after this node.
    private AnchoringNode anchor;

    // Frame state slots that hold the vectors, in the same order. The constructor stores the given
    // list itself, so guards built from this one share the same list object.
    private final ArrayList<Position> positions;

    // Profile weight, -1.0 until setWeight assigns one; splitOnCondition copies it to the
    // sign-check guard.
    private double profileWeight;

    // Takes the deoptimization parameters, including the stateBefore frame state, from an existing
    // DeoptimizeNode, with a deoptimization index of 0.
    public VectorGuardNode(VectorIntegerNode condition, ValueNode length, DeoptBranch branch,
                           double probability, DeoptimizeNode deoptimize, ArrayList<Position> positions,
                           ArrayList<VectorNodeInterface> vectors) {
        this(condition, length, branch, probability, deoptimize.getAction(), deoptimize.getReason(),
             0, deoptimize.getSpeculation(), deoptimize.stateBefore(), positions, vectors);
    }

    public VectorGuardNode(VectorIntegerNode condition, ValueNode length, DeoptBranch branch, double probability,
                    DeoptimizationAction action, DeoptimizationReason reason, int deoptIndex,
                    SpeculationLog.Speculation speculation, FrameState state, ArrayList<Position> positions,
                    ArrayList<VectorNodeInterface> vectors) {
        // The guard produces no value, so its stamp is void; state becomes stateBefore, which each
        // DeoptimizeNode made here either uses or copies.
        super(TYPE, StampFactory.forVoid(), state);
        this.condition = condition;
        this.length = length;
        this.branch = branch;
        this.probability = probability;
        this.action = action;
        this.reason = reason;
        this.deoptIndex = deoptIndex;
        this.speculation = speculation;
        assert positions.size() == vectors.size() : "need exactly one vector per vector position";
        this.positions = positions;
        // Stores the vectors as graph inputs so the graph tracks these usages; asNode turns each
        // entry into its node.
        this.vectors = new NodeInputList<>(this, CollectionsUtil.mapToArray(vectors, VectorNodeInterface::asNode, ValueNode[]::new));
        this.profileWeight = -1.0;
    }


    public VectorIntegerNode getCondition() {
        // A condition that is not a VectorIntegerNode makes this cast throw ClassCastException.
        return (VectorIntegerNode) condition;
    }

    @Override
    public ValueNode getLength() {
        return length;
    }


    public DeoptBranch getBranch() {
        return branch;
    }

    public double getProbability() {
        return probability;
    }

    public DeoptimizationAction getAction() {
        return action;
    }

    public DeoptimizationReason getReason() {
        return reason;
    }

    public int getDeoptIndex() {
        return deoptIndex;
    }

    public SpeculationLog.Speculation getSpeculation() {
        return speculation;
    }

    @Override
    public int evaluate(VectorLengthProvider lengths) {
        // Looks up the vector length for the element stamp of the condition's vector stamp and
        // returns what transforming the condition with that length yields; the stamp must be a
        // com.oracle.graal.vector.nodes.type.VectorStamp, or the cast fails.
        com.oracle.graal.vector.nodes.type.VectorStamp stamp = (com.oracle.graal.vector.nodes.type.VectorStamp) condition.stamp(NodeView.DEFAULT);
        return getCondition().transform(lengths, lengths.getVectorLength(stamp.getElementStamp()));
    }

    @Override
    @SuppressWarnings("try")
    public void evaluate(TransformContext context) {
        // Transform the predicate.
        VectorNodeInterface node = context.transform(getCondition());
        // updateUsages moves this node's usage from the old condition to the new one before the
        // field changes, which keeps the graph's usage lists consistent.
        if (condition != node) {
            updateUsages(condition, node.asNode());
            condition = node.asNode();
        }

        // Nodes created inside this block get this guard's source position.
        try (DebugCloseable position = withNodeSourcePosition()) {
            LogicNode predicate = ((VectorIntegerNode) condition).getPredicate();
            if (predicate != null) {
                // No need to do any kind of merging: just transform this node into an if.
                List<? extends ValueNode> values = getValueInputs();
                // values starts with the condition. createIf skips that entry by passing offset 1
                // to updateFrameState and uses the remaining entries for the frame state.
                createIf(predicate,
                         values.toArray(new ValueNode[values.size()]));
            } else {
                // Without a scalar predicate, the guard stays in place unless splitConcats finds
                // select inputs to split on.
                splitConcats(context);
            }
        }
    }


    @Override
    public List<? extends ValueNode> getValueInputs() {
        // Condition first, then the vectors in input order; combine expects its arguments in the
        // same layout, so nodes[0] is the combined condition.
        ArrayList<ValueNode> inputs = new ArrayList<>(1 + vectors.size());
        inputs.add(condition.asNode());
        inputs.addAll(vectors);
        return inputs;
    }


    @Override
    @SuppressWarnings("try")
    public ValueNode combine(ValueNode... nodes) {
        try (DebugCloseable position = withNodeSourcePosition()) {
            // Builds the final IfNode from already combined inputs: nodes[0] is the condition and
            // the remaining entries are the scalar values for the frame state.
            assert nodes.length == 1 + vectors.size();
            // createCondition reads the length as an int constant, so it must be one here.
            assert getLength().isJavaConstant() && getLength().asJavaConstant().getJavaKind() == JavaKind.Int;
            return createIf(createCondition((VectorIntegerNode) nodes[0]), nodes);
        }
    }

    /**
     * Change frame state so it no longer has any {@link VectorNodeInterface} expressions.
     */
    protected static void updateFrameState(FrameState state, ValueNode[] nodes, int offset,
                                           NodeInputList<ValueNode> vectors, ArrayList<Position> positions)
    {
        // For each vector i, reads the frame state slot at positions i. A VectorInductionNode
        // there is replaced by unwrapVectorNode applied to nodes[offset + i], and any other vector
        // node is an error. Example: with offset 1 and two vectors, nodes[1] goes to positions 0
        // and nodes[2] to positions 1.
        assert nodes.length == offset + vectors.size();
        for (int i = 0; i < vectors.size(); i++) {
            Position pos = positions.get(i);
            ValueNode value = nodes[offset + i];
            Node nodeAtPos = pos.get(state);
            if (nodeAtPos instanceof VectorInductionNode) {
                pos.set(state, unwrapVectorNode(value));
            } else if (nodeAtPos instanceof VectorNodeInterface) {
                GraalError.shouldNotReachHere("unexpected vector node in frame state: " + nodeAtPos);
            }
        }
    }


    private LogicNode createCondition(VectorIntegerNode condition) {
        LogicNode predicate;
        // Length 1 uses the lane's own scalar condition. Wider vectors test the whole mask:
        // TRUE_DEOPT_BRANCH gives "not all lanes zero", which is true when any lane is set, and
        // FALSE_DEOPT_BRANCH gives "all lanes ones", which is false when any lane is clear.
        // Example: four lanes 0,0,1,0 under TRUE_DEOPT_BRANCH give true, so the deoptimizing true
        // successor is taken.
        if (getLength().asJavaConstant().asInt() == 1) {
            predicate = condition.getCondition();
        } else {
            VectorMaskNode.MaskKind kind;
            boolean negate;
            if (branch == TRUE_DEOPT_BRANCH) {
                kind = VectorMaskNode.MaskKind.ALL_ZEROS;
                negate = true;
            } else {
                assert branch == FALSE_DEOPT_BRANCH;
                kind = VectorMaskNode.MaskKind.ALL_ONES;
                negate = false;
            }
            predicate = new VectorMaskNode(condition, kind);
            if (negate) {
                predicate = LogicNegationNode.create(predicate);
            }
            // Adds the mask and any negation to the graph, reusing an equal node that is already
            // there.
            predicate = (LogicNode) (graph().addOrUniqueWithInputs(predicate));
        }
        return predicate;
    }

    private IfNode createIf(LogicNode predicate, ValueNode... nodes) {
        // The deoptimization uses a copy of stateBefore made while this node still exists, so the
        // copy can be rewritten and survives this node's deletion.
        DeoptimizeNode deopt = addDeoptimize(graph());
        if (nodes.length > 0) {
            updateFrameState(deopt.stateBefore(), nodes, 1, vectors, positions);
        }

        FixedNode successor = branch == TRUE_DEOPT_BRANCH ? deopt : next();
        FixedNode deoptSuccessor = branch == FALSE_DEOPT_BRANCH ? deopt : next();
        // IfNode takes the probability of its true successor. That is the deoptimization
        // probability for TRUE_DEOPT_BRANCH and 1 - probability for FALSE_DEOPT_BRANCH; for
        // example, 0.01 under FALSE_DEOPT_BRANCH gives 0.99.
        double probability = branch == TRUE_DEOPT_BRANCH ? this.probability : 1.0 - this.probability;
        // Successors, predecessor and probability are captured now because the removal below
        // unlinks this node.
        FixedWithNextNode before = (FixedWithNextNode) predecessor();

        // Drops this guard from its consumer group and clears its usages so it can be deleted.
        VectorConsumerGroup consumers = findConsumerGroup();
        if (consumers != null) {
            consumers.removeConsumer(this);
        }
        replaceAtUsages(null);
        // Unlinks and deletes this guard; the predecessor then points straight at the old next
        // node.
        graph().removeFixed(this);
        // Clearing the link that removeFixed left frees the old next node, which the IfNode takes
        // as a successor.
        before.setNext(null);
        IfNode ifNode = graph().add(new IfNode(predicate, successor, deoptSuccessor,
                                             ProfileData.BranchProbabilityData.injected(probability)));
        before.setNext(ifNode);
        return ifNode;
    }

    private static ValueNode unwrapVectorNode(ValueNode value) {
        // Scalar form for the frame state. A lanes VectorStamp value gets SliceNode(value, 1),
        // reusing an equal node if one exists. A value with the other VectorStamp type must be a
        // VectorInductionNode and yields its base. Any other value is returned as is.
        if (value.stamp(NodeView.DEFAULT) instanceof VectorStamp) {
            return value.graph().addOrUnique(new SliceNode(value, 1));
        } else if (value.stamp(NodeView.DEFAULT) instanceof com.oracle.graal.vector.nodes.type.VectorStamp) {
            VectorInductionNode induction = (VectorInductionNode) value;
            return induction.getBase();
        }
        return value;
    }

    @Override
    @SuppressWarnings("try")
    public VectorConsumerIterator createIterator(TargetDescription target) {
        try (DebugCloseable position = withNodeSourcePosition()) {
            // The iteration starts at the word-sized constant 0; the condition iterator and one
            // iterator per vector all share one anchor.
            ConstantNode firstValue = ConstantNode.forIntegerKind(target.wordJavaKind, 0L, graph());
            AnchoringNode anchor = getOrCreateAnchor();
            // create iterators over conditions
            LoweredVectorIterator condition = IteratorNode.createIterator(getCondition(), anchor, target);
            // create iterators over vector nodes
            ArrayList inputs = com.oracle.graal.vector.nodes.lowered.iterator.VectorIterator.createInputIterators(getVectors(), anchor, target);

            return new VectorIterator(firstValue, condition, inputs);

        }
    }

    @SuppressWarnings("try")
    @Override
    public VectorConsumerIterator createPhiIterator(int vectorLength, int loopStride, PhiNode ivPhi, TargetDescription target) {
        try (DebugCloseable position = withNodeSourcePosition()) {
            AbstractMergeNode merge = ivPhi.merge();

            // Same as createIterator, except the start value is a new word-kind phi on ivPhi's
            // merge and the iterators are phi iterators on that merge; the phi gets no inputs
            // here.
            ValueNode firstValue = graph().addOrUnique(new ValuePhiNode(StampFactory.forKind(target.wordJavaKind), merge));
            AnchoringNode anchor = getOrCreateAnchor();
            // Create iterators
            LoweredVectorIterator condition = IteratorNode.createPhiIterator(merge, getCondition(), anchor, target);
            ArrayList inputs = VectorIterator.createInputPhiIterators(getVectors(), merge, anchor, target);

            return new VectorIterator(firstValue, condition, inputs);
        }
    }

    @Override
    public void lower(LowTierContext context) {
        // Convert length to unsigned.
        setLength(IntegerConvertNode.convertUnsigned(length,
                                            StampFactory.forUnsignedInteger(context.getTarget().wordSize * 8),
                                            graph(), NodeView.DEFAULT));
    }

    /**
     * Checks if the vector condition can be split such that sign checks can be done before lowering.
     */
    public void tryLowerBoundsCheck(LowTierContext context) {
        // Runs only under a VectorLoweringProvider, for bounds-check guards that deoptimize on
        // false and whose compare the provider reports as a non-negative check.
        if (context.getLowerer() instanceof VectorLoweringProvider) {
            VectorLengthProvider provider = ((VectorLoweringProvider) context.getLowerer()).getVectorLengthProvider();
            if (reason == DeoptimizationReason.BoundsCheckException && branch == FALSE_DEOPT_BRANCH) {
                if (condition instanceof VectorCompareNode && ((VectorCompareNode)condition).isNonNegativeCheck(provider)) {
                    // A VectorHashNode with a float stamp in the same consumer group blocks the
                    // split.
                    boolean doHash = true;
                    if (hasConsumerGroup()) {
                        for (ValueNode consumer : findConsumerGroup().getConsumers()) {
                            if (consumer instanceof VectorHashNode && consumer.stamp(NodeView.DEFAULT) instanceof FloatStamp) {

                                doHash = false;
                                break;
                            }
                        }
                    }
                    if (doHash) {
                        splitOnCondition();
                    }
                }
            }
        }
    }

    /**
     * Splits this guard into two: first one checks if the elements are positive, second one makes certain
     * that that elements are smaller than the maximum length.
     */
    private void splitOnCondition() {
        VectorCompareNode compare = (VectorCompareNode) this.condition;
        VectorIntegerNode sign = compare.createSignCheck(graph());
        VectorGuardNode first = null;
        // The sign-check guard deoptimizes on true and is placed before this guard. It reuses this
        // guard's probability, deoptimization parameters, stateBefore, positions and vectors. No
        // guard is added when createSignCheck returns null.
        if (sign != null) {
            first = new VectorGuardNode(sign, length, TRUE_DEOPT_BRANCH, probability, action, reason,
                                        deoptIndex, speculation, stateBefore, positions, getVectors());
            first.setWeight(getWeight());
            graph().addBeforeFixed(this, graph().add(first));
        }
        // Turn it into a LT comparison.
        compare.setCondition(CanonicalCondition.LT);
        // The compare becomes LT whether or not a sign guard was made; the consumer groups change
        // only when one was.
        if (first != null) {
            // Split the discovered consumers too
            if (hasConsumerGroup()) {
                // Builds a new group that lists the sign guard just before this guard, keeping
                // every other consumer in order, and swaps it in for the old group. Example: [a,
                // this, b] becomes [a, first, this, b].
                VectorConsumerGroup group = findConsumerGroup();
                ArrayList<VectorConsumer> consumers = new ArrayList<>();
                for (ValueNode cons : group.getConsumers()) {
                    if (cons == this) {
                        VectorGuardNode second = first;
                        consumers.add(second);
                    }
                    consumers.add((VectorConsumer) cons);
                }
                VectorConsumerGroup group1 = graph().add(new VectorConsumerGroup(consumers));
                group.replaceAtUsages(group1);
                graph().replaceFixedWithFixed(group, group1);

            } else {
                // With no group yet, the two guards form a new group, which is placed after this
                // guard.
                VectorConsumerGroup group = new VectorConsumerGroup(first, this);
                graph().addAfterFixed(this, graph().add(group));
            }
        }
    }


    @Override
    public boolean isLoweringPending() {
        return false;
    }

    private DeoptimizeNode createDeoptimize() {
        // Uses stateBefore itself rather than a copy. canonical uses the result as a node, and
        // splitConcats uses it to carry parameters.
        return new DeoptimizeNode(action, reason, deoptIndex, speculation, stateBefore);
    }


    private DeoptimizeNode copyDeoptimize() {
        // Copies the frame state together with its inputs, so updateFrameState can rewrite the
        // copy without touching stateBefore.
        return new DeoptimizeNode(action, reason, deoptIndex, speculation, (FrameState) stateBefore.copyWithInputs());
    }

    private DeoptimizeNode addDeoptimize(StructuredGraph graph) {
        // addWithoutUnique adds the node as new instead of reusing an equal one.
        return (DeoptimizeNode) (graph.addWithoutUnique(copyDeoptimize()));
    }


    @Override
    public void setAnchor(AnchoringNode anchor) {
        this.anchor = anchor;
    }

    // Prefers an anchor set through setAnchor, then a next node that is an anchor. Otherwise it
    // inserts a ValueAnchorNode after this guard, which a later call finds as next().
    private AnchoringNode getOrCreateAnchor() {
        if (this.anchor != null) {
            return this.anchor;
        }
        if (next() instanceof AnchoringNode) {
            return (AnchoringNode) next();
        }
        ValueAnchorNode anchor = graph().add(new ValueAnchorNode(null));
        graph().addAfterFixed(this, anchor);
        return anchor;
    }


    public ArrayList<Position> getPositions() {
        return positions;
    }

    public ArrayList<VectorNodeInterface> getVectors() {
        // Builds a new list on each call, casting each input to VectorNodeInterface.
        ArrayList<VectorNodeInterface> list = new ArrayList<>(vectors.size());
        for (ValueNode node : vectors) {
            list.add((VectorNodeInterface) node);
        }
        return list;
    }

    private void setLength(ValueNode len) {
        // updateUsages keeps the usage lists in step with the new length input.
        updateUsages(length, len);
        length = len;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        // Handles a condition that broadcasts one constant to every lane. The default value for
        // its kind, such as 0, makes every lane false; any other value makes every lane true. If
        // that outcome is the deoptimizing side, the guard becomes an unconditional DeoptimizeNode
        // on stateBefore; otherwise the guard never fires and null is returned. Example: a
        // broadcast of 0 deoptimizes under FALSE_DEOPT_BRANCH and returns null under
        // TRUE_DEOPT_BRANCH.
        if (condition instanceof VectorBroadcastNode && ((VectorBroadcastNode) condition).getValue().isConstant()) {
            boolean deoptimize = ((VectorBroadcastNode) condition).getValue().asConstant().isDefaultForKind();
            DeoptBranch deoptBranch = deoptimize ? FALSE_DEOPT_BRANCH : TRUE_DEOPT_BRANCH;
            if (deoptBranch == branch) {
                // unconditional deoptimize
                return createDeoptimize();
            } else {
                return null;
            }
        }
        // Any other condition leaves the guard unchanged.
        return this;
    }


    @Override
    public boolean canDeoptimize() {
        return true;
    }

    // Helper methods

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void splitConcats(TransformContext context) {
        BranchMerger.BranchStates states = new BranchMerger.BranchStates();
        List<ValueNode> values = new ArrayList<>();

        // Collects the condition's vector inputs and records each VectorSelectNode among them in
        // states, from which the branches are read.
        for (Node input : getCondition().inputs()) {
            if (input instanceof VectorNodeInterface) {
                values.add(((VectorNodeInterface) input).asNode());
                if (input instanceof VectorSelectNode) {
                    states.addNode((VectorSelectNode) input);
                }
            }
        }
        ArrayList<?> branches = states.branches;

        // With no branches, the guard is left unchanged.
        if (!branches.isEmpty()) {
            assert !hasConsumerGroup() : "cannot handle vector concats propagated into consumer groups";
            ArrayList<ValueNode> vectorInputs = (ArrayList<ValueNode>) values;
            List<VectorGuardNode> replacements = new ArrayList<>();
            ValueNode len = length;
            ConstantReflectionProvider constantReflection = context.getConstantReflection();
            // Each branch gets a guard over a duplicate of the condition with substituted inputs,
            // inserted before this guard. Its length is derived from the remaining len, and len
            // then shrinks by that amount. Example: len 8 and a first branch of length 3 leave 5
            // for the next branch.
            for (int i = 0; i < branches.size(); i++) {
                ArrayList branch = (ArrayList) branches.get(i);
                List<ValueNode> newInputs = BranchMerger.substituteInputs(vectorInputs, branch);
                ValueNode newLen = BranchMerger.mergeValues(graph(), constantReflection, branch, len);
                VectorIntegerNode newCond = (VectorIntegerNode) getCondition().duplicateWithInputs(newInputs.toArray(new ValueNode[newInputs.size()]));
                // The DeoptimizeNode from createDeoptimize is not added to the graph here; it only
                // passes this guard's action, reason, speculation and frame state to the
                // constructor, which sets index 0.
                VectorGuardNode newGuard = graph().add(new VectorGuardNode(newCond, newLen, this.branch, this.probability,
                    createDeoptimize(), getPositions(), getVectors()));
                graph().addBeforeFixed(this, newGuard);
                replacements.add(newGuard);
                BranchMerger.rebaseBranches(graph(), constantReflection, vectorInputs, branch, newLen);
                len = BinaryArithmeticNode.sub(graph(), len, newLen, NodeView.DEFAULT);
            }
            // This guard is removed before the replacements are evaluated; each replacement is
            // then transformed in turn and may become an IfNode or split again.
            graph().removeFixed(this);
            for (VectorGuardNode guard : replacements) {
                guard.evaluate(context);
            }
        }
    }

    @Override
    public double getWeight() {
        return profileWeight;
    }

    @Override
    public void setWeight(double weight) {
        profileWeight = weight;
    }

}
