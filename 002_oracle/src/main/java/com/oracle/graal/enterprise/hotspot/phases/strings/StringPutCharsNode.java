/*
 * Fixed node that writes the characters of one value into an array starting at offset and yields
 * an int. The value is a string, an int written as decimal digits, or a single char. During escape
 * analysis, when the array is virtual and the offset and length are constants, virtualize stores
 * the characters directly into the virtual array entries. It then replaces the node with the
 * constant offset + len. For byte arrays, the coder input decides whether each char takes one byte
 * or two.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import com.oracle.graal.enterprise.hotspot.phases.strings.StringLoweringState.StringValueKind;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.memory.MemoryAccess;
import jdk.graal.compiler.nodes.memory.SingleMemoryKill;
import jdk.graal.compiler.nodes.spi.Lowerable;
import jdk.graal.compiler.nodes.spi.Virtualizable;
import jdk.graal.compiler.nodes.spi.VirtualizerTool;
import jdk.graal.compiler.nodes.virtual.VirtualArrayNode;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.word.LocationIdentity;

@NodeInfo(cycles = NodeCycles.CYCLES_64, cyclesRationale = "Rough estimation", size = NodeSize.SIZE_64, sizeRationale = "Rough estimation")
public class StringPutCharsNode extends FixedWithNextNode implements MemoryAccess, SingleMemoryKill, Lowerable, Virtualizable {
    public static final NodeClass<StringPutCharsNode> TYPE = NodeClass.create(StringPutCharsNode.class);

    @Node.Input private ValueNode offset;
    @Node.Input private ValueNode array;
    @Node.Input private ValueNode value;
    @Node.Input private ValueNode length;
    /**
     * extra is optional and may be null; the code shown only stores it and returns it through
     * getExtra.
     */
    @Node.OptionalInput private ValueNode extra;
    @Node.Input private ValueNode coder;

    /**
     * The kind decides how a constant value becomes characters in virtualize. It is a plain field
     * rather than an input, so graph edits never change it.
     */
    private StringValueKind kind;

    public ValueNode getValue() {
        return value;
    }

    public ValueNode getArray() {
        return array;
    }

    public ValueNode getOffset() {
        return offset;
    }

    public StringValueKind getKind() {
        return kind;
    }

    public ValueNode getLength() {
        return length;
    }

    public ValueNode getExtra() {
        return extra;
    }

    public ValueNode getCoder() {
        return coder;
    }

    public StringPutCharsNode(ValueNode offset, ValueNode array, ValueNode value, ValueNode length, ValueNode extra, ValueNode coder, StringValueKind kind) {
        // The int result is the array index just past the written characters, as the constant
        // offset + len set by virtualize shows.
        super(TYPE, StampFactory.forKind(JavaKind.Int));
        this.offset = offset;
        this.array = array;
        this.value = value;
        this.length = length;
        this.extra = extra;
        this.coder = coder;
        this.kind = kind;
    }

    @Override
    public void virtualize(VirtualizerTool tool) {
        ValueNode alias = tool.getAlias(array);
        ValueNode valueAlias = tool.getAlias(value);
        if (alias instanceof VirtualArrayNode) {
            ValueNode offsetAlias = tool.getAlias(offset);
            ValueNode lengthAlias = tool.getAlias(length);
            // Folding needs fixed indices, so a non-constant offset or length leaves the node
            // unchanged.
            if (!offsetAlias.isJavaConstant() || !lengthAlias.isJavaConstant()) {
                return;
            }
            int offset = offsetAlias.asJavaConstant().asInt();
            int len = lengthAlias.asJavaConstant().asInt();

            VirtualArrayNode virtualArray = (VirtualArrayNode) alias;
            // Example: offset 3 and len 4 into 6 entries gives 7 > 6, so the node is kept rather
            // than writing past the end.
            if (offset < 0 || offset + len > virtualArray.entryCount()) {
                return;
            }
            StringConstantReader cr = new StringConstantReader(tool.getMetaAccess(), tool.getConstantReflection());
            if (valueAlias.isJavaConstant()) {
                JavaConstant constant = valueAlias.asJavaConstant();
                char[] chars;
                if (kind.isStringKind()) {
                    if (constant.isNull()) {
                        // a null string is written as "null"
                        chars = "null".toCharArray();
                    } else {
                        chars = cr.getChars(constant);
                    }
                } else if (kind == StringValueKind.Int) {
                    // An Int value is written as its decimal text; for example, -42 becomes the
                    // three chars '-', '4', '2'.
                    chars = String.valueOf(constant.asInt()).toCharArray();
                } else if (kind == StringValueKind.Char) {
                    chars = new char[1];
                    chars[0] = (char) constant.asInt();
                } else {
                    throw GraalError.shouldNotReachHere("Unhandled type: " + kind);
                }
                // Only the first len chars are written, so len must not be larger than the number
                // of chars the value yields.
                assert len <= chars.length : len + "! <=" + chars.length;
                // The kind of entry 0 stands for the whole array, and it chooses between byte
                // stores and char stores.
                JavaKind elementKind = virtualArray.entryKind(tool.getMetaAccessExtensionProvider(), 0);
                if (elementKind == JavaKind.Byte) {
                    // Only a constant coder can be folded; a constant coder of 1 stores each char
                    // as two bytes
                    if (!coder.isJavaConstant()) {
                        return;
                    }
                    if (coder.asJavaConstant().asInt() == 1) {
                        // With coder 1 every char takes two bytes. Example: offset 1 and len 2
                        // need entries up to (1 + 2) * 2 = 6, so a 6-entry array passes and a
                        // 5-entry array stops the fold.
                        if ((offset + len) * 2 > virtualArray.entryCount()) {
                            return;
                        }
                        for (int i = 0; i < len; i++) {
                            char c = chars[i];
                            // offset + i << 1 parses as (offset + i) * 2. The low byte goes first
                            // and the high byte next, so 'A' at offset 2 with i 0 puts 0x41 in
                            // entry 4 and 0 in entry 5.
                            tool.setVirtualEntry(virtualArray, offset + i << 1, ConstantNode.forByte((byte) (c >> 0), graph()));
                            tool.setVirtualEntry(virtualArray, (offset + i << 1) + 1, ConstantNode.forByte((byte) (c >> 8), graph()));
                        }
                    } else {
                        for (int i = 0; i < len; i++) {
                            // With a constant coder other than 1, each char takes one byte, so any
                            // char above 0xff fails compilation here.
                            GraalError.guarantee(chars[i] <= 0xff, "0x%x", (int) chars[i]);
                            tool.setVirtualEntry(virtualArray, offset + i, ConstantNode.forByte((byte) chars[i], graph()));
                        }
                    }
                } else {
                    // A char array takes one entry per char, at offset + i.
                    for (int i = 0; i < len; i++) {
                        tool.setVirtualEntry(virtualArray, offset + i, ConstantNode.forChar(chars[i], graph()));
                    }
                }
                // The node's value becomes the next write position; for example, offset 2 and len
                // 3 give 5.
                tool.replaceWith(ConstantNode.forInt(offset + len, graph()));
            } else if (kind == StringValueKind.Char) {
                if (virtualArray.entryKind(tool.getMetaAccessExtensionProvider(), 0) == JavaKind.Char) {
                    tool.setVirtualEntry(virtualArray, offset, valueAlias);
                    tool.replaceWith(ConstantNode.forInt(offset + len, graph()));
                }
            }
        }
    }

    @Override
    public LocationIdentity getLocationIdentity() {
        // Reads are reported as possibly touching any location.
        return LocationIdentity.ANY_LOCATION;
    }

    @Override
    public LocationIdentity getKilledLocationIdentity() {
        // Writes are reported against the init location alone, not against every location, so
        // memory ordering treats them as initializing stores.
        return LocationIdentity.init();
    }
}
