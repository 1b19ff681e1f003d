/*
 * Lowers the string builder coder, size and copy nodes into raw loads and stores on a byte[] body.
 * Coder 1 means a two-byte char per character, and any other coder means one byte. The nested
 * Templates class resolves each snippet once and keeps the byte-array layout. Its three lower
 * methods either fold a constant input straight to a constant or instantiate the matching snippet
 * in place of the node. A size node gives the character count an append adds, and a copy node
 * writes those characters at an index and yields index plus that count, so both must agree for the
 * same value.
 */
package com.oracle.graal.enterprise.phases.strings;

import static org.graalvm.word.LocationIdentity.any;
import static org.graalvm.word.LocationIdentity.init;

import jdk.graal.compiler.api.replacements.Snippet;
import jdk.graal.compiler.api.replacements.Snippet.ConstantParameter;
import jdk.graal.compiler.api.replacements.Snippet.VarargsParameter;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.LoopExitNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.RawLoadNode;
import jdk.graal.compiler.nodes.extended.RawStoreNode;
import jdk.graal.compiler.nodes.spi.LoweringTool;
import jdk.graal.compiler.nodes.util.GraphUtil;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.util.Providers;
import jdk.graal.compiler.replacements.SnippetTemplate;
import jdk.graal.compiler.replacements.Snippets;
import jdk.graal.compiler.replacements.arraycopy.ArrayCopyCallNode;
import jdk.graal.compiler.replacements.nodes.AssertionNode;
import jdk.graal.compiler.replacements.nodes.ExplodeLoopNode;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.UnmodifiableEconomicMap;

/**
 * Snippets to lower the string builder coder, size and copy nodes.
 */
public class StringBuilderSnippets implements Snippets {

    /**
     * Longest constant string, by the length getStringConstantLength reports, that is copied with
     * the fully unrolled snippet; longer constants, and constants whose length is not reported, go
     * through stringAppendByte instead.
     */
    public static final int APPEND_STRING_UNROLL_LIMIT = 8;

    /**
     * Counts the digits of value plus one for a minus sign, the same count Integer.toString gives.
     * The value is made negative rather than positive so that Integer.MIN_VALUE, which has no
     * positive counterpart, still works. p steps through -10, -100 and so on, and the first bound
     * that x lies above gives the digit count. Example: 123 becomes -123, fails against -10 and
     * -100 and passes -1000 at i = 3, giving 3; -5 passes -10 at once, giving 1 + 1 = 2; ten-digit
     * values leave the loop and return 10 + d, so MIN_VALUE gives 11.
     */
    @Snippet(allowMissingProbabilities = true)
    private static int intSizeOf(int value) {
        int x = value;
        int d = 1;
        if (x >= 0) {
            d = 0;
            x = -x;
        }
        int p = -10;
        for (int i = 1; i < 10; i++) {
            if (x > p) {
                return i + d;
            }
            p = 10 * p;
        }
        return 10 + d;
    }

    /**
     * Length of the given string, or 4 (the length of {@code "null"}) for a null string unless a
     * null check is required.
     */
    @Snippet(allowMissingProbabilities = true)
    private static int stringSizeOf(String value, @ConstantParameter boolean throwsNullPointerException) {
        // The constant flag fixes the path when the snippet is instantiated; when it is true,
        // calling length() on a null value raises the NullPointerException the append would throw.
        if (throwsNullPointerException) {
            return value.length();
        } else {
            return value == null ? 4 : value.length();
        }
    }

    /**
     * Reads the coder byte of a non-constant string from the field at coderOffset; a null string
     * reports coder 0, the same value the constant fold in lower(StringBuilderCoderNode) uses for
     * a null constant.
     */
    @Snippet(allowMissingProbabilities = true)
    private static byte stringCoder(String value, @ConstantParameter int coderOffset) {
        byte result;
        if (value == null) {
            result = 0;
        } else {
            result = (byte) RawLoadNode.loadInt(value, coderOffset, JavaKind.Byte, any());
        }
        return result;
    }

    /**
     * 48 is the character code of '0', so for a pair in 0..99 this gives its tens digit as a
     * character; e.g. 47 gives '4'.
     */
    private static byte digitTens(int value) {
        return (byte) (48 + value / 10);
    }

    /**
     * Ones digit of a 0..99 pair as a digit character; e.g. 47 gives '7'.
     */
    private static byte digitOnes(int value) {
        return (byte) (48 + value % 10);
    }

    /**
     * Writes the decimal text of value at one byte per character, ending just before position
     * index and filling backwards two digits per loop pass. It works on the non-positive value so
     * Integer.MIN_VALUE stays representable. Trace for 12345: q = -123 and r = -12300 + 12345 =
     * 45, storing '5' then '4'; then q = -1 and r = 23, storing '3' then '2'; the tail stores '1'.
     * A minus sign, if any, goes last, just before the first digit.
     */
    private static void getBytes(int value, int index, byte[] buf, long byteArrayIndexScale, int byteArrayBaseOffset) {
        int i = value;
        long scale = byteArrayIndexScale;
        int arrayBaseOffset = byteArrayBaseOffset;
        int charPos = index;
        boolean negative = i < 0;
        if (!negative) {
            i = -i;
        }
        while (i <= -100) {
            int q = i / 100;
            // Java division truncates toward zero, so q * 100 is at or above i and r is the low
            // two digits as a positive 0..99.
            int r = q * 100 - i;
            i = q;
            charPos--;
            RawStoreNode.storeByte(buf, arrayBaseOffset + charPos * scale, digitOnes(r), JavaKind.Byte, init());
            charPos--;
            RawStoreNode.storeByte(buf, arrayBaseOffset + charPos * scale, digitTens(r), JavaKind.Byte, init());
        }
        charPos--;
        RawStoreNode.storeByte(buf, arrayBaseOffset + charPos * scale, digitOnes(-i), JavaKind.Byte, init());
        // The remaining -i is 0..99, and a second digit is written only when it is 10 or more, so
        // 7 writes one character and 42 writes two.
        if (i < -9) {
            charPos--;
            RawStoreNode.storeByte(buf, arrayBaseOffset + charPos * scale, digitTens(-i), JavaKind.Byte, init());
        }
        if (negative) {
            charPos--;
            RawStoreNode.storeByte(buf, arrayBaseOffset + charPos * scale, (byte) '-', JavaKind.Byte, init());
        }
    }

    /**
     * Same digit loop as getBytes, but each character is a two-byte char, so the index scale is
     * doubled and charPos counts chars rather than bytes.
     */
    private static void getChars(int value, int index, byte[] buf, long byteArrayIndexScale, int byteArrayBaseOffset) {
        int i = value;
        long scale = byteArrayIndexScale * 2L;
        int arrayBaseOffset = byteArrayBaseOffset;
        int charPos = index;
        boolean negative = i < 0;
        if (!negative) {
            i = -i;
        }
        while (i <= -100) {
            int q = i / 100;
            int r = q * 100 - i;
            i = q;
            charPos--;
            RawStoreNode.storeChar(buf, arrayBaseOffset + charPos * scale, (char) digitOnes(r), JavaKind.Char, init());
            charPos--;
            RawStoreNode.storeChar(buf, arrayBaseOffset + charPos * scale, (char) digitTens(r), JavaKind.Char, init());
        }
        charPos--;
        RawStoreNode.storeChar(buf, arrayBaseOffset + charPos * scale, (char) digitOnes(-i), JavaKind.Char, init());
        if (i < -9) {
            charPos--;
            RawStoreNode.storeChar(buf, arrayBaseOffset + charPos * scale, (char) digitTens(-i), JavaKind.Char, init());
        }
        if (negative) {
            charPos--;
            RawStoreNode.storeChar(buf, arrayBaseOffset + charPos * scale, (char) '-', JavaKind.Char, init());
        }
    }

    /**
     * Writes the decimal digits of an int so that they end at {@code index + size}.
     */
    @Snippet(allowMissingProbabilities = true)
    private static int intAppendByte(int index, byte[] body, int outputCoder, int value, int size,
                    @ConstantParameter long byteArrayIndexScale,
                    @ConstantParameter int byteArrayBaseOffset) {
        // The digits are written backwards from index + size, so size must equal the
        // digit-and-sign count for the first character to land exactly at index; the returned
        // index + size is where the next append starts.
        if (outputCoder == 1) {
            getChars(value, index + size, body, byteArrayIndexScale, byteArrayBaseOffset);
        } else {
            getBytes(value, index + size, body, byteArrayIndexScale, byteArrayBaseOffset);
        }
        return index + size;
    }

    /**
     * Writes a single char at {@code index}.
     */
    @Snippet(allowMissingProbabilities = true)
    private static int charAppendByte(int index, byte[] body, int outputCoder, char value, int size,
                    @ConstantParameter long byteArrayIndexScale,
                    @ConstantParameter int byteArrayBaseOffset) {
        // Coder 1 stores the char at base + index * 2 * scale. Otherwise the dynamic assertion
        // requires the high byte to be zero, and the char is stored truncated to one byte.
        if (outputCoder == 1) {
            long scale = byteArrayIndexScale * 2L;
            RawStoreNode.storeChar(body, byteArrayBaseOffset + index * scale, value, JavaKind.Char, init());
        } else {
            AssertionNode.dynamicAssert((value & 0xff00) == 0, "Cannot append UTF16 char to Latin1 string");
            RawStoreNode.storeByte(body, byteArrayBaseOffset + index * byteArrayIndexScale, (byte) value, JavaKind.Byte, init());
        }
        return index + size;
    }

    /**
     * Copies the contents of a string, or {@code "null"} for a null string, to {@code index}.
     */
    @Snippet(allowMissingProbabilities = true)
    private static int stringAppendByte(int index, byte[] body, String value, int inputCoder,
                    int outputCoder, int size,
                    @ConstantParameter int valueOffset,
                    @ConstantParameter long byteArrayIndexScale,
                    @ConstantParameter int byteArrayBaseOffset,
                    @ConstantParameter int heapWordSize) {
        // A null string appends the four characters of "null" in the output coder's width, and the
        // result advances by 4 whatever size was passed.
        if (value == null) {
            // Shifting by the coder doubles the step for two-byte chars; e.g. index 3 with coder 1
            // and scale 1 starts at base + 6.
            long scale = byteArrayIndexScale << outputCoder;
            long offset = byteArrayBaseOffset + index * scale;
            if (outputCoder == 1) {
                RawStoreNode.storeChar(body, offset, 'n', JavaKind.Char, init());
                offset += scale;
                RawStoreNode.storeChar(body, offset, 'u', JavaKind.Char, init());
                offset += scale;
                RawStoreNode.storeChar(body, offset, 'l', JavaKind.Char, init());
                offset += scale;
                RawStoreNode.storeChar(body, offset, 'l', JavaKind.Char, init());
            } else {
                RawStoreNode.storeByte(body, offset, (byte) 'n', JavaKind.Byte, init());
                offset += scale;
                RawStoreNode.storeByte(body, offset, (byte) 'u', JavaKind.Byte, init());
                offset += scale;
                RawStoreNode.storeByte(body, offset, (byte) 'l', JavaKind.Byte, init());
                offset += scale;
                RawStoreNode.storeByte(body, offset, (byte) 'l', JavaKind.Byte, init());
            }
            return index + 4;
        }

        // field access that returns the string's byte[] value
        byte[] valueBody = (byte[]) RawLoadNode.load(value, valueOffset, JavaKind.Object, any());

        // Matching coders allow a plain byte copy, with index and size turned into byte counts by
        // shifting by the coder; for coder 1, index 3 and size 2, this copies 4 bytes to byte
        // position 6 of body.
        if (inputCoder == outputCoder) {
            ArrayCopyCallNode.disjointArraycopy(valueBody, 0, body, index << outputCoder, size << outputCoder, JavaKind.Byte, init(), heapWordSize);
        } else {
            // inflate latin1 -> utf16
            AssertionNode.dynamicAssert(inputCoder == 0 && outputCoder == 1, "Cannot append UTF16 string to Latin1 string");
            // Mixed coders are allowed only from one-byte input to two-byte output; each input
            // byte is widened to a char stored at base + 2 * (index + i).
            for (int i = 0; i < size; i++) {
                // Masking with 0xff stops sign extension, so byte 0xE9 becomes char 0x00E9 rather
                // than 0xFFE9.
                char c = (char) (valueBody[i] & 0xff);
                RawStoreNode.storeChar(body, byteArrayBaseOffset + ((index + i) << 1), c, JavaKind.Char, init());
            }
        }

        return index + size;
    }

    /**
     * Copies the bytes of a constant value to {@code index} with a fully unrolled loop, so the
     * characters are inlined directly into compiled code.
     */
    @SuppressWarnings("unused")
    @Snippet(allowMissingProbabilities = true)
    private static int stringAppendUnrolledByte(int index, byte[] body, @VarargsParameter byte[] value, @ConstantParameter int inputCoder,
                    int outputCoder,
                    @ConstantParameter final int size,
                    @ConstantParameter int byteArrayBaseOffset) {
        // @formatter:off
        int arrayBaseOffset = byteArrayBaseOffset;
        // With matching coders, byte i of the constant goes to byte offset base + (index <<
        // outputCoder) + i, so the raw bytes are laid down in order.
        if (inputCoder == outputCoder) {
            // The loop runs over a varargs array whose length is fixed for this instantiation;
            // exploding it gives one store of a constant byte per element, with no loop left in
            // compiled code.
            ExplodeLoopNode.explodeLoop();
            for (int i = 0; i < value.length; i++) {
                byte b = value[i];
                RawStoreNode.storeByte(body, arrayBaseOffset + (index << outputCoder) + i, b, JavaKind.Byte, init());
            }
        } else {
            // Otherwise only one-byte constants into a two-byte body are allowed; each byte is
            // widened with & 0xff and stored as a char at base + 2 * (index + i).
            AssertionNode.dynamicAssert(inputCoder == 0 && outputCoder == 1, "UTF16 input coder does not fit into Latin1 coded string");
            ExplodeLoopNode.explodeLoop();
            for (int i = 0; i < value.length; i++) {
                byte b = value[i];
                RawStoreNode.storeChar(body, arrayBaseOffset + ((index + i) << 1), (char) (b & 0xff), JavaKind.Char, init());
            }
        }
        // @formatter:on
        return index + size;
    }

    /**
     * Holds the resolved snippets and the byte-array layout passed to their constant parameters,
     * and lowers each node kind either by folding a constant input or by instantiating a snippet
     * in the node's place.
     */
    public static class Templates extends SnippetTemplate.AbstractTemplates {

        private final SnippetTemplate.SnippetInfo stringCoder;
        private final SnippetTemplate.SnippetInfo intSizeOf;
        private final SnippetTemplate.SnippetInfo stringSizeOf;
        private final SnippetTemplate.SnippetInfo charAppend;
        private final SnippetTemplate.SnippetInfo intAppend;
        private final SnippetTemplate.SnippetInfo stringAppend;
        private final SnippetTemplate.SnippetInfo stringAppendUnrolled;
        /**
         * Gives the coder and value field offsets and a constant string's coder, bytes and length,
         * both for folding and for the snippets' offset parameters.
         */
        private final StringReflectionHelper stringHelper;

        /**
         * Layout of byte[] from the meta-access provider; the snippets compute element offsets as
         * base + index * scale.
         */
        private final long byteArrayIndexScale;
        private final int byteArrayBaseOffset;
        /**
         * Size of a Java word on the heap.
         */
        private final int heapWordSize;

        /**
         * Uses the target's word size as the heap word size passed to the array copy in
         * stringAppendByte.
         */
        public Templates(OptionValues options, Providers providers) {
            this(options, providers, providers.getCodeCache().getTarget().wordSize);
        }

        public Templates(OptionValues options, Providers providers, int heapWordSize) {
            super(options, providers);

            stringHelper = new StringReflectionHelper(providers.getMetaAccess(), providers.getConstantReflection());
            this.byteArrayIndexScale = providers.getMetaAccess().getArrayIndexScale(JavaKind.Byte);
            this.byteArrayBaseOffset = providers.getMetaAccess().getArrayBaseOffset(JavaKind.Byte);
            this.heapWordSize = heapWordSize;

            // Each name must match a snippet method of this class; the lookup happens once here
            // and the infos are reused on every lowering.
            this.stringCoder = snippet(providers, StringBuilderSnippets.class, "stringCoder");
            this.intSizeOf = snippet(providers, StringBuilderSnippets.class, "intSizeOf");
            this.stringSizeOf = snippet(providers, StringBuilderSnippets.class, "stringSizeOf");
            this.charAppend = snippet(providers, StringBuilderSnippets.class, "charAppendByte");
            this.intAppend = snippet(providers, StringBuilderSnippets.class, "intAppendByte");
            this.stringAppend = snippet(providers, StringBuilderSnippets.class, "stringAppendByte");
            this.stringAppendUnrolled = snippet(providers, StringBuilderSnippets.class, "stringAppendUnrolledByte");
        }

        /**
         * A constant string folds to its coder, read through constant reflection, and a null
         * constant folds to 0; the fixed node is then replaced by a floating constant. Any other
         * input instantiates stringCoder with the coder field's offset.
         */
        public void lower(StringBuilderCoderNode n, LoweringTool tool) {
            ValueNode inputValue = n.getValue();
            if (inputValue.isJavaConstant()) {
                JavaConstant stringObject = inputValue.asJavaConstant();

                JavaConstant coderValue;
                if (stringObject.isNull()) {
                    coderValue = JavaConstant.INT_0;
                } else {
                    coderValue = tool.getConstantReflection().readFieldValue(stringHelper.getStringCoderField(), stringObject);
                }
                n.graph().replaceFixedWithFloating(n, ConstantNode.forConstant(coderValue, tool.getMetaAccess(), n.graph()));
            } else {
                SnippetTemplate.Arguments args = new SnippetTemplate.Arguments(this.stringCoder, n.graph(), tool.getLoweringStage());

                args.add("value", inputValue);
                args.add("coderOffset", stringHelper.getStringCoderField().getOffset());

                SnippetTemplate template = template(tool, n, args);
                n.getDebug().log("Lowering StringBuilderCoderNode in %s: node=%s, template=%s, arguments=%s", n.graph(), n, template, args);
                // Taken while the node is still in the graph; after instantiation, each loop exit
                // the snippet brings in gets its own duplicate of this state as its state after.
                FrameState fs = GraphUtil.findLastFrameState(n);

                UnmodifiableEconomicMap<Node, Node> duplicates = template.instantiate(tool.getMetaAccess(), n, SnippetTemplate.DEFAULT_REPLACER, args, false);
                for (Node originalNode : duplicates.getKeys()) {
                    if (originalNode instanceof LoopExitNode) {
                        LoopExitNode lex = (LoopExitNode) duplicates.get(originalNode);
                        lex.setStateAfter(fs.duplicateWithVirtualState());
                    }
                }
                // Removes the lowered node and any control flow left dead once the snippet has
                // taken its place.
                GraphUtil.killCFG(n);
            }
        }

        /**
         * A string constant folds to its length only when the helper returns a non-negative
         * length. Other strings use stringSizeOf, with the null check on only for StringNullCheck,
         * so the other string kinds count a null as 4. Int constants fold to their
         * Integer.toString length (e.g. -42 gives 3), and other ints use intSizeOf. Any other kind
         * is an error.
         */
        public void lower(StringBuilderSizeNode n, LoweringTool tool) {
            LoweringTool.LoweringStage loweringStage = tool.getLoweringStage();
            SnippetTemplate.Arguments args;
            if (n.getAppendKind().isString()) {
                if (n.getValue().isConstant()) {
                    int length = stringHelper.getStringConstantLength(n.getValue().asJavaConstant());
                    if (length >= 0) {
                        n.graph().replaceFixedWithFloating(n, ConstantNode.forInt(length, n.graph()));
                        return;
                    }
                }
                args = new SnippetTemplate.Arguments(this.stringSizeOf, n.graph(), loweringStage);
                args.add("value", n.getValue());
                args.add("throwsNullPointerException", n.getAppendKind() == VirtualStringBuilderState.AppendKind.StringNullCheck);
            } else if (n.getAppendKind() == VirtualStringBuilderState.AppendKind.Int) {
                if (n.getValue().isConstant()) {
                    int length = Integer.toString(n.getValue().asJavaConstant().asInt()).length();
                    n.graph().replaceFixedWithFloating(n, ConstantNode.forInt(length, n.graph()));
                    return;
                }
                args = new SnippetTemplate.Arguments(this.intSizeOf, n.graph(), loweringStage);
                args.add("value", n.getValue());
            } else {
                throw GraalError.shouldNotReachHereUnexpectedValue(n);
            }

            SnippetTemplate template = template(tool, n, args);
            n.getDebug().log("Lowering StringBuilderSizeNode in %s: node=%s, template=%s, arguments=%s", n.graph(), n, template, args);
            FrameState fs = GraphUtil.findLastFrameState(n);

            UnmodifiableEconomicMap<Node, Node> duplicates = template.instantiate(tool.getMetaAccess(), n, SnippetTemplate.DEFAULT_REPLACER, args, false);
            for (Node originalNode : duplicates.getKeys()) {
                if (originalNode instanceof LoopExitNode) {
                    LoopExitNode lex = (LoopExitNode) duplicates.get(originalNode);
                    lex.setStateAfter(fs.duplicateWithVirtualState());
                }
            }
            GraphUtil.killCFG(n);
        }

        /**
         * Intrinsify {@link StringBuilderCopyCharsNode}.
         */
        public void lower(StringBuilderCopyCharsNode n, LoweringTool tool) {
            // Chooses among four snippets: the unrolled copy for a short string constant or any
            // int constant, stringAppendByte for other strings, intAppendByte for other ints and
            // charAppendByte for chars. Each yields the index after the written characters, and
            // that index takes the node's place.
            LoweringTool.LoweringStage loweringStage = tool.getLoweringStage();
            SnippetTemplate.Arguments args = null;
            ValueNode value = n.getValue();
            if (n.getAppendKind().isString()) {
                if (value.isJavaConstant()) {
                    int length = stringHelper.getStringConstantLength(n.getValue().asJavaConstant());
                    if (length >= 0 && length <= APPEND_STRING_UNROLL_LIMIT) {
                        if (length == 0) {
                            // An empty constant writes nothing, so the node is replaced by its
                            // input index, which is already the end position.
                            n.graph().replaceFixed(n, n.getIndex());
                            return;
                        }

                        args = new SnippetTemplate.Arguments(this.stringAppendUnrolled, n.graph(), loweringStage);
                        // The template is built for this constant's own bytes and length, so it is
                        // not kept in the cache for reuse.
                        args.setCacheable(false);
                        args.add("index", n.getIndex());
                        args.add("body", n.getBody());
                        // The constant's byte array is passed element by element as varargs, and
                        // its coder comes from the constant rather than from the node.
                        args.addVarargs("value", byte.class, StampFactory.forKind(JavaKind.Byte), stringHelper.getValue(value.asJavaConstant()));
                        int coder = stringHelper.getCoder(n.getValue().asJavaConstant());
                        args.add("inputCoder", coder);
                        args.add("outputCoder", n.getOutputCoder());
                        // This path reads size as a Java constant, so the node's size input must
                        // be constant whenever the value is a short string constant.
                        args.add("size", n.getSize().asJavaConstant().asInt());
                        args.add("byteArrayBaseOffset", byteArrayBaseOffset);
                    }
                }

                // Reached for non-constant strings, for constants over the limit and for constants
                // whose length the helper does not report.
                if (args == null) {
                    args = new SnippetTemplate.Arguments(this.stringAppend, n.graph(), loweringStage);
                    args.add("index", n.getIndex());
                    args.add("body", n.getBody());
                    args.add("value", value);
                    args.add("inputCoder", n.getInputCoder());
                    args.add("outputCoder", n.getOutputCoder());
                    args.add("size", n.getSize());
                    args.add("valueOffset", stringHelper.getStringValueField().getOffset());
                    args.add("byteArrayIndexScale", this.byteArrayIndexScale);
                    args.add("byteArrayBaseOffset", this.byteArrayBaseOffset);
                    args.add("heapWordSize", heapWordSize);
                }
            } else if (n.getAppendKind() == VirtualStringBuilderState.AppendKind.Int) {
                if (value.isConstant()) {
                    args = new SnippetTemplate.Arguments(this.stringAppendUnrolled, n.graph(), loweringStage);
                    args.setCacheable(false);
                    args.add("index", n.getIndex());
                    args.add("body", n.getBody());

                    int intValue = value.asJavaConstant().asInt();
                    // Example: 4096 becomes the four bytes '4', '0', '9' and '6' with size 4, the
                    // same length the size fold gives for this constant.
                    char[] charConstantValue = Integer.toString(intValue).toCharArray();
                    // the decimal digits and sign of an int are all Latin1, so inputCoder is 0
                    byte[] constantValue = new byte[charConstantValue.length];
                    for (int i = 0; i < charConstantValue.length; i++) {
                        constantValue[i] = (byte) charConstantValue[i];
                    }
                    args.addVarargs("value", byte.class, StampFactory.forKind(JavaKind.Byte), constantValue);
                    args.add("inputCoder", 0);
                    args.add("outputCoder", n.getOutputCoder());
                    args.add("size", charConstantValue.length);
                    args.add("byteArrayBaseOffset", byteArrayBaseOffset);
                } else {
                    // intAppendByte writes digits backwards from index + size, so size here must
                    // be the exact character count of the value.
                    args = new SnippetTemplate.Arguments(this.intAppend, n.graph(), loweringStage);
                    args.add("index", n.getIndex());
                    args.add("body", n.getBody());
                    args.add("outputCoder", n.getOutputCoder());
                    args.add("value", value);
                    args.add("size", n.getSize());
                    args.add("byteArrayIndexScale", this.byteArrayIndexScale);
                    args.add("byteArrayBaseOffset", this.byteArrayBaseOffset);
                }
            } else if (n.getAppendKind() == VirtualStringBuilderState.AppendKind.Char) {
                // charAppendByte raises its dynamic assertion if a char that does not fit in one
                // byte is appended to a one-byte body.
                args = new SnippetTemplate.Arguments(this.charAppend, n.graph(), loweringStage);
                args.add("index", n.getIndex());
                args.add("body", n.getBody());
                args.add("outputCoder", n.getOutputCoder());
                args.add("value", value);
                args.add("size", n.getSize());
                args.add("byteArrayIndexScale", this.byteArrayIndexScale);
                args.add("byteArrayBaseOffset", this.byteArrayBaseOffset);
            } else {
                throw GraalError.shouldNotReachHereUnexpectedValue(n);
            }

            SnippetTemplate template = template(tool, n, args);
            n.getDebug().log("Lowering StringBuilderCopyCharsNode in %s: node=%s, template=%s, arguments=%s", n.graph(), n, template, args);
            FrameState fs = GraphUtil.findLastFrameState(n);

            UnmodifiableEconomicMap<Node, Node> duplicates = template.instantiate(tool.getMetaAccess(), n, SnippetTemplate.DEFAULT_REPLACER, args, false);
            for (Node originalNode : duplicates.getKeys()) {
                if (originalNode instanceof LoopExitNode) {
                    LoopExitNode lex = (LoopExitNode) duplicates.get(originalNode);
                    lex.setStateAfter(fs.duplicateWithVirtualState());
                }
            }
            GraphUtil.killCFG(n);
        }

    }
}
