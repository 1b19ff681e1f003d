/*
 * Reads the contents of constant java.lang.String objects at compile time through the constant
 * reflection provider. The constructor finds the String value and coder fields and reads the
 * static COMPACT_STRINGS flag once. The length, coder, byte and char queries then read the backing
 * array of a given constant. Callers get lengths and decoded chars without running String code.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import java.util.Arrays;

import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.core.common.type.TypeReference;
import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaType;

public final class StringConstantReader {
    private final ConstantReflectionProvider reflection;
    private final ResolvedJavaType stringType;
    private final ResolvedJavaType elementType;
    private final ResolvedJavaField valueField;
    private final ResolvedJavaField coderField;
    private final boolean compactStrings;
    private final ObjectStamp stamp;
    public static final int START_OFFSET = 0;
    public static final int LENGTH_OFFSET = 8;

    public ResolvedJavaType getStringType() {
        return stringType;
    }

    public ResolvedJavaType getElementType() {
        return elementType;
    }

    public ResolvedJavaField getValueField() {
        return valueField;
    }

    public ResolvedJavaField getCoderField() {
        return coderField;
    }

    public ObjectStamp getStamp() {
        return stamp;
    }

    /**
     * The scan stops as soon as both instance fields are found. The missing-field checks are
     * assertions only, so they are skipped when assertions are disabled.
     */
    public StringConstantReader(MetaAccessProvider provider, ConstantReflectionProvider reflection) {
        this.reflection = reflection;
        stringType = provider.lookupJavaType(String.class);
        ResolvedJavaField valueCandidate = null;
        ResolvedJavaField coderCandidate = null;
        ResolvedJavaType elementCandidate = null;
        ResolvedJavaField compactCandidate = null;
        ResolvedJavaField[] instanceFields = stringType.getInstanceFields(false);
        for (ResolvedJavaField field : instanceFields) {
            String name = field.getName();
            if (name.equals("value")) {
                valueCandidate = field;
                // The element type is the component type of the value field's array type, resolved
                // against String.
                elementCandidate = field.getType().resolve(stringType).getElementalType();
            } else if (name.equals("coder")) {
                coderCandidate = field;
            }
            if (coderCandidate != null && valueCandidate != null) {
                break;
            }
        }
        assert valueCandidate != null : "Unable to find field String.value " + Arrays.toString(instanceFields);
        assert coderCandidate != null : "Unable to find field String.coder " + Arrays.toString(instanceFields);
        valueField = valueCandidate;
        coderField = coderCandidate;
        elementType = elementCandidate;
        ResolvedJavaField[] staticFields = stringType.getStaticFields();
        for (ResolvedJavaField field : staticFields) {
            if (field.getName().equals("COMPACT_STRINGS")) {
                compactCandidate = field;
                break;
            }
        }
        assert compactCandidate != null : "Unable to find static field String.COMPACT_STRINGS " + Arrays.toString(staticFields);
        // A null receiver is passed because COMPACT_STRINGS is static. The flag is fixed for the
        // reader's lifetime.
        compactStrings = reflection.readFieldValue(compactCandidate, null).asBoolean();
        stamp = StampFactory.object(TypeReference.createWithoutAssumptions(stringType));
    }

    public boolean isCompactStrings() {
        return compactStrings;
    }

    /**
     * Returns -1 for a null constant. Otherwise the byte-array length is shifted right by the
     * coder: 10 bytes with coder 1 give 5 chars, and with coder 0 they give 10.
     */
    public int getLength(JavaConstant constant) {
        int length;
        if (constant.isNull()) {
            length = -1;
        } else {
            JavaConstant valueArray = reflection.readFieldValue(valueField, constant);
            length = reflection.readArrayLength(valueArray).intValue() >> getCoder(constant);
        }
        return length;
    }

    /**
     * With compact strings off, every constant reports coder 1 (two bytes per char) without
     * reading the field. With them on, a null constant reports 0.
     */
    public byte getCoder(JavaConstant constant) {
        if (compactStrings) {
            if (constant.isNull()) {
                return (byte) 0;
            } else {
                return (byte) reflection.readFieldValue(coderField, constant).asInt();
            }
        } else {
            return (byte) 1;
        }
    }

    /**
     * Copies the backing array element by element through reflection, so the result is a new array
     * that is independent of the constant.
     */
    public byte[] getBytes(JavaConstant constant) {
        JavaConstant valueArray = reflection.readFieldValue(valueField, constant);
        int length = reflection.readArrayLength(valueArray);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) reflection.readArrayElement(valueArray, i).asInt();
        }
        return bytes;
    }

    /**
     * Builds one char from two bytes, low byte first. For example, {0x41, 0x00} at index 0 gives
     * 0x0041. The bounds precondition is only asserted.
     */
    public static char charAt(byte[] str, int index) {
        assert index >= 0 && index < str.length >> 1 : "Trusted caller missed bounds check";
        int base = index << 1;
        return (char) ((((str[base + 0] & 0xff) << 0) | ((str[base + 1] & 0xff) << 8)));
    }

    public char[] getChars(JavaConstant constant) {
        byte coder = getCoder(constant);
        byte[] bytes = getBytes(constant);
        // Coder 0 stores one byte per char. The mask zero-extends each byte, so byte -1 becomes
        // char 255 rather than 0xFFFF.
        if (coder == 0) {
            char[] chars = new char[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                chars[i] = (char) (bytes[i] & 0xff);
            }
            return chars;
        } else {
            // Integer division drops an odd trailing byte.
            char[] chars = new char[bytes.length / 2];
            for (int i = 0; i < chars.length; i++) {
                chars[i] = charAt(bytes, i);
            }
            return chars;
        }
    }

}
