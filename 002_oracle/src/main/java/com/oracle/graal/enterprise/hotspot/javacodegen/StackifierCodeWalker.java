/*
 * Supplies the Java-specific hooks for the stackifier walk that writes a method body from the
 * reconstructed control flow. It predeclares variables whose declaration is not lowered at their
 * definition. It wraps if conditions and integer switch cases in GraalDirectives probability
 * calls. Type switches become an if/else-if chain of Class equality tests, and phi assignments at
 * loop ends are emitted through PhiMoveLowerer. All output goes through the shared codeGenTool and
 * its code buffer.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import java.util.List;

import jdk.graal.compiler.api.directives.GraalDirectives;
import jdk.graal.compiler.core.common.cfg.BlockMap;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.hightiercodegen.CodeGenTool;
import jdk.graal.compiler.hightiercodegen.Emitter;
import jdk.graal.compiler.hightiercodegen.irwalk.StackifierIRWalker;
import jdk.graal.compiler.hightiercodegen.reconstruction.ReconstructionData;
import jdk.graal.compiler.hightiercodegen.variables.ResolvedVar;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LoopEndNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.WithExceptionNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.extended.IntegerSwitchNode;
import jdk.graal.compiler.nodes.java.TypeSwitchNode;
import jdk.vm.ci.meta.ResolvedJavaType;

public class StackifierCodeWalker extends StackifierIRWalker {

    public StackifierCodeWalker(CodeGenTool tool, ControlFlowGraph cfg, BlockMap<List<Node>> latestSchedule, NodeMap<HIRBlock> nodeMap, ReconstructionData reconstructionData) {
        super(tool, cfg, latestSchedule, nodeMap, reconstructionData);
    }

    @Override
    public void lower(DebugContext debug) {
        super.lower(debug);
    }

    @Override
    protected void predeclareVariables(StructuredGraph graph) {
        super.predeclareVariables(graph);
        // After the base class's predeclarations, each allocated variable not declared at its
        // definition gets an empty declaration for its original node up front.
        for (var node : graph.getNodes().filter(ValueNode.class)) {
            ResolvedVar allocated = codeGenTool.getAllocatedVariable(node);
            if (allocated == null || allocated.isDefinitionLowered()) {
                continue; // no variable, or its declaration was already lowered at the definition site
            }
            Node orig = allocated.getOrig();
            assert orig instanceof ValueNode : orig;
            codeGenTool.genEmptyDeclaration((ValueNode) orig);
        }
    }

    protected boolean isWithExceptionNode(Node guard) {
        return guard instanceof WithExceptionNode;
    }

    /**
     * The condition is emitted as GraalDirectives.injectBranchProbability(p, condition), so the
     * generated source carries the true-successor probability, for example 0.9.
     */
    protected void lowerIfHeader(IfNode ifNode) {
        double probability = ifNode.getTrueSuccessorProbability();
        ConsumerEmitter stmt = new ConsumerEmitter(genTool -> {
            genTool.genFunctionCall(Emitter.of(GraalDirectives.class), Emitter.of("injectBranchProbability"), Emitter.of(probability), Emitter.of(ifNode.condition()));
        });
        codeGenTool.genIfHeader(stmt);
    }

    /**
     * Writes the case label for the given keys, then a separate injectSwitchCaseProbability
     * statement ended by emitInsEnd.
     */
    protected void lowerSwitchCase(IntegerSwitchNode switchNode, AbstractBeginNode caseStmt, int[] keys) {
        codeGenTool.genSwitchCase(keys);
        double prob = switchNode.probability(caseStmt);
        prob = Math.clamp(prob, 0, 1); // keep the probability within [0, 1]
        {
            codeGenTool.genFunctionCall(Emitter.of(GraalDirectives.class), Emitter.of("injectSwitchCaseProbability"), Emitter.of(prob));
            codeGenTool.getCodeBuffer().emitInsEnd();
        }
    }

    /**
     * The default branch gets the same probability statement, using the default successor's
     * probability.
     */
    protected void lowerSwitchDefaultCase(IntegerSwitchNode switchNode) {
        codeGenTool.genSwitchDefaultCase();
        double prob = switchNode.probability(switchNode.defaultSuccessor());
        {
            codeGenTool.genFunctionCall(Emitter.of(GraalDirectives.class), Emitter.of("injectSwitchCaseProbability"), Emitter.of(prob));
            codeGenTool.getCodeBuffer().emitInsEnd();
        }
    }

    /**
     * Builds the condition as Type.class.equals(value) calls. The first target has no prefix; each
     * later one is preceded by whitespace, the OR keyword and whitespace.
     */
    private static void emitTypeTests(JavaCodeGenTool genTool, TypeSwitchNode tsn, List<ResolvedJavaType> targetTypes) {
        for (int i = 0; i < targetTypes.size(); i++) {
            if (i != 0) {
                genTool.getCodeBuffer().emitWhiteSpace();
                genTool.getCodeBuffer().emitKeyword(JavaKeywords.OR);
                genTool.getCodeBuffer().emitWhiteSpace();
            }
            genTool.genFunctionCall(ConsumerEmitter.ofType(targetTypes.get(i)), Emitter.of("equals"), Emitter.of(tsn.value()));
        }
    }

    /**
     * Cases become an if/else-if chain: caseIndex 0 gives a plain if header, and every later case,
     * such as caseIndex 2, is prefixed with else.
     */
    protected void lowerTypeSwitchCase(TypeSwitchNode tsn, AbstractBeginNode caseStmt, int caseIndex, List<ResolvedJavaType> targetTypes) {
        if (caseIndex != 0) {
            codeGenTool.getCodeBuffer().emitKeyword(JavaKeywords.ELSE);
            codeGenTool.getCodeBuffer().emitWhiteSpace();
        }
        codeGenTool.genIfHeader(new ConsumerEmitter(genTool -> emitTypeTests(genTool, tsn, targetTypes)));
    }

    /**
     * The default case opens a plain else scope, so it becomes the final branch of the chain built
     * by lowerTypeSwitchCase.
     */
    protected void lowerTypeSwitchDefaultCase(TypeSwitchNode tsn) {
        codeGenTool.getCodeBuffer().emitKeyword(JavaKeywords.ELSE);
        codeGenTool.getCodeBuffer().emitWhiteSpace();
        codeGenTool.getCodeBuffer().emitScopeBegin();
    }

    /**
     * Each loop end gets its own PhiMoveLowerer, which uses the tool's TypeResolver to decide
     * casts on the phi assignments.
     */
    protected void lowerLoopEndResolver(LoopEndNode loopEnd) {
        PhiMoveLowerer phiResolver = new PhiMoveLowerer(loopEnd, ((JavaCodeGenTool) codeGenTool).getTypeResolver());
        phiResolver.lower(codeGenTool);
    }
}
