package com.dradedex.liquibase.ext.command;

import java.util.Collections;

import liquibase.Scope;
import liquibase.command.CommandResults;
import liquibase.command.CommandScope;
import liquibase.exception.CommandExecutionException;

/**
 * Runs a command from inside another one. The nested run is marked in the scope, so that what it
 * does is known to belong to the command that started it.
 */
public final class InternalCommandScopeValidationFilter {

    public static final String NESTED_COMMAND_KEY = "checksNestedCommand";

    private InternalCommandScopeValidationFilter() {
    }

    public static CommandResults executeAsNested(CommandScope commandScope) throws CommandExecutionException {
        try {
            return Scope.child(Collections.singletonMap(NESTED_COMMAND_KEY, true), commandScope::execute);
        } catch (CommandExecutionException e) {
            throw e;
        } catch (Exception e) {
            throw new CommandExecutionException(e);
        }
    }
}
