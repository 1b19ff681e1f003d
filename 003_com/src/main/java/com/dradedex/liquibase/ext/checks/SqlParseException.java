/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.dradedex.liquibase.ext.checks;

/**
 * SQL that the parser could not read.
 */
public class SqlParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public SqlParseException(String message) {
        super(message);
    }
}
