/*
 * Snippet stub whose name comes from its foreign-call linkage descriptor. Each of its two snippets
 * delegates to the code-point-index-to-byte-index conversion with a fixed input encoding, UTF-8 or
 * UTF-16. The array, offset, third parameter and index are passed through unchanged.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import com.oracle.graal.nodes.enterprise.StringCodepointIndexToByteIndexNode;

import jdk.graal.compiler.api.replacements.Snippet;
import jdk.graal.compiler.hotspot.HotSpotForeignCallLinkage;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.hotspot.stubs.SnippetStub;
import jdk.graal.compiler.options.OptionValues;

public class CodepointIndexStub extends SnippetStub {
    public CodepointIndexStub(OptionValues options, HotSpotProviders providers, HotSpotForeignCallLinkage linkage) {
        super(linkage.getDescriptor().getName(), options, providers, linkage);
    }

    @Snippet
    private static int codePointIndexToByteIndexUTF8(Object array, long offset, int stride, int index) {
        return StringCodepointIndexToByteIndexNode.codepointIndexToByteIndex(array, offset, stride, index, StringCodepointIndexToByteIndexNode.InputEncoding.UTF_8);
    }

    @Snippet
    private static int codePointIndexToByteIndexUTF16(Object array, long offset, int length, int index) {
        return StringCodepointIndexToByteIndexNode.codepointIndexToByteIndex(array, offset, length, index, StringCodepointIndexToByteIndexNode.InputEncoding.UTF_16);
    }
}
