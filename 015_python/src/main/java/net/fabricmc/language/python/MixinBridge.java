/*
 * Keeps Python objects in a static, name-keyed map shared by all instances and threads, and calls
 * their methods from Java. registerMixin fills the map. invokeMixinMethod looks an object up,
 * fetches the named member, calls it with the Java receiver prepended, and turns the guest result
 * into a plain Java value. Each failure path logs and returns null.
 */
package net.fabricmc.language.python;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.graalvm.polyglot.Value;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MixinBridge {
    private static final Logger mixinLogger = LoggerFactory.getLogger("fabric-language-python-mixins");
    // Registry of Python mixin objects by name
    public static final Map<String, Value> mixinRegistry = new ConcurrentHashMap<>();

    public void registerMixin(String mixinName, Value pythonClassOrInstance) {
        // Registering a name again replaces the earlier object; ConcurrentHashMap throws on a null
        // name or object.
        mixinRegistry.put(mixinName, pythonClassOrInstance);
        mixinLogger.info("[fabric-language-python] Registered Python Mixin: {}", mixinName);
    }

    /**
     * Invokes a method on a registered Python Mixin.
     */
    public static Object invokeMixinMethod(String mixinName, String methodName, Object thisObject, Object... args) {
        Value mixinObj = mixinRegistry.get(mixinName);
        if (mixinObj == null) {
            mixinLogger.warn("[fabric-language-python] Python Mixin class '{}' not found in registry! Did you import it?", mixinName);
            return null;
        }

        Value method = mixinObj.getMember(methodName);
        // A missing member and a member bound to Python None are both treated as absent.
        if (method == null || method.isNull()) {
            mixinLogger.warn("[fabric-language-python] Method '{}' not found in Python Mixin '{}'", methodName, mixinName);
            return null;
        }

        try {
            // Pass 'this' as the first argument to the Python method
            Object[] allArgs = new Object[args.length + 1];
            // For example, args (a, b) become (thisObject, a, b); with no args the array holds
            // only thisObject.
            allArgs[0] = thisObject;
            System.arraycopy(args, 0, allArgs, 1, args.length);

            Value result = method.execute(allArgs);
            if (result.isNull()) return null;
            
            if (result.isHostObject()) return result.asHostObject();
            if (result.isBoolean()) return result.asBoolean();
            // Checks run from narrowest type to widest: 5 returns Integer, 2**40 returns Long, and
            // 1.5 returns Double.
            if (result.isNumber()) {
                if (result.fitsInInt()) return result.asInt();
                if (result.fitsInLong()) return result.asLong();
                if (result.fitsInDouble()) return result.asDouble();
                if (result.fitsInFloat()) return result.asFloat();
            }
            if (result.isString()) return result.asString();
            
            // Any other guest value falls through to the generic mapping.
            return result.as(Object.class);
        } catch (Exception e) {
            // With all three placeholders filled, SLF4J takes the trailing exception as the
            // throwable and logs its stack trace.
            mixinLogger.error("[fabric-language-python] Error executing Python Mixin {}.{}: {}", mixinName, methodName, e.getMessage(), e);
            return null;
        }
    }
}
