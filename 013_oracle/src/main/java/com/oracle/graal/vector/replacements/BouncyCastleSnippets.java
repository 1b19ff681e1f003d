/*
 * Replaces block-cipher nodes in a compiler graph with snippet graphs that work on one
 * Vector.ByteVector block at a time. Two entry snippets keep the block in an object at a field
 * offset; the other two read it from one address and write it to another. Each entry snippet loads
 * the block, passes it through performEncryption or performDecryption, and stores the result.
 * Those two helpers run a start step, repeated steps and a finish step, each with a key fetched
 * from roundKeys. BouncyCastleTemplates looks the four entry snippets up by name once, and its
 * lower method swaps a matching node for the instantiated snippet.
 */
package com.oracle.graal.vector.replacements;

import com.oracle.graal.vector.nodes.type.Vector;

import org.graalvm.compiler.api.directives.GraalDirectives;
import org.graalvm.compiler.api.replacements.Snippet;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.util.Providers;
import org.graalvm.compiler.replacements.SnippetTemplate;
import org.graalvm.compiler.replacements.Snippets;

public class BouncyCastleSnippets implements Snippets {

    @Snippet
    public static void encryptBlock168(Object receiver, int numRounds, int[][] roundKeys, long c0Offset) {
        // The block is read from receiver at c0Offset and written back to the same offset, so the
        // state is updated in place.
        setEngineState(receiver, c0Offset, performEncryption(numRounds, roundKeys, getEngineState(receiver, c0Offset)));
    }

    @Snippet
    public static void decryptBlock168(Object receiver, int numRounds, int[][] roundKeys, long c0Offset) {
        setEngineState(receiver, c0Offset, performDecryption(numRounds, roundKeys, getEngineState(receiver, c0Offset)));
    }

    @Snippet
    public static void encryptBlock169(int numRounds, int[][] roundKeys, long inAddress, long outAddress) {
        // Unlike the object variants, input and output can be different locations: the block read
        // at inAddress is stored at outAddress.
        writeState(outAddress, performEncryption(numRounds, roundKeys, readState(inAddress)));
    }

    @Snippet
    public static void decryptBlock169(int numRounds, int[][] roundKeys, long inAddress, long outAddress) {
        writeState(outAddress, performDecryption(numRounds, roundKeys, readState(inAddress)));
    }

    @Snippet
    private static Vector.ByteVector performEncryption(int numRounds, int[][] roundKeys, Vector.ByteVector block0) {
        // With numRounds 10, key 0 is used here, keys 1 through 9 in the loop and key 10 in the
        // finish. Indices 0 through numRounds are requested, which is numRounds + 1 keys in all.
        Vector.ByteVector block1 = aesEncodeStart(getRoundKey(roundKeys, 0), block0);
        // the loop is hinted to run about ten times
        for (int current = 1; GraalDirectives.injectIterationCount(10.0, current < numRounds); current++) {
            block1 = aesEncodeStep(block1, getRoundKey(roundKeys, current));
        }
        return aesEncodeFinish(block1, getRoundKey(roundKeys, numRounds));
    }

    @Snippet
    private static Vector.ByteVector performDecryption(int numRounds, int[][] roundKeys, Vector.ByteVector block0) {
        // This mirrors performEncryption with keys taken from the top down. For numRounds 10, the
        // start uses key 10, the loop uses keys 9 down to 1 and the finish uses key 0.
        Vector.ByteVector block1 = aesDecodeStart(getRoundKey(roundKeys, numRounds), block0);
        // round keys are applied in reverse order
        for (int current = 1; GraalDirectives.injectIterationCount(10.0, current < numRounds); current++) {
            block1 = aesDecodeStep(block1, getRoundKey(roundKeys, numRounds - current));
        }
        return aesDecodeFinish(block1, getRoundKey(roundKeys, 0));
    }

    /**
     * This and the following methods are declared native with no Java body in this class. The
     * snippets above use them for the block's loads, stores, key fetches and per-step operations.
     */
    public static native Vector.ByteVector getEngineState(Object obj, long offset);

    public static native void setEngineState(Object obj, long offset, Vector.ByteVector state);

    public static native Vector.ByteVector readState(long offsetFromBase);

    public static native void writeState(long offsetFromBase, Vector.ByteVector state);

    /**
     * Callers pass indices from 0 up to numRounds inclusive.
     */
    public static native Vector.ByteVector getRoundKey(int[][] arr, int index);

    public static native Vector.ByteVector aesEncodeStart(Vector.ByteVector roundKey, Vector.ByteVector data);

    public static native Vector.ByteVector aesEncodeStep(Vector.ByteVector data, Vector.ByteVector roundKey);

    public static native Vector.ByteVector aesEncodeFinish(Vector.ByteVector data, Vector.ByteVector roundKey);

    public static native Vector.ByteVector aesDecodeStart(Vector.ByteVector roundKey, Vector.ByteVector data);

    public static native Vector.ByteVector aesDecodeStep(Vector.ByteVector data, Vector.ByteVector roundKey);

    public static native Vector.ByteVector aesDecodeFinish(Vector.ByteVector data, Vector.ByteVector roundKey);

    /**
     * Holds the four entry snippets and, during lowering, turns each supported node type into the
     * graph of its matching snippet.
     */
    public static class BouncyCastleTemplates extends SnippetTemplate.AbstractTemplates {

        /**
         * Each is resolved once in the constructor and reused for every later lowering of its node
         * type.
         */
        private final SnippetTemplate.SnippetInfo encryptBlock168Snippet;
        private final SnippetTemplate.SnippetInfo decryptBlock168Snippet;
        private final SnippetTemplate.SnippetInfo encryptBlock169Snippet;
        private final SnippetTemplate.SnippetInfo decryptBlock169Snippet;

        public BouncyCastleTemplates(OptionValues options, Providers providers) {
            super(options, providers);
            // Each string must equal a snippet method's name, so renaming a method without
            // updating its string breaks the lookup.
            encryptBlock168Snippet = snippet(providers, BouncyCastleSnippets.class, "encryptBlock168");
            decryptBlock168Snippet = snippet(providers, BouncyCastleSnippets.class, "decryptBlock168");
            encryptBlock169Snippet = snippet(providers, BouncyCastleSnippets.class, "encryptBlock169");
            decryptBlock169Snippet = snippet(providers, BouncyCastleSnippets.class, "decryptBlock169");
        }

        public void lower(LoweringTool loweringTool, c.a node) {
            // The four checks are independent, and a node matching none of the types is left
            // untouched by this method.
            if (node instanceof c.d) {
                lowerEncryptBlock168(loweringTool, (c.d) node);
            }
            if (node instanceof c.b) {
                lowerDecryptBlock168(loweringTool, (c.b) node);
            }
            if (node instanceof c.e) {
                lowerEncryptBlock169(loweringTool, (c.e) node);
            }
            if (node instanceof c.c_2) {
                lowerDecryptBlock169(loweringTool, (c.c_2) node);
            }
        }

        private void lowerEncryptBlock168(LoweringTool tool, c.d node) {
            // The arguments are bound for the high tier, together with the graph's current guards
            // stage.
            SnippetTemplate.Arguments arguments = new SnippetTemplate.Arguments(
                    encryptBlock168Snippet, node.graph().getGuardsStage(),
                    LoweringTool.StandardLoweringStage.HIGH_TIER);
            // Each name must match a parameter of encryptBlock168, and every parameter needs a
            // value before instantiation.
            arguments.add("receiver", node.Mi);
            arguments.add("numRounds", node.Mj);
            arguments.add("roundKeys", node.Mk);
            arguments.add("c0Offset", node.Ml);
            // Instantiation inlines the snippet graph in place of node, and DEFAULT_REPLACER
            // handles the node's replacement.
            template(tool, node, arguments)
                    .instantiate(tool.getMetaAccess(), node, SnippetTemplate.DEFAULT_REPLACER, arguments);
        }

        private void lowerDecryptBlock168(LoweringTool tool, c.b node) {
            SnippetTemplate.Arguments arguments = new SnippetTemplate.Arguments(
                    decryptBlock168Snippet, node.graph().getGuardsStage(),
                    LoweringTool.StandardLoweringStage.HIGH_TIER);
            // The arguments are the same four as for encryption, because both object snippets
            // share one signature.
            arguments.add("receiver", node.Mi);
            arguments.add("numRounds", node.Mj);
            arguments.add("roundKeys", node.Mk);
            arguments.add("c0Offset", node.Ml);
            template(tool, node, arguments)
                    .instantiate(tool.getMetaAccess(), node, SnippetTemplate.DEFAULT_REPLACER, arguments);
        }

        private void lowerEncryptBlock169(LoweringTool tool, c.e node) {
            SnippetTemplate.Arguments arguments = new SnippetTemplate.Arguments(
                    encryptBlock169Snippet, node.graph().getGuardsStage(),
                    LoweringTool.StandardLoweringStage.HIGH_TIER);
            // Only four parameters are bound, matching encryptBlock169. No receiver is passed
            // because the block lives at addresses rather than in an object.
            arguments.add("numRounds", node.Mj);
            arguments.add("roundKeys", node.Mk);
            arguments.add("inAddress", node.Mm);
            arguments.add("outAddress", node.Mn);
            template(tool, node, arguments)
                    .instantiate(tool.getMetaAccess(), node, SnippetTemplate.DEFAULT_REPLACER, arguments);
        }

        private void lowerDecryptBlock169(LoweringTool tool, c.c_2 node) {
            SnippetTemplate.Arguments arguments = new SnippetTemplate.Arguments(
                    decryptBlock169Snippet, node.graph().getGuardsStage(),
                    LoweringTool.StandardLoweringStage.HIGH_TIER);
            // These bindings mirror lowerEncryptBlock169, because decryptBlock169 has the same
            // parameter names.
            arguments.add("numRounds", node.Mj);
            arguments.add("roundKeys", node.Mk);
            arguments.add("inAddress", node.Mm);
            arguments.add("outAddress", node.Mn);
            template(tool, node, arguments)
                    .instantiate(tool.getMetaAccess(), node, SnippetTemplate.DEFAULT_REPLACER, arguments);
        }
    }
}
