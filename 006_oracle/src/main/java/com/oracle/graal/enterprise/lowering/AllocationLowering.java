/*
 * Lowers three kinds of graph nodes by replacing each with an instantiated snippet template: a
 * fixed-size TLAB bump allocation, object header initialization and array header initialization.
 * Each lower method builds Arguments from one of the three SnippetInfo fields, fills them from the
 * node, gets a template for those arguments and instantiates it in place of the node. The static
 * helpers work directly on AllocationSnippets: tryTlabAllocate reserves a block, and the two
 * initialize methods write headers into it. None of the SnippetInfo fields is assigned in this
 * class, and subclasses supply the type-dependent arguments and the prefetch threshold.
 */
package com.oracle.graal.enterprise.lowering;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.debug.DebugHandlersFactory;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.extended.BranchProbabilityNode;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.util.Providers;
import org.graalvm.compiler.replacements.AllocationSnippets;
import org.graalvm.compiler.replacements.SnippetTemplate;
import org.graalvm.compiler.word.Word;
import org.graalvm.word.LocationIdentity;
import org.graalvm.word.WordFactory;

import com.oracle.graal.enterprise.arraynodes.FastInitializeArrayNode;
import com.oracle.graal.enterprise.lir.IntConstantNode;
import com.oracle.graal.enterprise.nodes.TypeGuardNode;

/**
 * Snippet templates for lowering TLAB allocation and fast object and array initialization.
 */
public abstract class AllocationLowering extends SnippetTemplate.AbstractTemplates {

    /**
     * The snippet info for lowering {@link IntConstantNode}.
     */
    protected SnippetTemplate.SnippetInfo tlabAllocateSnippet;
    /**
     * Used by lowerFastInitializeObject, as the array snippet below is used by
     * lowerFastInitializeArray; all three snippet fields must be set before the matching lower
     * method runs.
     */
    protected SnippetTemplate.SnippetInfo fastInitializeObjectSnippet;
    protected SnippetTemplate.SnippetInfo fastInitializeArraySnippet;

    /**
     * @return the start of the allocated memory, or a null pointer if TLAB allocation failed.
     */
    public static Word tryTlabAllocate(final AllocationSnippets allocationSnippets, final int size, final boolean isArray) {
        // The thread's TLAB is read as a top and end pointer pair, and the candidate new top is
        // computed before any check.
        Word tlabInfo = allocationSnippets.getTLABInfo();
        Word top = allocationSnippets.readTlabTop(tlabInfo);
        Word end = allocationSnippets.readTlabEnd(tlabInfo);
        Word newTop = top.add(size);
        // The 0.99 probability marks fitting in the buffer as the expected path. Example: top
        // 1000, end 1100 and size 64 give newTop 1064, which is within end, so top becomes 1064
        // and 1000 is returned; size 128 gives 1128 and a null pointer. When useTLAB is false the
        // null pointer is returned even if space remains.
        if (allocationSnippets.useTLAB() && BranchProbabilityNode.probability(0.99, newTop.belowOrEqual(end))) {
            allocationSnippets.writeTlabTop(tlabInfo, newTop);
            // The prefetch starts at the new top, just past the block being handed out, and
            // isArray is passed through to it.
            allocationSnippets.emitPrefetchAllocate(newTop, isArray);
            // The old top is the start of the reserved block; nothing here zeroes it or writes its
            // header.
            return top;
        }
        return WordFactory.nullPointer();
    }

    /**
     * Passes false as the array flag; arrays must go through initializeArrayHeader so their length
     * is written.
     */
    public static void initializeHeader(final AllocationSnippets allocationSnippets, final Word memory, final Word hub, final Word prototypeMarkWord) {
        allocationSnippets.initializeObjectHeader(memory, hub, prototypeMarkWord, false);
    }

    public static void initializeArrayHeader(final AllocationSnippets allocationSnippets, final Word memory, final Word hub,
                                             final Word prototypeMarkWord, final int length) {
        // The length is stored first, under the init location identity, and initializeObjectHeader
        // then gets true for the array layout.
        memory.writeInt(allocationSnippets.arrayLengthOffset(), length, LocationIdentity.init());
        allocationSnippets.initializeObjectHeader(memory, hub, prototypeMarkWord, true);
    }

    public AllocationLowering(final OptionValues options,
                              final Iterable<DebugHandlersFactory> factories,
                              final Providers providers,
                              final SnippetReflectionProvider snippetReflection,
                              final TargetDescription target) {
        super(options, factories, providers, snippetReflection, target);
    }

    /**
     * The node's constant value becomes the snippet's size argument.
     */
    public void lowerTlabAllocate(IntConstantNode intConstantNode, LoweringTool tool) {
        StructuredGraph graph = intConstantNode.graph();
        SnippetTemplate.Arguments args = new SnippetTemplate.Arguments(tlabAllocateSnippet, graph.getGuardsStage(), tool.getLoweringStage());
        final int size = intConstantNode.getValue();
        args.add("size", ConstantNode.forInt(size, graph));
        // As a constant argument, useArrayPrefetch gets a separate template for each value. Only
        // sizes strictly above the threshold select it: with a threshold of 256, size 256 gives
        // false and 257 gives true.
        args.addConst("useArrayPrefetch", size > arrayPrefetchThreshold());
        SnippetTemplate template = template(intConstantNode, args);
        intConstantNode.getDebug().log("Lowering TLABAllocateNode in %s: node=%s, template=%s, arguments=%s", graph, intConstantNode, template, args);
        template.instantiate(providers.getMetaAccess(), intConstantNode, SnippetTemplate.DEFAULT_REPLACER, args);
    }

    public void lowerFastInitializeObject(TypeGuardNode typeGuardNode, LoweringTool tool) {
        StructuredGraph graph = typeGuardNode.graph();
        ResolvedJavaType type = typeGuardNode.getType();
        // Array types are rejected here because their header also needs a length, which
        // lowerFastInitializeArray supplies.
        assert !type.isArray();

        SnippetTemplate.Arguments args = new SnippetTemplate.Arguments(fastInitializeObjectSnippet, graph.getGuardsStage(), tool.getLoweringStage());
        // The node's value is the already allocated memory that the snippet fills in.
        args.add("memory", typeGuardNode.getValue());
        addTypeArguments(graph, type, args);
        SnippetTemplate template = template(typeGuardNode, args);
        typeGuardNode.getDebug().log("Lowering fastInitializeObject in %s: node=%s, template=%s, arguments=%s", graph, typeGuardNode,
                template, args);
        template.instantiate(providers.getMetaAccess(), typeGuardNode, SnippetTemplate.DEFAULT_REPLACER, args);
    }

    public void lowerFastInitializeArray(FastInitializeArrayNode typeGuardNode, LoweringTool tool) {
        StructuredGraph graph = typeGuardNode.graph();
        ResolvedJavaType type = typeGuardNode.getType();
        // A non-null component type is the only array check made here.
        assert type.getComponentType() != null;

        SnippetTemplate.Arguments args = new SnippetTemplate.Arguments(fastInitializeArraySnippet, graph.getGuardsStage(), tool.getLoweringStage());
        args.add("memory", typeGuardNode.getValue());
        addTypeArguments(graph, type, args);
        // The node's index is used as the array length and passed as an int constant node, so the
        // template gets a fixed length.
        args.add("length", ConstantNode.forInt(typeGuardNode.getIndex(), graph));
        SnippetTemplate template = template(typeGuardNode, args);

        typeGuardNode.getDebug().log("Lowering fastInitializeArray in %s: node=%s, template=%s, arguments=%s", graph, typeGuardNode,
                template, args);
        template.instantiate(providers.getMetaAccess(), typeGuardNode, SnippetTemplate.DEFAULT_REPLACER, args);
    }

    protected abstract void addTypeArguments(StructuredGraph graph, ResolvedJavaType type, SnippetTemplate.Arguments args);

    protected abstract int arrayPrefetchThreshold();
}
