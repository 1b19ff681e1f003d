// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = () -> String.class;

    /**
     * Bukkit's interface also has getPrimitiveType, toPrimitive and fromPrimitive.
     */
    Class<C> getComplexType();
}
