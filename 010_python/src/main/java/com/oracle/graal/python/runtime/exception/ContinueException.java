/*
 * Holds one shared INSTANCE, though the implicit public constructor still lets other code create
 * more.
 */
package com.oracle.graal.python.runtime.exception;

public final class ContinueException extends PythonControlFlowException {
    private static final long serialVersionUID = 5329687983726237188L;
    public static final ContinueException INSTANCE = new ContinueException();
}
