/*
 * Common base for the string-building macro nodes. Argument 0 is taken as the receiver, and each
 * subclass decides how it emits itself into an Emitter. The inherited lowering is gated by stage.
 * getArgumentKind maps the called method's first parameter to a ConcatKind, which AppendNode and
 * BuilderInitNode use for appends.
 */
package com.oracle.graal.enterprise.stringconcat;

import com.oracle.graal.enterprise.stringconcat.EmitterTarget.ConcatKind;

import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.replacements.nodes.MacroNode;
import org.graalvm.compiler.replacements.nodes.MacroStateSplitNode;

/**
 * Extends MacroStateSplitNode, but runs the inherited lowering only in the mid tier.
 */
@NodeInfo
public abstract class ConcatMacroNode extends MacroStateSplitNode implements Emittable {
    public static final NodeClass<ConcatMacroNode> TYPE = NodeClass.create(ConcatMacroNode.class);

    protected ConcatMacroNode(NodeClass<? extends ConcatMacroNode> nodeClass, MacroNode.MacroParams params) {
        super(nodeClass, params);
    }

    public ValueNode getReceiver() {
        return arguments.get(0);
    }

    @Override
    public abstract void emit(Emitter emitter);

    @Override
    public void lower(LoweringTool tool) {
        // At every other lowering stage this returns without change, so the node stays in the
        // graph until mid tier.
        if (tool.getLoweringStage() == LoweringTool.StandardLoweringStage.MID_TIER) {
            super.lower(tool);
        }
    }

    /**
     * Maps the first declared parameter of the called constructor or append. Object gives String,
     * Int gives Int and Char gives Char; any other kind, for example Long, throws.
     */
    public ConcatKind getArgumentKind() {
        // Only meaningful for constructors and append; other targets, such as toString, are
        // excluded by this assertion.
        assert targetMethod.getName().equals("<init>") || targetMethod.getName().equals("append");
        ConcatKind kind;
        switch (targetMethod.getSignature().getParameterKind(0)) {
            case Object:
                kind = ConcatKind.String;
                break;
            case Int:
                kind = ConcatKind.Int;
                break;
            case Char:
                kind = ConcatKind.Char;
                break;
            default:
                throw GraalError.shouldNotReachHere();
        }
        return kind;
    }
}
