/*
 * Holds a single reusable INSTANCE, and the private constructor stops code outside this class from
 * creating further instances.
 */
package com.oracle.graal.python.runtime.exception;

public final class ExceptionHandledException extends PythonControlFlowException {
    private static final long serialVersionUID = -3839915190539847482L;
    public static final ExceptionHandledException INSTANCE = new ExceptionHandledException();

    private ExceptionHandledException() {
        super();
    }
}
