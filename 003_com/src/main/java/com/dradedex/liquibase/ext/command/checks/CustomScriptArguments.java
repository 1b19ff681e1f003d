/*
 * A helper command step that declares the scriptsDirectory argument. When it runs, it hands the
 * argument's value to later steps of the same command scope as a dependency keyed by this class.
 * Steps that read custom check scripts get the directory from the scope under that key, instead of
 * reading the argument themselves.
 */
package com.dradedex.liquibase.ext.command.checks;

import java.util.Collections;
import java.util.List;

import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.core.helpers.AbstractHelperCommandStep;

/**
 * The argument of the commands that read custom check scripts: the directory that relative script
 * paths are resolved against when the search path does not hold them.
 */
public class CustomScriptArguments extends AbstractHelperCommandStep {

    public static final String[] COMMAND_NAME = {"customScriptArguments"};

    public static final CommandArgumentDefinition<String> SCRIPTS_DIRECTORY_ARG;

    static {
        // The builder is used only to define the argument under this helper's own command name;
        // the step does nothing else with it.
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        SCRIPTS_DIRECTORY_ARG = builder.argument("scriptsDirectory", String.class)
                .description("Directory that relative custom check script paths are resolved against")
                .build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public List<Class<?>> providedDependencies() {
        return Collections.singletonList(CustomScriptArguments.class);
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) {
        // The value is passed on unchanged. Because no default is set, the dependency is null when
        // the argument is not given.
        resultsBuilder.getCommandScope().provideDependency(CustomScriptArguments.class,
                resultsBuilder.getCommandScope().getArgumentValue(SCRIPTS_DIRECTORY_ARG));
    }
}
