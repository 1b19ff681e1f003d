/*
 * Builds the vector whose lanes are this group's components by picking them out of its source
 * groups' vectors. lower first maps each destination lane to a position in the sources, laid end
 * to end from the last source to the first. It then picks one of three forms. A single source
 * gives its value as is or one ShuffleNode. Per-source shuffles are merged by SimdMergeNode when
 * the largest source matches the destination length and the architecture supports that length.
 * Otherwise a SimdPairNode chain is built and then shuffled.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.oracle.graal.vector.nodes.simd.ShuffleNode;
import com.oracle.graal.vector.nodes.simd.SimdMergeNode;
import com.oracle.graal.vector.nodes.simd.SimdPairNode;
import com.oracle.graal.vector.phases.simd.SimdContext;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public final class ShuffleGroup extends ComponentGroup<SimdComponent> {
    public static final NodeClass<ShuffleGroup> TYPE = NodeClass.create(ShuffleGroup.class);
    @Input
    NodeInputList<ComponentGroup<?>> sources;

    public ShuffleGroup(List<? extends SimdComponent> components) {
        super(TYPE, components);
        this.sources = new NodeInputList<>(this);
    }

    public List<ComponentGroup<?>> getSources() {
        return sources;
    }

    @Override
    public ValueNode lower(SimdContext context, StructuredGraph graph, Function<ComponentGroup<?>, ValueNode> inputSupplier,
            BiConsumer<ComponentGroup<?>, ValueNode> callback) {
        List<SimdComponent> destinationComponents = getComponents();
        int[] indices = new int[destinationComponents.size()];
        for (int i = 0; i < destinationComponents.size(); i++) {
            SimdComponent destination = destinationComponents.get(i);
            int offset = 0;
            boolean found = false;
            // Sources are scanned from last to first, so the last source's lanes get the lowest
            // positions; the same-position check is tried before indexOf. Example: sources
            // A=(a0,a1) and B=(b0,b1) number b0, b1, a0, a1 as 0 to 3, so a destination (b1,a0)
            // yields indices [1,2].
            for (int g = sources.size() - 1; g >= 0; g--) {
                ComponentGroup<?> source = sources.get(g);
                if (i - offset >= 0 && i - offset < source.getComponents().size() && destination.equals(source.getComponents().get(i - offset))) {
                    offset = i;
                    found = true;
                    break;
                } else {
                    int sourceIndex = source.getComponents().indexOf(destination);
                    if (sourceIndex != -1) {
                        offset += sourceIndex;
                        found = true;
                        break;
                    } else {
                        offset += source.getComponents().size();
                    }
                }
            }
            assert found : "Destination component not found in the source component list : " + destination;
            indices[i] = offset;
        }
        int maxSourceSize = 0;
        int totalSourceElements = 0;
        for (ComponentGroup<?> source : getSources()) {
            maxSourceSize = Math.max(source.getComponents().size(), maxSourceSize);
            totalSourceElements += source.getComponents().size();
        }
        boolean identity = true;
        for (int i = 0; identity && i < indices.length; i++) {
            identity = indices[i] == i;
        }
        // With one source, an identity mapping that covers the whole source returns the source
        // value unchanged. Anything else becomes a single permutation by indices.
        if (sources.size() == 1) {
            if (identity && sources.get(0).getComponents().size() == indices.length) {
                return inputSupplier.apply(sources.get(0));
            } else {
                return (ValueNode) graph.addWithoutUnique(new ShuffleNode(inputSupplier.apply(sources.get(0)), indices));
            }
        } else if (maxSourceSize == indices.length
                && context.getArchitecture().supportedVectorLength(context.stampOf(getComponents().get(0)), getComponents().size()) == getComponents().size()) {
            int[][] sourceMasks = new int[sources.size()][];
            for (int i = 0; i < sourceMasks.length; i++) {
                sourceMasks[i] = new int[indices.length];
            }
            // Each source gets a mask holding the lane's index inside that source where it
            // supplies the destination lane, and -1 elsewhere. In the example, B's mask is [1,-1]
            // and A's is [-1,0].
            for (int dest = 0; dest < indices.length; dest++) {
                int index = indices[dest];
                int offset = 0;
                for (int g = sources.size() - 1; g >= 0; g--) {
                    ComponentGroup<?> source = sources.get(g);
                    if (index >= offset && index < offset + source.getComponents().size()) {
                        sourceMasks[g][dest] = index - offset;
                    } else if (dest < sourceMasks[g].length) {
                        sourceMasks[g][dest] = -1;
                    }
                    offset += source.getComponents().size();
                }
            }
            ValueNode merged = null;
            for (int g = 0; g < sources.size(); g++) {
                ComponentGroup<?> source = sources.get(g);
                int[] mask = sourceMasks[g];
                boolean[] select = new boolean[mask.length];
                int[] maskCopy = Arrays.copyOf(sourceMasks[g], sourceMasks[g].length);
                boolean identityMask = true;
                // Lanes this source does not supply are filled with a valid index before
                // shuffling. A lane uses its own position when that lies inside the source, and 0
                // otherwise, which also marks the mask non-identity. select records the lanes this
                // source supplies. In the example, A's copy becomes [0,0] with select
                // [false,true], and B's becomes [1,1] with select [true,false].
                for (int i = 0; i < mask.length; i++) {
                    if (maskCopy[i] < 0) {
                        if (i < source.getComponents().size()) {
                            maskCopy[i] = i;
                        } else {
                            // This is safe because we've already verified architecture platform
                            // support
                            maskCopy[i] = 0;
                            identityMask = false;
                        }
                    } else if (maskCopy[i] != i) {
                        identityMask = false;
                    }
                    select[i] = mask[i] >= 0;
                }
                ValueNode groupNode = inputSupplier.apply(source);
                // One-lane and identity masks need no shuffle. The first source's vector starts
                // the result, and each later source is merged into it with its select mask.
                if (maskCopy.length > 1 && !identityMask) {
                    ShuffleNode shuffle = new ShuffleNode(groupNode, maskCopy);
                    groupNode = shuffle;
                }
                if (merged != null) {
                    ValueNode vectorMergeNode = SimdMergeNode.create(merged, groupNode, select);
                    groupNode = vectorMergeNode;
                }
                merged = groupNode;
            }
            // The shuffles built above were created without being added, so this call adds the
            // result together with its inputs.
            return (ValueNode) graph.addOrUniqueWithInputs(merged);
        } else {
            // Sources are paired starting from the last one, matching the index numbering. The
            // pair is then permuted unless the mapping is the identity over every source element.
            ValueNode pair = inputSupplier.apply(sources.get(sources.size() - 1));
            for (int g = sources.size() - 2; g >= 0; g--) {
                ComponentGroup<?> source = sources.get(g);
                pair = (ValueNode) graph.addWithoutUnique(new SimdPairNode(pair, inputSupplier.apply(source)));
            }
            if (identity && indices.length == totalSourceElements) {
                return pair;
            } else {
                return (ValueNode) graph.addWithoutUnique(new ShuffleNode(pair, indices));
            }
        }
    }
}
