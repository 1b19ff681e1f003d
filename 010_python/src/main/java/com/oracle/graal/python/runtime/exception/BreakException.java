/*
 * Keeps one shared INSTANCE, built through the private constructor, so code outside this class
 * cannot create further instances.
 */
package com.oracle.graal.python.runtime.exception;

public final class BreakException extends PythonControlFlowException {
    private static final long serialVersionUID = -91013036379258890L;
    public static final BreakException INSTANCE = new BreakException();

    private BreakException() {
        super();
    }
}
