package com.oracle.graal.python.builtins.objects.cext.common;

/**
 * Supplies common conversion nodes for {@code CExt} and {@code HPyExt}.
 * The contents are adapted to the respective C API.
 */
public abstract class ConversionNodeSupplier {

    public abstract CExtToNativeNode createToNativeNode();

    /**
     * Each create method returns a new node to adopt into an AST. Each getUncached method returns
     * the uncached counterpart for callers without one.
     */
    public abstract CExtToNativeNode getUncachedToNativeNode();

    public abstract CExtAsPythonObjectNode createAsPythonObjectNode();

    public abstract CExtAsPythonObjectNode getUncachedAsPythonObjectNode();

    public abstract CExtToJavaNode createToJavaNode();

    public abstract CExtToJavaNode getUncachedToJavaNode();
}
