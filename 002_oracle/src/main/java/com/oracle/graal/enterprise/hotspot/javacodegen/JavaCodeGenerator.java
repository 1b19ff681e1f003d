/*
 * Turns one high-tier structured graph into Java source for a class that wraps the method.
 * generateSource builds the namer and buffer, brackets the output with the two markers, and calls
 * generate. generate checks the graph state and lets the tool, the type registry and the profile
 * emitter gather per-method data. It then emits the class declaration, stub classes, constants,
 * profiles, the method header and body, and the closing scopes. The registry and the profile
 * emitter are shared with the JavaCodeGenTool, so what prepareGraph collects is what the later
 * emit steps print.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.hightiercodegen.reconstruction.ScheduleWithReconstructionResult;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.vm.ci.meta.ResolvedJavaMethod;

public class JavaCodeGenerator {
    /**
     * Filled with the graph's types in prepareGraph and read back by StubCodeEmitter when it emits
     * classes and constants.
     */
    private final ReachableTypeRegistry phiLowerer;
    /**
     * Collects type profiles from the graph in prepareGraph and later emits them into the class
     * ahead of the method.
     */
    private final TypeProfileEmitter blockWriter;
    private final JavaCodeGenTool tool;

    public static final String BEGIN_MARKER = "//Begin:GraalJavaCodeGen";
    public static final String END_MARKER = "//End:GraalJavaCodeGen";

    public JavaCodeGenerator(JavaCodeBuffer codeBuffer, TypeNamer namer, OptionValues options, CoreProviders coreProviders) {
        TypeResolver typeResolver = new TypeResolver(coreProviders);
        this.phiLowerer = new ReachableTypeRegistry(coreProviders, typeResolver);
        this.blockWriter = new TypeProfileEmitter();
        this.tool = new JavaCodeGenTool(options, coreProviders, typeResolver, codeBuffer, namer, new InlinePolicy(), phiLowerer, blockWriter);

    }

    /**
     * Each guarantee throws if it fails. The graph must not yet be past high-tier lowering, and
     * its last schedule must come from stackifier reconstruction, because generate casts that
     * schedule.
     */
    private void prepareGraph(StructuredGraph graph) {
        GraalError.guarantee(graph.isBeforeStage(GraphState.StageFlag.HIGH_TIER_LOWERING), "Java code generation only supports high tier graphs");
        GraalError.guarantee(graph.getLastSchedule() instanceof ScheduleWithReconstructionResult, "Java code generation may only run after StackifierReconstructionPhase");

        tool.prepareForMethod(graph);
        phiLowerer.registerGraphTypes(graph);
        blockWriter.collectProfiles(graph);
    }

    private void enterMethodScope(StructuredGraph graph) {
        ResolvedJavaMethod method = graph.method();
        tool.genThrowingMethodHeader(graph, method, tool.getNaming().methodName(method));
        tool.getCodeBuffer().emitScopeBegin();
    }

    public void generate(StructuredGraph methodGraph, String rootClassName) {
        prepareGraph(methodGraph);
        tool.initialize();
        tool.genNamedClassDeclaration(rootClassName, false);
        // Classes and constants registered during prepareGraph are emitted inside the root class,
        // ahead of the method.
        StubCodeEmitter.emitAllClasses(phiLowerer, tool);
        StubCodeEmitter.emitConstants(phiLowerer, tool);

        blockWriter.emitProfiles(tool);

        // --------- Method Begin -----------

        enterMethodScope(methodGraph); // opens the scope of the method body

        // ---------- Method Body ----------
        ScheduleWithReconstructionResult reconstructionResult = (ScheduleWithReconstructionResult) methodGraph.getLastSchedule();
        // The walker takes the CFG and the block and node maps from the reconstruction schedule,
        // so the emitted control flow follows that schedule.
        StackifierCodeWalker astGen = new StackifierCodeWalker(tool, reconstructionResult.getCFG(), reconstructionResult.getBlockToNodesMap(), reconstructionResult.getNodeToBlockMap(),
                        reconstructionResult.reconstructionData());
        astGen.lower(methodGraph.getDebug());

        // ---------- Method End....

        tool.genFunctionEnd();

        // --------- Class End -----------

        tool.genClassEnd();
    }

    public static String generateSource(StructuredGraph graph, String rootClassName, CoreProviders coreProviders) {
        // The naming-convention option selects the Full or Reduced namer. The same namer instance
        // is given to both the buffer and the tool.
        TypeNamer namer = TypeNamer.forMode(GenJavaCodeOptions.javaCodeNamingConvention.getValue(graph.getOptions()));
        JavaCodeBuffer codeBuffer = new JavaCodeBuffer(namer);
        // The begin marker sits on its own line. The end marker is the last text of the result,
        // with no newline after it.
        codeBuffer.emitText(BEGIN_MARKER);
        codeBuffer.emitNewLine();

        JavaCodeGenerator compiler = new JavaCodeGenerator(codeBuffer, namer, graph.getOptions(), coreProviders);
        compiler.generate(graph, rootClassName);

        codeBuffer.emitText(END_MARKER);
        return codeBuffer.getCode();
    }
}
