/*
 * Gives compiler-generated Java code a toolbox of static directives that also execute as ordinary
 * Java. Placeholder methods yield zero values or constructor-less instances. Guard and pi-cast
 * methods pass values through and check only object casts. The remaining methods read fields
 * through Unsafe offsets, write fields and call methods through reflection, and zero-extend
 * through CodeUtil. No state is shared between calls, every reflective lookup is repeated on each
 * call, and checked lookup or access failures come back wrapped in RuntimeException or GraalError.
 */
package com.oracle.graal.enterprise.javacodegen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.serviceprovider.GraalUnsafeAccess;
import jdk.vm.ci.code.CodeUtil;

/**
 * Directives for generated Java code. When run directly, they fall back to plain Java, reflection
 * or unsafe accesses.
 */
public class JavaCodeGenDirectives {
    /**
     * Marker object linking a guard directive to the pi casts that take it; it has no state, and
     * each create method returns a distinct instance.
     */
    public static class Guard {
    }

    /**
     * Type profile data handed to instanceOf and callMethod as hints; those methods accept it but
     * do not consult it when run as plain Java.
     */
    public static final class TypeProfile {
        private final int nullSeen;
        private final double notRecordedProbability;
        private final TypeProbability[] items;

        public TypeProfile(int nullSeen, double notRecordedProbability, TypeProbability[] items) {
            this.nullSeen = nullSeen;
            this.notRecordedProbability = notRecordedProbability;
            // Stores the caller's array itself rather than a copy, so later changes to that array
            // show through this profile.
            this.items = items;
        }

        /**
         * Pairs a class with the probability recorded for it in the enclosing profile.
         */
        public static final class TypeProbability {
            private final Class<?> type;
            private final double probability;

            public TypeProbability(Class<?> type, double probability) {
                this.type = type;
                this.probability = probability;
            }
        }
    }

    /* Placeholders for unknown values; run directly, they yield a fresh instance or a default value. */
    public static <T> T unknownObjectNode(String reason, Class<T> cls) {
        // Unsafe.allocateInstance creates the object without running any constructor, so every
        // field holds its default value of 0, false or null; the reason argument plays no part
        // here.
        try {
            return cls.cast(GraalUnsafeAccess.getUnsafe().allocateInstance(cls));
        } catch (InstantiationException e) {
            // The checked InstantiationException is rethrown wrapped in an unchecked
            // RuntimeException, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Each primitive placeholder returns its type's zero value: the char one gives the char with
     * code 0 and the boolean one gives false.
     */
    public static int unknownIntNode(String reason) {
        return 0;
    }

    public static byte unknownByteNode(String reason) {
        return 0;
    }

    public static char unknownCharNode(String reason) {
        return 0;
    }

    public static short unknownShortNode(String reason) {
        return 0;
    }

    public static boolean unknownBooleanNode(String reason) {
        return false;
    }

    public static float unknownFloatNode(String reason) {
        return 0;
    }

    public static double unknownDoubleNode(String reason) {
        return 0;
    }

    public static long unknownLongNode(String reason) {
        return 0;
    }

    /**
     * The void placeholder does nothing when run directly.
     */
    public static void unknownVoidNode(String reason) {
    }

    /* Guards that serve as inputs of the pi casts below. */
    public static Guard createGuard() {
        // All three guard creators ignore their arguments and return a fresh Guard, so no
        // condition is evaluated when run as plain Java.
        return new Guard();
    }

    /**
     * trueState, deopt and abortAfter are not evaluated here, so no check or deoptimization
     * happens in this path.
     */
    public static Guard createFixedGuard(boolean trueState, int deopt, boolean abortAfter) {
        return new Guard();
    }

    public static Guard createValueAnchor() {
        return new Guard();
    }

    public static <T, U extends T> U piCastObject(Guard pi, T val, Class<U> target, boolean nonNull) {
        // With assertions enabled, nonNull true with a null val fails here; otherwise null passes
        // target.cast, which throws ClassCastException only for a non-null value of another type,
        // e.g. piCastObject(g, "x", String.class, true) returns "x".
        assert !nonNull || val != null : "called piCastObject with nonNull==true, but with a null object";
        return target.cast(val);
    }

    /**
     * Every integer pi cast returns val unchanged; the bit width, the min/max range and the bit
     * masks are not checked, so an out-of-range value passes through as is.
     */
    public static int piCastInteger(Guard pi, int val, int bits, long minLong, long maxLong, long keepBits, long defaultBits) {
        return val;
    }

    public static byte piCastInteger(Guard pi, byte val, int bits, long minLong, long maxLong, long keepBits, long defaultBits) {
        return val;
    }

    public static short piCastInteger(Guard pi, short val, int bits, long minLong, long maxLong, long keepBits, long defaultBits) {
        return val;
    }

    public static char piCastInteger(Guard pi, char val, int bits, long minLong, long maxLong, long keepBits, long defaultBits) {
        return val;
    }

    public static boolean piCastInteger(Guard pi, boolean val, int bits, long minLong, long maxLong, long keepBits, long defaultBits) {
        return val;
    }

    public static long piCastInteger(Guard pi, long val, int bits, long minLong, long maxLong, long keepBits, long defaultBits) {
        return val;
    }

    public static int zeroExtend(int val, int bits) {
        // CodeUtil.zeroExtend keeps only the low bits bits and clears the rest, then the result is
        // narrowed to int; e.g. zeroExtend(-1, 8) widens to long -1, masks to 255 and returns 255.
        return (int) CodeUtil.zeroExtend(val, bits);
    }

    public static int zeroExtend(short val, int bits) {
        // Masking with 0xFFFF first stops the short from sign-extending when widened, so (short)
        // -1 becomes 65535 before the bits mask is applied.
        return (int) CodeUtil.zeroExtend(val & 0xFFFF, bits);
    }

    public static int zeroExtend(char val, int bits) {
        // char widens to long without sign extension, so the value 0xFFFF stays 65535 with no
        // extra mask.
        return (int) CodeUtil.zeroExtend((char) val, bits);
    }

    public static int zeroExtend(byte val, int bits) {
        // Same masking as the short overload: (byte) -1 becomes 255, and zeroExtend(255, 8)
        // returns 255.
        return (int) CodeUtil.zeroExtend(val & 0xFF, bits);
    }

    public static int zeroExtend(boolean val, int bits) {
        // true maps to 1 and false to 0 before masking, so any positive bits yields 1 or 0 and
        // bits 0 yields 0.
        return (int) CodeUtil.zeroExtend(val ? 1 : 0, bits);
    }

    public static long zeroExtend(long val, int bits) {
        // Unlike the other overloads, the long result is returned without narrowing.
        return CodeUtil.zeroExtend(val, bits);
    }

    public static boolean instanceOf(Object obj, Class<?> cls, boolean allowNull, TypeProfile hints) {
        // isInstance is false for null, so a null obj yields true only when allowNull is set; e.g.
        // instanceOf(null, String.class, false, p) is false while instanceOf("a",
        // CharSequence.class, false, p) is true.
        return (allowNull && obj == null) || cls.isInstance(obj);
    }

    public static <T> T allocateInstance(Class<T> type) {
        try {
            // Same constructor-less allocation as unknownObjectNode, so every field of the result
            // starts at its default value.
            return type.cast(GraalUnsafeAccess.getUnsafe().allocateInstance(type));
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Allocates a fresh instance of the target type; the given object is not read. */
    public static <T> T transmuteType(Object obj, Class<T> target) {
        try {
            return target.cast(GraalUnsafeAccess.getUnsafe().allocateInstance(target));
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clones the object through Object.clone. */
    public static Object clone(Object obj) {
        try {
            // Object.clone is protected, so it is looked up on Object itself and made accessible
            // before being invoked on obj.
            Method cloneMethod = Object.class.getDeclaredMethod("clone");
            cloneMethod.setAccessible(true);
            return cloneMethod.invoke(obj);
        } catch (Throwable e) {
            // Any failure, such as a CloneNotSupportedException for a class that is not Cloneable,
            // is rethrown as GraalError with the cause attached.
            throw new GraalError(e, "Error while cloning object");
        }
    }

    /** Returns the length of the given array. */
    public static native int arrayLength(Object obj);

    /* The method parameters are passed as pairs of parameter type and parameter value. */
    public static <T, U> T callMethod(Class<U> ownerType, String methodName, Class<T> retType, Object obj, TypeProfile hints) {
        // The fixed-arity overloads pack their type/value pairs into an array in declaration order
        // and defer to the varargs form; with no parameters the array is empty.
        return callMethod(ownerType, methodName, retType, obj, hints, new Object[0]);
    }

    public static <T, U> T callMethod(Class<U> ownerType, String methodName, Class<T> retType, Object obj, TypeProfile hints, Class<?> param0Type, Object param0) {
        return callMethod(ownerType, methodName, retType, obj, hints, new Object[]{param0Type, param0});
    }

    public static <T, U> T callMethod(Class<U> ownerType, String methodName, Class<T> retType, Object obj, TypeProfile hints, Class<?> param0Type, Object param0, Class<?> param1Type, Object param1) {
        return callMethod(ownerType, methodName, retType, obj, hints, new Object[]{param0Type, param0, param1Type, param1});
    }

    public static <T, U> T callMethod(Class<U> ownerType, String methodName, Class<T> retType, Object obj, TypeProfile hints, Class<?> param0Type, Object param0, Class<?> param1Type, Object param1,
                    Class<?> param2Type, Object param2) {
        return callMethod(ownerType, methodName, retType, obj, hints, new Object[]{param0Type, param0, param1Type, param1, param2Type, param2});
    }

    public static <T, U> T callMethod(Class<U> ownerType, String methodName, Class<T> retType, Object obj, TypeProfile hints, Class<?> param0Type, Object param0, Class<?> param1Type, Object param1,
                    Class<?> param2Type, Object param2, Class<?> param3Type, Object param3) {
        return callMethod(ownerType, methodName, retType, obj, hints, new Object[]{param0Type, param0, param1Type, param1, param2Type, param2, param3Type, param3});
    }

    /**
     * The void variants mirror the typed ones and end in the varargs void form, which passes
     * void.class as the return type.
     */
    public static <U> void callMethod(Class<U> ownerType, String methodName, Object obj, TypeProfile hints) {
        callMethod(ownerType, methodName, obj, hints, new Object[0]);
    }

    public static <U> void callMethod(Class<U> ownerType, String methodName, Object obj, TypeProfile hints, Class<?> param0Type, Object param0) {
        callMethod(ownerType, methodName, obj, hints, new Object[]{param0Type, param0});
    }

    public static <U> void callMethod(Class<U> ownerType, String methodName, Object obj, TypeProfile hints, Class<?> param0Type, Object param0, Class<?> param1Type, Object param1) {
        callMethod(ownerType, methodName, obj, hints, new Object[]{param0Type, param0, param1Type, param1});
    }

    public static <U> void callMethod(Class<U> ownerType, String methodName, Object obj, TypeProfile hints, Class<?> param0Type, Object param0, Class<?> param1Type, Object param1,
                    Class<?> param2Type, Object param2) {
        callMethod(ownerType, methodName, obj, hints, new Object[]{param0Type, param0, param1Type, param1, param2Type, param2});
    }

    public static <U> void callMethod(Class<U> ownerType, String methodName, Object obj, TypeProfile hints, Class<?> param0Type, Object param0, Class<?> param1Type, Object param1,
                    Class<?> param2Type, Object param2, Class<?> param3Type, Object param3) {
        callMethod(ownerType, methodName, obj, hints, new Object[]{param0Type, param0, param1Type, param1, param2Type, param2, param3Type, param3});
    }

    public static <T, U> T callMethod(Class<U> ownerType, String methodName, Class<T> retType, Object obj, TypeProfile hints, Object... param) {
        try {
            // Integer division pairs up the flat list, so {int.class, 5, String.class, "a"} gives
            // two parameters; an odd trailing element falls outside every pair and is left out.
            int methodParamNum = param.length / 2;

            Class[] methodParamTypes = new Class[methodParamNum];
            Object[] methodParamValues = new Object[methodParamNum];

            for (int i = 0; i < methodParamNum; ++i) {
                // Even indices hold the types and odd indices the values; a non-Class at an even
                // index throws ClassCastException, which the catch below wraps.
                methodParamTypes[i] = (Class) param[i * 2];
                methodParamValues[i] = param[i * 2 + 1];
            }

            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly; when nothing matches it throws NoSuchMethodException.
            Method method = ownerType.getMethod(methodName, methodParamTypes);
            method.setAccessible(true);
            // Method.invoke boxes a primitive result, returns null for a void method and ignores
            // obj for a static method; Class.cast lets null through for any class, which is how
            // the void overloads get by with void.class.
            return retType.cast(method.invoke(obj, methodParamValues));
        } catch (Exception e) {
            // Every Exception, including the InvocationTargetException that carries an exception
            // thrown by the target, is rethrown wrapped in RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static <U> void callMethod(Class<U> ownerType, String methodName, Object obj, TypeProfile hints, Object... param) {
        callMethod(ownerType, methodName, void.class, obj, hints, param);
    }

    public static int getIntField(Object obj, Class<?> ownerType, String fieldName) {
        try {
            // getDeclaredField sees only fields declared on ownerType itself, so an inherited
            // field needs its declaring class as ownerType; the read goes through the Unsafe
            // offset, which needs no setAccessible.
            Field field = ownerType.getDeclaredField(fieldName);
            long fieldOffset = GraalUnsafeAccess.getUnsafe().objectFieldOffset(field);
            // Reads the raw int at that offset in obj, so obj must be an instance of the field's
            // declaring class; the other primitive getters follow the same steps.
            return GraalUnsafeAccess.getUnsafe().getInt(obj, fieldOffset);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static short getShortField(Object obj, Class<?> ownerType, String fieldName) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            long fieldOffset = GraalUnsafeAccess.getUnsafe().objectFieldOffset(field);
            return GraalUnsafeAccess.getUnsafe().getShort(obj, fieldOffset);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static char getCharField(Object obj, Class<?> ownerType, String fieldName) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            long fieldOffset = GraalUnsafeAccess.getUnsafe().objectFieldOffset(field);
            return GraalUnsafeAccess.getUnsafe().getChar(obj, fieldOffset);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean getBooleanField(Object obj, Class<?> ownerType, String fieldName) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            long fieldOffset = GraalUnsafeAccess.getUnsafe().objectFieldOffset(field);
            return GraalUnsafeAccess.getUnsafe().getBoolean(obj, fieldOffset);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte getByteField(Object obj, Class<?> ownerType, String fieldName) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            long fieldOffset = GraalUnsafeAccess.getUnsafe().objectFieldOffset(field);
            return GraalUnsafeAccess.getUnsafe().getByte(obj, fieldOffset);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static long getLongField(Object obj, Class<?> ownerType, String fieldName) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            long fieldOffset = GraalUnsafeAccess.getUnsafe().objectFieldOffset(field);
            return GraalUnsafeAccess.getUnsafe().getLong(obj, fieldOffset);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static float getFloatField(Object obj, Class<?> ownerType, String fieldName) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            long fieldOffset = GraalUnsafeAccess.getUnsafe().objectFieldOffset(field);
            return GraalUnsafeAccess.getUnsafe().getFloat(obj, fieldOffset);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static double getDoubleField(Object obj, Class<?> ownerType, String fieldName) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            long fieldOffset = GraalUnsafeAccess.getUnsafe().objectFieldOffset(field);
            return GraalUnsafeAccess.getUnsafe().getDouble(obj, fieldOffset);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T getObjectField(Object obj, Class<?> ownerType, String fieldName, Class<T> fieldType) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            long fieldOffset = GraalUnsafeAccess.getUnsafe().objectFieldOffset(field);
            // The object getter also checks the loaded reference against fieldType, and a null
            // reference passes that cast.
            return fieldType.cast(GraalUnsafeAccess.getUnsafe().getObject(obj, fieldOffset));
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object obj, Class<?> ownerType, String fieldName, int fieldValue) {
        try {
            // The setters use plain reflection instead of Unsafe, and setAccessible lifts the
            // access check first.
            Field field = ownerType.getDeclaredField(fieldName);
            field.setAccessible(true);
            // Field.setInt applies Java widening, so an int written to a long field is widened,
            // while an unsuitable field type throws IllegalArgumentException, which the catch does
            // not handle.
            field.setInt(obj, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object obj, Class<?> ownerType, String fieldName, short fieldValue) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.setShort(obj, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object obj, Class<?> ownerType, String fieldName, byte fieldValue) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.setByte(obj, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object obj, Class<?> ownerType, String fieldName, char fieldValue) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.setChar(obj, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object obj, Class<?> ownerType, String fieldName, boolean fieldValue) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.setBoolean(obj, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object obj, Class<?> ownerType, String fieldName, long fieldValue) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.setLong(obj, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object obj, Class<?> ownerType, String fieldName, float fieldValue) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.setFloat(obj, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object obj, Class<?> ownerType, String fieldName, double fieldValue) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.setDouble(obj, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object obj, Class<?> ownerType, String fieldName, Object fieldValue) {
        try {
            Field field = ownerType.getDeclaredField(fieldName);
            field.setAccessible(true);
            // Field.set unboxes the value for a primitive field, so an Integer can go into an int
            // field; a null obj throws NullPointerException unless the field is static.
            field.set(obj, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
