/*
 * Lowers three AMD64 array nodes (indexOf dispatch, indexOf with mask, and region-equals with
 * mask) through the AVX snippet cache when the compilation target supports AVX. A lowering
 * provider calls lowerAvxNode for each node. A true result means a snippet replaced the node.
 * False leaves the node to the caller's other lowering paths, and that happens for every node when
 * AVX is absent.
 */
package com.oracle.graal.enterprise.arraycopy;

import jdk.vm.ci.amd64.AMD64;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.replacements.amd64.AMD64ArrayIndexOfDispatchNode;
import org.graalvm.compiler.replacements.amd64.AMD64ArrayIndexOfWithMaskNode;
import org.graalvm.compiler.replacements.amd64.AMD64ArrayRegionEqualsWithMaskNode;

import com.oracle.graal.enterprise.lowering.AbstractLoweringProvider;

public interface AvxLowering {

    default boolean lowerAvxNode(Node node, LoweringTool tool, AbstractLoweringProvider loweringProvider) {
        // The target architecture is cast to AMD64 without a check, so this must only be reached
        // when compiling for AMD64; any other architecture throws ClassCastException.
        if (((AMD64) loweringProvider.getTarget().arch).getFeatures().contains(AMD64.CPUFeature.AVX)) {
            // The snippet cache is fetched from the tool on each call, and each branch passes the
            // target architecture to the matching lower overload.
            if (node instanceof AMD64ArrayIndexOfDispatchNode) {
                ((AvxSnippets.AvxSnippetCache) tool.getReplacements().getSnippetTemplateCache(AvxSnippets.AvxSnippetCache.class))
                        .lower((AMD64ArrayIndexOfDispatchNode) node, loweringProvider.getTarget().arch);
                return true;
            }
            if (node instanceof AMD64ArrayIndexOfWithMaskNode) {
                ((AvxSnippets.AvxSnippetCache) tool.getReplacements().getSnippetTemplateCache(AvxSnippets.AvxSnippetCache.class))
                        .lower((AMD64ArrayIndexOfWithMaskNode) node, loweringProvider.getTarget().arch);
                return true;
            }
            if (node instanceof AMD64ArrayRegionEqualsWithMaskNode) {
                ((AvxSnippets.AvxSnippetCache) tool.getReplacements().getSnippetTemplateCache(AvxSnippets.AvxSnippetCache.class))
                        .lower((AMD64ArrayRegionEqualsWithMaskNode) node, loweringProvider.getTarget().arch);
                return true;
            }
        }
        return false;
    }
}
