/*
 * Lowers three allocation nodes by instantiating snippets: a bump allocation of a raw buffer from
 * the thread-local allocation buffer, header setup for an instance, and length plus header setup
 * for an array. Each lower method fills Arguments for one of the three protected SnippetInfo
 * fields, adds constants and values from the subclass hooks, gets a template for those arguments
 * and replaces the node with it. The static methods are the snippet bodies; they reach thread and
 * header state only through the AllocationSnippets helper passed in. The SnippetInfo fields are
 * not assigned in this class and are read by the lower methods.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.nodes.enterprise.FastInitializeInstanceNode;
import com.oracle.graal.nodes.enterprise.TLABAllocateNode;
import com.oracle.graal.nodes.enterprise.gc.FastInitializeArrayNode;

import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.extended.BranchProbabilityNode;
import jdk.graal.compiler.nodes.spi.LoweringTool;
import jdk.graal.compiler.options.ExcludeFromJacocoGeneratedReport;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.util.Providers;
import jdk.graal.compiler.replacements.AllocationSnippets;
import jdk.graal.compiler.replacements.SnippetTemplate;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.word.LocationIdentity;
import org.graalvm.word.impl.Word;

public abstract class BulkAllocationSnippetTemplates extends SnippetTemplate.AbstractTemplates {
    /**
     * Snippet descriptor for tlabAllocate; the names passed to args.add in lower have to match
     * that method's parameter names.
     */
    protected SnippetTemplate.SnippetInfo tlabAllocate;
    protected SnippetTemplate.SnippetInfo fastInitializeObject;
    protected SnippetTemplate.SnippetInfo fastInitializeArray;

    @ExcludeFromJacocoGeneratedReport("Only called from snippets, which are excluded")
    public static Word tlabAllocate(AllocationSnippets alloc, int size, boolean useTLAB, boolean useArrayPrefetch) {
        Word thread = alloc.getTLABInfo();
        Word top = alloc.readTlabTop(thread);
        Word end = alloc.readTlabEnd(thread);

        Word newTop = top.add(size);

        // The 0.99 hint marks the fitting case as the likely path; top is written only on this
        // path.
        if (useTLAB && BranchProbabilityNode.probability(0.99, newTop.belowOrEqual(end))) {
            alloc.writeTlabTop(thread, newTop);
            // Prefetch is issued past the new top; useArrayPrefetch is fixed at lowering time from
            // the buffer size.
            alloc.emitPrefetchAllocate(newTop, useArrayPrefetch);
            return top;
        }
        // fall through here -> allocation controlled by caller
        return Word.nullPointer();
    }

    @ExcludeFromJacocoGeneratedReport("Only called from snippets, which are excluded")
    public static void fastInitializeObject(AllocationSnippets alloc, Word memory, Word hub) {
        // Writes only the header, passing false where fastInitializeArray passes true; the object
        // body is not touched.
        alloc.initializeObjectHeader(memory, hub, false);
    }

    @ExcludeFromJacocoGeneratedReport("Only called from snippets, which are excluded")
    public static void fastInitializeArray(AllocationSnippets alloc, Word memory, Word hub, int length) {
        // The length is stored at the array length offset under the init location, marking it as a
        // write to freshly allocated memory, before the header is set.
        memory.writeInt(alloc.arrayLengthOffset(), length, LocationIdentity.init());
        alloc.initializeObjectHeader(memory, hub, true);
    }

    public BulkAllocationSnippetTemplates(OptionValues options, Providers providers) {
        super(options, providers);
    }

    public void lower(TLABAllocateNode allocateBufferNode, LoweringTool tool) {
        StructuredGraph graph = allocateBufferNode.graph();
        SnippetTemplate.Arguments args = new SnippetTemplate.Arguments(tlabAllocate, graph, tool.getLoweringStage());
        int size = allocateBufferNode.getSize();
        args.add("size", ConstantNode.forInt(size, graph));
        args.add("useTLAB", shouldUseTLAB(allocateBufferNode));

        // Prefetch mode depends on the constant size: with a step of 64, a 128-byte buffer enables
        // it while a 64-byte one does not, since the test is strictly greater.
        args.add("useArrayPrefetch", size > allocatePrefetchStepSize());

        // The template is specialized for these arguments; instantiating it replaces the node in
        // the graph.
        SnippetTemplate template = template(tool, allocateBufferNode, args);
        allocateBufferNode.getDebug().log("Lowering TLABAllocateNode in %s: node=%s, template=%s, arguments=%s", graph, allocateBufferNode, template, args);
        template.instantiate(tool.getMetaAccess(), allocateBufferNode, SnippetTemplate.DEFAULT_REPLACER, args);
    }

    public void lower(FastInitializeInstanceNode initializeNode, LoweringTool tool) {
        StructuredGraph graph = initializeNode.graph();
        ResolvedJavaType type = initializeNode.getType();
        assert !type.isArray() : "Type must not be array " + type;

        SnippetTemplate.Arguments args = new SnippetTemplate.Arguments(fastInitializeObject, graph, tool.getLoweringStage());
        args.add("memory", initializeNode.getMemory());
        // Type-dependent arguments come from the platform hook and sit alongside memory.
        addTypeArguments(tool.getMetaAccess(), graph, type, args);

        SnippetTemplate template = template(tool, initializeNode, args);
        initializeNode.getDebug().log("Lowering fastInitializeObject in %s: node=%s, template=%s, arguments=%s", graph, initializeNode, template, args);
        template.instantiate(tool.getMetaAccess(), initializeNode, SnippetTemplate.DEFAULT_REPLACER, args);
    }

    public void lower(FastInitializeArrayNode initializeNode, LoweringTool tool) {
        StructuredGraph graph = initializeNode.graph();
        ResolvedJavaType type = initializeNode.getType();
        assert type.getComponentType() != null;

        SnippetTemplate.Arguments args = new SnippetTemplate.Arguments(fastInitializeArray, graph, tool.getLoweringStage());
        args.add("memory", initializeNode.getMemory());
        addTypeArguments(tool.getMetaAccess(), graph, type, args);
        args.add("length", ConstantNode.forInt(initializeNode.getLength(), graph));

        SnippetTemplate template = template(tool, initializeNode, args);
        initializeNode.getDebug().log("Lowering fastInitializeArray in %s: node=%s, template=%s, arguments=%s", graph, initializeNode, template, args);
        template.instantiate(tool.getMetaAccess(), initializeNode, SnippetTemplate.DEFAULT_REPLACER, args);
    }

    /**
     * Customization point for a platform to add custom snippet arguments.
     */
    protected abstract void addTypeArguments(MetaAccessProvider metaAccess, StructuredGraph graph, ResolvedJavaType type, SnippetTemplate.Arguments args);

    protected abstract int allocatePrefetchStepSize();

    /**
     * When this returns false, the snippet skips the TLAB and always yields a null word.
     */
    protected abstract boolean shouldUseTLAB(TLABAllocateNode allocateBufferNode);
}
