/*
 * Lowers allocation-related graph nodes into snippet code. Each of lowerTLABAllocate,
 * lowerFastInitializeObject and lowerFastInitializeArray builds an Arguments set for one of the
 * three SnippetInfo fields, asks the template cache for a SnippetTemplate and instantiates it at
 * the node being lowered. The static helpers allocateFromTlab, initializeHeader and
 * initializeArrayHeader take an AllocationSnippets instance for all TLAB and header access. A
 * subclass supplies the snippets, the array prefetch threshold and the per-type snippet arguments.
 */
package com.oracle.graal.compiler.enterprise;

import static jdk.graal.compiler.replacements.SnippetTemplate.DEFAULT_REPLACER;

import com.oracle.graal.nodes.enterprise.SizedKindNode;
import com.oracle.graal.nodes.enterprise.ValueTypeNode;
import com.oracle.graal.nodes.enterprise.gc.TypedSizeNode;

import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.extended.BranchProbabilityNode;
import jdk.graal.compiler.nodes.spi.LoweringTool;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.util.Providers;
import jdk.graal.compiler.replacements.AllocationSnippets;
import jdk.graal.compiler.replacements.SnippetTemplate;
import jdk.graal.compiler.replacements.SnippetTemplate.AbstractTemplates;
import jdk.graal.compiler.replacements.SnippetTemplate.Arguments;
import jdk.graal.compiler.replacements.SnippetTemplate.SnippetInfo;
import jdk.graal.compiler.word.Word;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.word.LocationIdentity;
import org.graalvm.word.WordFactory;

public abstract class AllocationLoweringTemplates extends AbstractTemplates {
    /* tlab allocation snippets */
    protected SnippetInfo tlabAllocateSnippet;
    /**
     * None of the three snippet fields is assigned in this class, so a subclass has to set them
     * before the matching lowering method runs.
     */
    protected SnippetInfo fastInitObjectSnippet;
    protected SnippetInfo fastInitArraySnippet;

    /**
     * Bump-pointer allocation of size bytes from the TLAB: the block runs from the old top to
     * newTop, and top is written back only when the TLAB is in use and newTop does not pass end, a
     * test the branch profile marks as 99% likely. Example: top 1000, end 1024, size 24 gives
     * newTop 1024, so top becomes 1024 and 1000 is returned; size 32 gives 1032, past end, so top
     * is left unchanged and a null pointer is returned.
     */
    public static Word allocateFromTlab(AllocationSnippets allocationSnippets, int size, boolean onlyIntegers) {
        Word tlabInfo = allocationSnippets.getTLABInfo();
        Word top = allocationSnippets.readTlabTop(tlabInfo);
        Word end = allocationSnippets.readTlabEnd(tlabInfo);
        Word newTop = top.add(size);
        if (allocationSnippets.useTLAB() && BranchProbabilityNode.probability(0.99, newTop.belowOrEqual(end))) {
            // The prefetch is given newTop, the address just past the block being returned.
            allocationSnippets.writeTlabTop(tlabInfo, newTop);
            allocationSnippets.emitPrefetchAllocate(newTop, onlyIntegers);
            return top;
        }
        return WordFactory.nullPointer();
    }

    /**
     * Writes a header with the array flag false; arrays go through initializeArrayHeader, which
     * also stores the length.
     */
    public static void initializeHeader(AllocationSnippets allocationSnippets, Word memory, Word hub) {
        allocationSnippets.initializeObjectHeader(memory, hub, false);
    }

    public static void initializeArrayHeader(AllocationSnippets allocationSnippets, Word memory, Word hub, int length) {
        // The length is stored at the array length offset under the init location identity, before
        // the header is written with the array flag true.
        memory.writeInt(allocationSnippets.arrayLengthOffset(), length, LocationIdentity.init());
        allocationSnippets.initializeObjectHeader(memory, hub, true);
    }

    public AllocationLoweringTemplates(OptionValues options, Providers providers) {
        super(options, providers);
    }

    /**
     * lowerTLABAllocate compares the constant size against this value with a strict greater-than.
     */
    protected abstract int getArrayPrefetchThreshold();

    /**
     * Adds the type-dependent snippet arguments; both fast-initialize lowerings call it after
     * adding memory and, for arrays, before adding length.
     */
    protected abstract void addTypeArguments(MetaAccessProvider metaAccess, StructuredGraph graph, ResolvedJavaType type, Arguments args);

    public void lowerTLABAllocate(SizedKindNode sizedKindNode, LoweringTool tool) {
        StructuredGraph graph = sizedKindNode.graph();
        // Size goes in as an int constant node in the graph, while useArrayPrefetch is added with
        // addConst as a constant template parameter. Example with a threshold of 256: size 256
        // gives false, size 257 gives true.
        Arguments args = new Arguments(tlabAllocateSnippet, graph.getGuardsStage(), tool.getLoweringStage());
        int size = sizedKindNode.getSize();
        args.add("size", ConstantNode.forInt(size, graph));
        args.addConst("useArrayPrefetch", size > getArrayPrefetchThreshold());
        // template looks up or builds the SnippetTemplate for these arguments; instantiate then
        // splices the snippet in at sizedKindNode, with DEFAULT_REPLACER handling its usages.
        SnippetTemplate template = template(tool, sizedKindNode, args);
        sizedKindNode.getDebug().log("Lowering TLABAllocateNode in %s: node=%s, template=%s, arguments=%s", graph, sizedKindNode, template, args);
        template.instantiate(tool.getMetaAccess(), sizedKindNode, DEFAULT_REPLACER, args);
    }

    public void lowerFastInitializeObject(ValueTypeNode valueTypeNode, LoweringTool tool) {
        StructuredGraph graph = valueTypeNode.graph();
        ResolvedJavaType type = valueTypeNode.getType();

        // Only non-array types belong here; arrays are lowered by lowerFastInitializeArray.
        assert !type.isArray() : "Type must not be array " + type;
        Arguments args = new Arguments(fastInitObjectSnippet, graph.getGuardsStage(), tool.getLoweringStage());
        // The node's value is the memory block whose header gets initialized.
        args.add("memory", valueTypeNode.getValue());
        addTypeArguments(tool.getMetaAccess(), graph, type, args);

        SnippetTemplate template = template(tool, valueTypeNode, args);
        valueTypeNode.getDebug().log("Lowering fastInitializeObject in %s: node=%s, template=%s, arguments=%s", graph, valueTypeNode, template, args);
        template.instantiate(tool.getMetaAccess(), valueTypeNode, DEFAULT_REPLACER, args);
    }

    public void lowerFastInitializeArray(TypedSizeNode arrayNode, LoweringTool tool) {
        StructuredGraph graph = arrayNode.graph();
        ResolvedJavaType type = arrayNode.getType();

        // A non-null component type marks an array type, the counterpart of the non-array
        // assertion in lowerFastInitializeObject.
        assert type.getComponentType() != null;
        Arguments args = new Arguments(fastInitArraySnippet, graph.getGuardsStage(), tool.getLoweringStage());
        args.add("memory", arrayNode.getValue());
        addTypeArguments(tool.getMetaAccess(), graph, type, args);
        // The array length is fixed into the graph as an int constant taken from the node.
        args.add("length", ConstantNode.forInt(arrayNode.getLength(), graph));

        SnippetTemplate template = template(tool, arrayNode, args);
        arrayNode.getDebug().log("Lowering fastInitializeArray in %s: node=%s, template=%s, arguments=%s", graph, arrayNode, template, args);
        template.instantiate(tool.getMetaAccess(), arrayNode, DEFAULT_REPLACER, args);
    }
}
