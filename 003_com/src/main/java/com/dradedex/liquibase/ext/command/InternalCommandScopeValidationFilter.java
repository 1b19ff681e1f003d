/*
 * Runs the given CommandScope through its own execute() and returns its results; any
 * CommandExecutionException reaches the caller unchanged.
 */
package com.dradedex.liquibase.ext.command;

import liquibase.command.CommandResults;
import liquibase.command.CommandScope;
import liquibase.exception.CommandExecutionException;

/**
 * Runs a command from inside another one.
 */
public final class InternalCommandScopeValidationFilter {

    private InternalCommandScopeValidationFilter() {
    }

    public static CommandResults executeAsNested(CommandScope commandScope) throws CommandExecutionException {
        return commandScope.execute();
    }
}
