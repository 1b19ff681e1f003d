package com.oracle.truffle.compiler.hotspot.libgraal;

/**
 * Identifies a method reached from libgraal.
 */
public interface FromLibGraalId {
    /**
     * Gets the name of {@code this}.
     */
    String getName();

    /**
     * Gets the JNI encoding of the signature of {@code this}.
     */
    String getSignature();

    /**
     * Gets the name of the Java method corresponding to {@code this}.
     */
    String getMethodName();

    /**
     * Gets the parameter types of the method corresponding to {@code this}.
     */
    Class<?>[] getParameterTypes();

    /**
     * Gets the return type of the method corresponding to {@code this}.
     */
    Class<?> getReturnType();

    /**
     * Builds a JNI method descriptor. For example, (int, String[]) returning void gives
     * "(I[Ljava/lang/String;)V".
     */
    static String encodeMethodSignature(Class<?> ret, Class<?>... args) {
        StringBuilder sb = new StringBuilder("(");
        for (Class<?> arg : args) {
            Utilities.encodeType(arg, sb);
        }
        sb.append(")");
        Utilities.encodeType(ret, sb);
        return sb.toString();
    }
}
