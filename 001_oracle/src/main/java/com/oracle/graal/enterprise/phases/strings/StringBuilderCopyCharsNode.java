/*
 * Writes the characters of one appended value into a string body starting at an index and yields
 * the next index as an int. virtualize folds the copy away when the body is a virtual array, the
 * index and size are constants and the range fits. Constant values become constant array entries,
 * while a non-constant char goes straight into a char array, and in both cases the node is
 * replaced by the constant idx + sz. Otherwise the node stays for lowering. It reports reading any
 * location and killing only the init location.
 */
package com.oracle.graal.enterprise.phases.strings;

import com.oracle.graal.enterprise.phases.strings.VirtualStringBuilderState.AppendKind;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.GraalError;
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

/**
 * Copies the characters of an appended value into a string body at a given index and produces the
 * index following the copied characters.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_64, cyclesRationale = "Rough estimation", size = NodeSize.SIZE_64, sizeRationale = "Rough estimation")
public class StringBuilderCopyCharsNode extends FixedWithNextNode implements Lowerable, Virtualizable, SingleMemoryKill, MemoryAccess {

    public static final NodeClass<StringBuilderCopyCharsNode> TYPE = NodeClass.create(StringBuilderCopyCharsNode.class);

    /**
     * Start position in characters, not bytes; for a two-byte body the byte offset is twice this.
     */
    @Input private ValueNode index;
    @Input private ValueNode body;
    @Input private ValueNode value;
    @Input private ValueNode size;
    /**
     * May be null; virtualize never reads it.
     */
    @OptionalInput private ValueNode inputCoder;
    /**
     * Chooses the byte layout of a byte-array body; only a constant value lets virtualize fold.
     */
    @Input private ValueNode outputCoder;
    private AppendKind appendKind;

    public StringBuilderCopyCharsNode(ValueNode index, ValueNode body, ValueNode value, ValueNode size, ValueNode inputCoder, ValueNode outputCoder, AppendKind appendKind) {
        // The int result is the index just past the copied characters.
        super(TYPE, StampFactory.forKind(JavaKind.Int));
        this.index = index;
        this.body = body;
        this.value = value;
        this.size = size;
        this.inputCoder = inputCoder;
        this.outputCoder = outputCoder;
        this.appendKind = appendKind;
    }

    public ValueNode getValue() {
        return value;
    }

    public ValueNode getBody() {
        return body;
    }

    public ValueNode getIndex() {
        return index;
    }

    public AppendKind getAppendKind() {
        return appendKind;
    }

    public ValueNode getSize() {
        return size;
    }

    public ValueNode getInputCoder() {
        return inputCoder;
    }

    public ValueNode getOutputCoder() {
        return outputCoder;
    }

    @Override
    public void virtualize(VirtualizerTool tool) {
        ValueNode bodyAlias = tool.getAlias(body);
        ValueNode valueAlias = tool.getAlias(value);

        // Folding needs the body to be a virtual array from escape analysis; a real array leaves
        // the node unchanged.
        if (bodyAlias instanceof VirtualArrayNode) {
            ValueNode indexValue = tool.getAlias(index);
            ValueNode sizeValue = tool.getAlias(size);
            // Bounds and entry positions depend on these, so both must be constants.
            if (!indexValue.isJavaConstant() || !sizeValue.isJavaConstant()) {
                return;
            }
            int idx = indexValue.asJavaConstant().asInt();
            int sz = sizeValue.asJavaConstant().asInt();
            VirtualArrayNode virtual = (VirtualArrayNode) bodyAlias;
            // Character range check, for example idx 3 and sz 4 need at least 7 entries; the
            // two-byte case below checks again in bytes.
            if (idx >= 0 && idx + sz <= virtual.entryCount()) {
                StringReflectionHelper stringMeta = new StringReflectionHelper(tool.getMetaAccess(), tool.getConstantReflection());
                // The value's characters are computed first, then written in the body's layout.
                if (valueAlias.isJavaConstant()) {
                    JavaConstant theValue = valueAlias.asJavaConstant();
                    char[] constantValue;
                    if (appendKind.isString()) {
                        // A null string constant is written as the four characters of "null".
                        if (theValue.isNull()) {
                            constantValue = "null".toCharArray();
                        } else {
                            constantValue = stringMeta.getCharValue(theValue);
                        }
                    } else if (appendKind == AppendKind.Int) {
                        // Decimal text of the constant, for example -42 gives '-', '4', '2'.
                        constantValue = String.valueOf(theValue.asInt()).toCharArray();
                    } else if (appendKind == AppendKind.Char) {
                        constantValue = new char[1];
                        // The constant int is narrowed to a single char.
                        constantValue[0] = (char) theValue.asInt();
                    } else {
                        throw GraalError.shouldNotReachHere("Unhandled type: " + appendKind);
                    }
                    // Only the first sz characters are copied, so sz must not exceed the
                    // constant's length.
                    assert sz <= constantValue.length : sz + "! <=" + constantValue.length;
                    // The kind of entry 0 decides the layout: a byte array takes the byte branches
                    // and any other kind is written one char per entry.
                    JavaKind entryKind = virtual.entryKind(tool.getMetaAccessExtensionProvider(), 0);
                    if (entryKind == JavaKind.Byte) {
                        // Only a constant output coder can be folded; constant 1 selects the
                        // two-bytes-per-char layout.
                        if (!outputCoder.isJavaConstant()) {
                            return;
                        }
                        if (outputCoder.asJavaConstant().asInt() == 1) {
                            // Each char takes two entries, so the body needs (idx + sz) * 2 of
                            // them, for example idx 2 and sz 3 need 10; a shorter body stops the
                            // fold.
                            if ((idx + sz) * 2 > virtual.entryCount()) {
                                return;
                            }
                            // Two bytes per char, low byte first.
                            for (int i = 0; i < sz; i++) {
                                char c = constantValue[i];
                                // Char i fills byte entries 2 * (idx + i) and the one after it,
                                // each taking the byte that its StringReflectionHelper shift
                                // selects.
                                tool.setVirtualEntry(virtual, ((idx + i) << 1), ConstantNode.forByte((byte) (c >> StringReflectionHelper.HI_BYTE_SHIFT), graph()));
                                tool.setVirtualEntry(virtual, ((idx + i) << 1) + 1, ConstantNode.forByte((byte) (c >> StringReflectionHelper.LO_BYTE_SHIFT), graph()));
                            }
                        } else {
                            // One byte per char: each char must fit in 0..0xff, for example 0xE9
                            // passes and 0x100 throws a GraalError.
                            for (int i = 0; i < sz; i++) {
                                GraalError.guarantee(constantValue[i] <= 0xff, "0x%x", (int) constantValue[i]);
                                tool.setVirtualEntry(virtual, idx + i, ConstantNode.forByte((byte) constantValue[i], graph()));
                            }
                        }
                    } else {
                        // A non-byte body gets one char entry per character at idx + i.
                        for (int i = 0; i < sz; i++) {
                            tool.setVirtualEntry(virtual, idx + i, ConstantNode.forChar(constantValue[i], graph()));
                        }
                    }
                    // Replacing the node with a constant next index lets a later copy that takes
                    // this result as its index also see a constant and fold.
                    tool.replaceWith(ConstantNode.forInt(idx + sz, graph()));
                } else if (appendKind == AppendKind.Char) {
                    // A non-constant char is stored only into a char body; byte bodies and other
                    // kinds leave the node in place.
                    if (virtual.entryKind(tool.getMetaAccessExtensionProvider(), 0) == JavaKind.Char) {
                        tool.setVirtualEntry(virtual, idx, valueAlias);
                        tool.replaceWith(ConstantNode.forInt(idx + sz, graph()));
                    }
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
        // Only the init location is reported as killed, so reads of other locations are not
        // ordered after this write.
        return LocationIdentity.init();
    }
}
