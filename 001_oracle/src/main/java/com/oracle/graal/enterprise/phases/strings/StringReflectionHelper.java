/*
 * Resolves String's `value` and `coder` instance fields and its `COMPACT_STRINGS` static once, in
 * the constructor, then uses constant reflection to read the length, coder, bytes or chars of
 * String constants seen by the compiler. The coder returned by getCoder drives both the length
 * shift and the byte-to-char decoding, so these reads agree on the encoding. The resolved type,
 * fields, element type and stamp are exposed through getters for other code.
 */
package com.oracle.graal.enterprise.phases.strings;

import java.util.Arrays;

import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.core.common.type.TypeReference;
import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaType;

/**
 * Reads the internal representation ({@code value}, {@code coder}, {@code COMPACT_STRINGS}) of
 * {@link String} constants via constant reflection.
 */
public final class StringReflectionHelper {
    private final ConstantReflectionProvider constantReflection;

    private final ResolvedJavaType stringType;
    private final ResolvedJavaType stringValueType;
    private final ResolvedJavaField stringValueField;
    private final ResolvedJavaField stringCoderField;
    /**
     * Read once from String.COMPACT_STRINGS; when false, every string is treated as coder 1.
     */
    private final boolean useCompactStrings;

    private final ObjectStamp stringStamp;

    public ResolvedJavaType getStringType() {
        return stringType;
    }

    public ResolvedJavaType getStringValueType() {
        return stringValueType;
    }

    public ResolvedJavaField getStringValueField() {
        return stringValueField;
    }

    public ResolvedJavaField getStringCoderField() {
        return stringCoderField;
    }

    public ObjectStamp getStringStamp() {
        return stringStamp;
    }

    @SuppressWarnings("this-escape")
    public StringReflectionHelper(MetaAccessProvider metaAccessProvider, ConstantReflectionProvider constantReflection) {
        this.constantReflection = constantReflection;

        stringType = metaAccessProvider.lookupJavaType(String.class);

        ResolvedJavaField valueField = null;
        ResolvedJavaField coderField = null;
        ResolvedJavaType stringValueTypeLocal = null;
        ResolvedJavaField compactStringsField = null;
        // Passing false leaves out superclass fields, so only String's own fields are searched by
        // name.
        ResolvedJavaField[] stringInstanceFields = stringType.getInstanceFields(false);
        for (ResolvedJavaField f : stringInstanceFields) {
            String name = f.getName();
            if (name.equals("value")) {
                valueField = f;
                // The element type of the value array, resolved relative to String.
                stringValueTypeLocal = f.getType().resolve(stringType).getElementalType();
            } else if (name.equals("coder")) {
                coderField = f;
            }
            // Stop as soon as both fields are found; COMPACT_STRINGS is searched for separately
            // among the static fields.
            if (coderField != null && valueField != null) {
                break;
            }
        }
        assert valueField != null : "Unable to find field String.value " + Arrays.toString(stringInstanceFields);
        assert coderField != null : "Unable to find field String.coder " + Arrays.toString(stringInstanceFields);
        stringValueField = valueField;
        stringCoderField = coderField;
        stringValueType = stringValueTypeLocal;

        ResolvedJavaField[] stringStaticFields = stringType.getStaticFields();
        for (ResolvedJavaField f : stringStaticFields) {
            if (f.getName().equals("COMPACT_STRINGS")) {
                compactStringsField = f;
                break;
            }
        }

        assert compactStringsField != null : "Unable to find static field String.COMPACT_STRINGS " + Arrays.toString(stringStaticFields);

        // A static field, so it is read with a null receiver.
        useCompactStrings = constantReflection.readFieldValue(compactStringsField, null).asBoolean();
        stringStamp = StampFactory.object(TypeReference.createWithoutAssumptions(stringType));
    }

    public boolean useCompactStrings() {
        return useCompactStrings;
    }

    /**
     * A null constant gives -1; otherwise the byte length is shifted right by the coder, so a
     * 10-byte array gives 5 chars with coder 1 and 10 chars with coder 0.
     */
    public int getStringConstantLength(JavaConstant targetArg) {
        int stringLength;
        if (targetArg.isNull()) {
            stringLength = -1;
        } else {
            JavaConstant value = constantReflection.readFieldValue(stringValueField, targetArg);
            int length = constantReflection.readArrayLength(value);
            byte coder = getCoder(targetArg);
            stringLength = length >> coder;
        }
        return stringLength;
    }

    /**
     * With compact strings off, this returns 1 for every argument, including null; with them on,
     * null gives 0 and any other constant gives its coder field.
     */
    public byte getCoder(JavaConstant targetArg) {
        if (useCompactStrings) {
            if (targetArg.isNull()) {
                return 0;
            } else {
                return (byte) constantReflection.readFieldValue(stringCoderField, targetArg).asInt();
            }
        } else {
            return 1;
        }
    }

    /**
     * Copies the array one element at a time through constant reflection, narrowing each int
     * element to a byte.
     */
    public byte[] getValue(JavaConstant value) {
        JavaConstant stringArray = constantReflection.readFieldValue(stringValueField, value);
        int arrayLength = constantReflection.readArrayLength(stringArray);
        byte[] bytes = new byte[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            bytes[i] = (byte) constantReflection.readArrayElement(stringArray, i).asInt();
        }
        return bytes;
    }

    /**
     * In a two-byte char the lower-indexed byte supplies the low 8 bits and the next byte the high
     * 8 bits.
     */
    public static final int HI_BYTE_SHIFT = 0;
    public static final int LO_BYTE_SHIFT = 8;

    /**
     * startIndex counts chars, so bytes 2*startIndex and 2*startIndex+1 are read; for {0x41, 0x00}
     * at index 0 the result is 0x0041, 'A'.
     */
    public static char getChar(byte[] val, int startIndex) {
        // This method assumes that its callers perform bounds checks
        assert startIndex >= 0 && startIndex < val.length >> 1 : "Trusted caller missed bounds check";
        int index = startIndex << 1;
        return (char) (((val[index++] & 0xff) << HI_BYTE_SHIFT) | ((val[index] & 0xff) << LO_BYTE_SHIFT));
    }

    /**
     * With coder 0 each byte is widened with & 0xFF, so 0xE9 becomes char 233 rather than a
     * negative value; otherwise bytes are paired through getChar into length/2 chars.
     */
    public char[] getCharValue(JavaConstant value) {
        byte coder = getCoder(value);
        byte[] bytes = getValue(value);
        if (coder == 0) {
            char[] chars = new char[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                chars[i] = (char) (bytes[i] & 0xFF);
            }
            return chars;
        } else {
            char[] chars = new char[bytes.length / 2];
            for (int i = 0; i < chars.length; i++) {
                chars[i] = getChar(bytes, i);
            }
            return chars;
        }
    }

}
