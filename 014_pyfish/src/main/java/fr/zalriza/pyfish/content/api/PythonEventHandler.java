/*
 * Holds Python callables keyed by event name and invokes them from Java under the script namespace
 * that was current when the handler was built. The constructor keeps only executable entries. call
 * skips events that have no handler and any invocation whose arguments report a client-side flag,
 * then runs the function inside a pushed script-context scope. Client-side detection uses
 * reflection on each argument and falls back to a nested level reached through getLevel or level.
 */
package fr.zalriza.pyfish.content.api;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.content.PyFishScriptContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Value;

public final class PythonEventHandler {
    /**
     * Only executable values are stored, so a true answer from hasHandler means call has a
     * function to run.
     */
    private final Map<String, Value> handlers = new HashMap<>();
    private final String namespace;

    public PythonEventHandler(Map<String, Object> events) {
        // The namespace is captured here so that later calls run under the namespace current at
        // construction, whatever is current when they are made.
        this.namespace = PyFishScriptContext.currentNamespace();
        if (events == null) {
            return;
        }
        events.forEach((name, candidate) -> {
            if (candidate instanceof Value value && value.canExecute()) {
                handlers.put(name, value);
            } else {
                try {
                    // Candidates that are not already Values are converted through the current
                    // polyglot context. A conversion error, including having no current context,
                    // is logged and drops only that entry.
                    Value value = Context.getCurrent().asValue(candidate);
                    if (value.canExecute()) {
                        handlers.put(name, value);
                    }
                } catch (Exception exception) {
                    PyFish.LOGGER.warn("[PyFish/Content] Failed to capture Python handler '{}' : {}", name, exception.getMessage());
                }
            }
        });
    }

    public boolean hasHandler(String event) {
        return handlers.containsKey(event);
    }

    /**
     * An exception thrown by the Python code is logged with the event name and does not propagate
     * to the Java caller.
     */
    public void call(String event, Object... args) {
        Value handler = handlers.get(event);
        if (handler == null) {
            return;
        }
        if (isClientSideInvocation(args)) {
            return;
        }
        // Try-with-resources pops the namespace scope even when execute throws.
        try (PyFishScriptContext.Scope ignored = PyFishScriptContext.push(this.namespace)) {
            handler.execute(args);
        } catch (Exception exception) {
            PyFish.LOGGER.error("[PyFish/Content] Error in Python content handler '{}': {}", event, exception.getMessage());
        }
    }

    // The first argument that reports a client-side flag decides whether the call is skipped.
    private boolean isClientSideInvocation(Object[] args) {
        if (args == null) {
            return false;
        }
        for (Object arg : args) {
            Boolean clientSide = extractClientSideFlag(arg);
            if (clientSide != null) {
                return clientSide;
            }
        }
        return false;
    }

    /**
     * The lookup order is the isClientSide field, then an isClientSide() method, then the same two
     * checks on whatever getLevel() or level() returns. A null result means no flag was found. For
     * example, an argument with neither member whose level() returns an object with a boolean
     * isClientSide field yields that field's value.
     */
    private Boolean extractClientSideFlag(Object candidate) {
        if (candidate == null) {
            return null;
        }
        Boolean directField = readBooleanField(candidate, "isClientSide");
        if (directField != null) {
            return directField;
        }
        Boolean directFlag = invokeBoolean(candidate, "isClientSide");
        if (directFlag != null) {
            return directFlag;
        }
        for (String accessor : new String[]{"getLevel", "level"}) {
            Object nested = invokeNoArg(candidate, accessor);
            if (nested == null) {
                continue;
            }
            Boolean nestedField = readBooleanField(nested, "isClientSide");
            if (nestedField != null) {
                return nestedField;
            }
            Boolean nestedFlag = invokeBoolean(nested, "isClientSide");
            if (nestedFlag != null) {
                return nestedFlag;
            }
        }
        return null;
    }

    private Boolean invokeBoolean(Object target, String methodName) {
        Object result = invokeNoArg(target, methodName);
        return result instanceof Boolean bool ? bool : null;
    }

    private Boolean readBooleanField(Object target, String fieldName) {
        try {
            // getField finds public fields, including inherited ones. getDeclaredField below also
            // reaches non-public fields, but only those declared on the object's own class.
            return target.getClass().getField(fieldName).getBoolean(target);
        } catch (ReflectiveOperationException ignored) {
        }
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.getBoolean(target);
        } catch (ReflectiveOperationException ignored) {
        }
        return null;
    }

    private Object invokeNoArg(Object target, String methodName) {
        try {
            // Only public no-argument methods are found. Any failure in the lookup or the
            // invocation, including an exception thrown by the method, yields null.
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
