/*
 * Unlike the singleton control-flow exceptions, each instance carries its own value, fixed at
 * construction and read back through getValue.
 */
package com.oracle.graal.python.runtime.exception;

public final class YieldException extends PythonControlFlowException {
    private final Object returnValue;
    private static final long serialVersionUID = -2566596691449393014L;

    public YieldException(Object returnValue) {
        this.returnValue = returnValue;
    }
    public Object getValue() {
        return returnValue;
    }
}
