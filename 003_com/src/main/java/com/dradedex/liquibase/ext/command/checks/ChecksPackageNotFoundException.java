/*
 * Command failure type carrying only a message, so callers can catch a missing package apart from
 * other command execution errors.
 */
package com.dradedex.liquibase.ext.command.checks;

import liquibase.exception.CommandExecutionException;

/**
 * A selected package is not in the checks package file.
 */
public class ChecksPackageNotFoundException extends CommandExecutionException {

    private static final long serialVersionUID = 1L;

    public ChecksPackageNotFoundException(String message) {
        super(message);
    }
}
