/*
 * A checked exception that carries only a message saying why a snapshot's settings were refused,
 * so callers must catch it or declare it.
 */
package com.dradedex.liquibase.ext.exception;

/**
 * A snapshot's settings were refused before it was taken; its message says why.
 */
public class SnapshotValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public SnapshotValidationException(String message) {
        super(message);
    }
}
