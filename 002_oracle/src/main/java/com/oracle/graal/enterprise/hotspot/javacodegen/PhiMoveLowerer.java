/*
 * Emits the assignments that carry values into a merge's phis along one end node, as Java
 * statements. lower schedules the ordinary phi moves through the inherited scheduleMoves and the
 * guard-phi moves through scheduleGuardPhis. It emits the first schedule completely before the
 * second. A cycle is broken with a temporary: a move with a null target declares it, and a later
 * move marked useTemporary reads it. tempName carries the temporary's name between those two
 * calls.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import java.util.List;

import jdk.graal.compiler.hightiercodegen.CodeGenTool;
import jdk.graal.compiler.hightiercodegen.lowerer.MoveResolver;
import jdk.graal.compiler.hightiercodegen.lowerer.PhiResolveLowerer;
import jdk.graal.compiler.nodes.AbstractEndNode;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.GuardPhiNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValueNodeInterface;
import jdk.graal.compiler.nodes.extended.GuardingNode;

public class PhiMoveLowerer extends PhiResolveLowerer {
    private final TypeResolver variables;

    /**
     * Holds the temporary's name from its declaration until a useTemporary move reads it and
     * resets it to null. The assert checks this pairing.
     */
    private String tempName = null;

    public PhiMoveLowerer(AbstractEndNode end, TypeResolver variables) {
        super(end);
        this.variables = variables;
    }

    public MoveResolver.Schedule scheduleGuardPhis(CodeGenTool genTool) {
        AbstractMergeNode merge = end.merge();

        MoveResolver phiMovResolver = new MoveResolver(merge.phis().filter(GuardPhiNode.class).snapshot());

        // Only guard phis that still have usages get a move, and each of those must already have
        // an allocated variable.
        for (GuardPhiNode phi : merge.phis().filter(GuardPhiNode.class)) {
            if (genTool.nodeLowerer().actualUsageCount(phi) > 0) {
                assert genTool.getAllocatedVariable(phi) != null;
                phiMovResolver.addMove((GuardingNode) phi.valueAt(end), phi);
            }
        }
        return phiMovResolver.scheduleMoves();
    }

    public <S extends ValueNodeInterface, T extends S> void emitMove(MoveResolver.Schedule.Move move, CodeGenTool genTool) {
        JavaCodeGenTool p = (JavaCodeGenTool) genTool;
        ValueNode source = ValueNodeInterface.asNode((ValueNodeInterface) move.source);
        ValueNode target = ValueNodeInterface.asNode((ValueNodeInterface) move.target);
        // A null target means the source is saved in a freshly declared variable named "TEMP_"
        // plus a unique id, for example TEMP_7.
        if (target == null) {
            tempName = "TEMP_" + genTool.genUniqueID();
            genTool.genResolvedVarDeclPrefix(tempName, source);
            genTool.lowerValue(source);
            genTool.genResolvedVarDeclPostfix("TMP Move Phi Schedule");
        } else {
            genTool.lowerValue(target);
            genTool.genAssignment();
            if (move.useTemporary) {
                assert tempName != null;
                genTool.genResolvedVarAccess(tempName);
                tempName = null;
            } else {
                // The source is wrapped in a cast to the target's node type when genOptionalCast
                // decides one is needed.
                p.lower(p.genOptionalCast(source, variables.nodeType(target)));
            }
            genTool.genResolvedVarDeclPostfix(null);
        }
    }

    public void lower(CodeGenTool genTool) {
        MoveResolver.Schedule schedule = scheduleMoves(genTool);
        MoveResolver.Schedule guardPhi = scheduleGuardPhis(genTool);
        // Ordinary phi moves are all emitted before any guard-phi move.
        for (MoveResolver.Schedule.Move move : (List<MoveResolver.Schedule.Move>) (List) schedule.moves) {
            emitMove(move, genTool);
        }
        for (MoveResolver.Schedule.Move move : (List<MoveResolver.Schedule.Move>) (List) guardPhi.moves) {
            emitMove(move, genTool);
        }

    }
}
