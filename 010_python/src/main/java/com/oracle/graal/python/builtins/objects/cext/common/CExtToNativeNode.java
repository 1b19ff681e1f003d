package com.oracle.graal.python.builtins.objects.cext.common;

import com.oracle.graal.python.nodes.PNodeWithContext;

/**
 * This node converts an arbitrary Python object to a C object.
 */
public abstract class CExtToNativeNode extends PNodeWithContext {

    /**
     * Convenience overload that converts with CExtContext.LAZY_CONTEXT in place of an explicit C
     * API context.
     */
    public final Object execute(Object object) {
        return execute(CExtContext.LAZY_CONTEXT, object);
    }

    public abstract Object execute(CExtContext cApiContext, Object object);
}
