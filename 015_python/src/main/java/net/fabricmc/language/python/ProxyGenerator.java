/*
 * Builds Java objects whose methods are answered by a Python object. newProxy generates a
 * ByteBuddy subclass of the given type, routes every method to a PythonInterceptor wrapping the
 * Python value, loads the class with this class's loader and instantiates it. The interceptor
 * invokes the Python member with the Java method's name, converts the result to the Java return
 * type, and falls back to the superclass implementation or a zero-like default when the member is
 * missing or fails. A fresh class is generated on each newProxy call.
 */
package net.fabricmc.language.python;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;
import net.bytebuddy.implementation.bind.annotation.SuperCall;
import net.bytebuddy.matcher.ElementMatchers;

import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Value;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyGenerator {
    private static final Logger logger = LoggerFactory.getLogger("fabric-language-python");

    public Object newProxy(Class<?> javaType, Value pythonObj, Object... args) {
        try {
            // ElementMatchers.any() also matches methods inherited from Object, which is why the
            // interceptor filters those by name.
            Class<?> generatedClass = new ByteBuddy()
                    .subclass(javaType)
                    .method(ElementMatchers.any())
                    .intercept(MethodDelegation.to(new PythonInterceptor(pythonObj)))
                    .make()
                    .load(ProxyGenerator.class.getClassLoader())
                    .getLoaded();

            // Requires a no-argument constructor on the generated subclass; any failure here is
            // wrapped by the outer catch with the type name.
            if (args == null || args.length == 0) {
                return generatedClass.getDeclaredConstructor().newInstance();
            } else {
                // Find matching constructor
                for (Constructor<?> c : generatedClass.getDeclaredConstructors()) {
                    // Constructors are matched by parameter count only, trying each of that arity
                    // in reflection order until one accepts the arguments.
                    if (c.getParameterCount() == args.length) {
                        try {
                            return c.newInstance(args);
                        } catch (Exception ignored) {
                        }
                    }
                }
                // This exception is itself caught below and wrapped a second time.
                throw new RuntimeException("No matching constructor found for arguments.");
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate dynamic class for " + javaType.getName(), e);
        }
    }

    /**
     * MethodDelegation binds each call to intercept through the annotated parameters: the invoked
     * Method, its arguments, and a callable for the super implementation that is null when none
     * can be called, such as for abstract methods.
     */
    public static class PythonInterceptor {
        private final Value target;

        public PythonInterceptor(Value target) {
            this.target = target;
        }

        @RuntimeType
        public Object intercept(
                @Origin Method method,
                @AllArguments Object[] args,
                @SuperCall(nullIfImpossible = true) Callable<?> superMethod) throws Exception {
            
            // Lookup uses the Java name alone, so all overloads of a name reach the same Python
            // member.
            String methodName = method.getName();

            // Don't intercept standard object methods
            if (methodName.equals("finalize") || methodName.equals("clone") || 
                methodName.equals("equals") || methodName.equals("hashCode") || 
                methodName.equals("toString")) {
                // These Object methods never reach Python, keeping identity, hashing and printing
                // on the Java side.
                if (superMethod != null) return superMethod.call();
                return defaultValue(method.getReturnType());
            }

            try {
                Value result;
                if (args == null || args.length == 0) {
                    result = target.invokeMember(methodName);
                } else {
                    result = target.invokeMember(methodName, args);
                }

                // Convert the result to the return type of the intercepted method.
                return toJavaValue(result, method.getReturnType());

            } catch (UnsupportedOperationException e) {
                // Method not found in Python
                if (superMethod != null) {
                    return superMethod.call();
                }
                return defaultValue(method.getReturnType());
            } catch (PolyglotException e) {
                // Errors raised inside the Python code are logged and then handled like a missing
                // member.
                logger.error("PolyglotException in Python interceptor for method '{}':", methodName, e);
                if (superMethod != null) {
                    return superMethod.call();
                }
                return defaultValue(method.getReturnType());
            } catch (Exception e) {
                logger.error("Exception in Python interceptor for method '{}':", methodName, e);
                if (superMethod != null) {
                    return superMethod.call();
                }
                return defaultValue(method.getReturnType());
            }
        }
        
        /**
         * Void methods discard the result; a null or Python None result becomes the primitive
         * default, e.g. 0 for an int method, or null for reference types. Float is read as double
         * then narrowed, and types without a branch here go through Value.as.
         */
        private Object toJavaValue(Value value, Class<?> returnType) {
            if (returnType == void.class || returnType == Void.class) {
                return null;
            }
            if (value == null || value.isNull()) {
                return returnType.isPrimitive() ? defaultValue(returnType) : null;
            }
            // Basic conversions for primitives and strings
            if (returnType == boolean.class) return value.asBoolean();
            if (returnType == int.class) return value.asInt();
            if (returnType == long.class) return value.asLong();
            if (returnType == double.class) return value.asDouble();
            if (returnType == float.class) return (float) value.asDouble();
            if (returnType == String.class) return value.asString();
            
            // Everything else is mapped by GraalVM to the requested type
            return value.as(returnType);
        }

        /**
         * Wrapper types also get zero or false, so an Integer method that falls back returns 0
         * rather than null; every other type gets null.
         */
        private Object defaultValue(Class<?> returnType) {
            if (returnType == void.class || returnType == Void.class) return null;
            if (returnType == boolean.class || returnType == Boolean.class) return false;
            if (returnType == int.class || returnType == Integer.class) return 0;
            if (returnType == short.class || returnType == Short.class) return (short) 0;
            if (returnType == byte.class || returnType == Byte.class) return (byte) 0;
            if (returnType == long.class || returnType == Long.class) return 0L;
            if (returnType == double.class || returnType == Double.class) return 0.0;
            if (returnType == float.class || returnType == Float.class) return 0.0F;
            return null;
        }
    }
}
