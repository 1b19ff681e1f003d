/*
 * Declares the forecastDml command name and its two argument definitions in a static block, so
 * other code can fill a CommandScope for that command through these constants. The private
 * constructor leaves the class a holder of constants.
 */
package com.dradedex.liquibase.ext.command;

import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;

/**
 * The name and arguments of the internal command that forecasts how many rows DML statements
 * affect, as AbstractMaxAffectedRows calls it. No check in this part runs it, so its step is not
 * held here.
 */
public final class ForecastDMLCommandStep {

    public static final String[] COMMAND_NAME = {"forecastDml"};

    public static final CommandArgumentDefinition<String[]> SQL_STATEMENTS_ARG;
    public static final CommandArgumentDefinition<String> DML_PREFIX_ARG;

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        // Required: a scope for this command without statements fails its validation.
        SQL_STATEMENTS_ARG = builder.argument("sqlStatements", String[].class).required()
                .description("The DML statements to forecast").build();
        // Optional; no description here says what happens when it is left unset.
        DML_PREFIX_ARG = builder.argument("dmlPrefix", String.class)
                .description("Only statements starting with this keyword are forecast").build();
    }

    private ForecastDMLCommandStep() {
    }
}
