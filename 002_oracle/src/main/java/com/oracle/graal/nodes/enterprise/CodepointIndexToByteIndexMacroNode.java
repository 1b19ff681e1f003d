/*
 * Stands in the graph for a codepoint-index-to-byte-index call. During canonicalization it
 * replaces itself with a StringCodepointIndexToByteIndexNode once the target CPU is known to have
 * every feature that node requires. The encoding and the memory location identity given at
 * construction are kept only to be handed on to that replacement.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.graal.compiler.replacements.nodes.MacroWithExceptionNode;
import jdk.vm.ci.amd64.AMD64;

import org.graalvm.word.LocationIdentity;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_128)
public final class CodepointIndexToByteIndexMacroNode extends MacroWithExceptionNode implements Canonicalizable {

    public static final NodeClass<CodepointIndexToByteIndexMacroNode> TYPE = NodeClass.create(CodepointIndexToByteIndexMacroNode.class);

    private final StringCodepointIndexToByteIndexNode.InputEncoding encoding;
    private final LocationIdentity identity;

    public CodepointIndexToByteIndexMacroNode(MacroNode.MacroParams p, StringCodepointIndexToByteIndexNode.InputEncoding encoding, LocationIdentity identity) {
        this(TYPE, p, encoding, identity);
    }

    public CodepointIndexToByteIndexMacroNode(NodeClass<? extends MacroWithExceptionNode> c, MacroNode.MacroParams p, StringCodepointIndexToByteIndexNode.InputEncoding encoding, LocationIdentity identity) {
        super(c, p);
        this.encoding = encoding;
        this.identity = identity;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        // The features come from the lowering target's architecture, which is cast to AMD64.
        AMD64 arch = (AMD64) tool.getLowerer().getTarget().arch;
        // The swap happens only if the full set of required features is present; if any one is
        // missing, the node returns itself unchanged.
        if (arch.getFeatures().containsAll(StringCodepointIndexToByteIndexNode.requiredFeatures())) {
            // Arguments 1 through 4 of the macro call become the new node's inputs; argument 0 is
            // not passed on.
            return new StringCodepointIndexToByteIndexNode(getArgument(1), getArgument(2), getArgument(3), getArgument(4), encoding, identity);
        }
        return this;
    }
}
