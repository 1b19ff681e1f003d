/*
 * Offers one shared INSTANCE, and its private constructor blocks creating any other instance
 * elsewhere.
 */
package com.oracle.graal.python.runtime.exception;

public final class ReturnException extends PythonControlFlowException {
    private static final long serialVersionUID = 4051910104624735388L;
    public static final ReturnException INSTANCE = new ReturnException();

    private ReturnException() {
        super();
    }
}
