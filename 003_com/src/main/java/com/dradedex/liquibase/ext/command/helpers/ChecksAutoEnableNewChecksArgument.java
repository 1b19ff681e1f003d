/*
 * A helper step that declares --auto-enable-new-checks and provides the user's choice to later
 * steps of the command as a Boolean dependency keyed by this class. Steps that add checks to the
 * settings file read this dependency to decide whether those checks start enabled.
 */
package com.dradedex.liquibase.ext.command.helpers;

import java.util.Collections;
import java.util.List;

import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.core.helpers.AbstractHelperCommandStep;

/**
 * The --auto-enable-new-checks argument of the checks commands: checks added to the settings file
 * start enabled. Provides the choice as a Boolean.
 */
public class ChecksAutoEnableNewChecksArgument extends AbstractHelperCommandStep {

    public static final String[] COMMAND_NAME = {"checksAutoEnableNewChecksArgument"};

    public static final CommandArgumentDefinition<Boolean> AUTO_ENABLE_NEW_CHECKS_ARG;

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        // The default is false, so omitting the argument means newly added checks start disabled.
        AUTO_ENABLE_NEW_CHECKS_ARG = builder.argument("autoEnableNewChecks", Boolean.class)
                .defaultValue(false)
                .description("Whether checks added to the checks settings file start enabled")
                .build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public List<Class<?>> providedDependencies() {
        return Collections.singletonList(ChecksAutoEnableNewChecksArgument.class);
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) {
        // Boolean.TRUE.equals turns a null argument value into false, so the provided dependency
        // is never null and readers can unbox it directly.
        resultsBuilder.getCommandScope().provideDependency(ChecksAutoEnableNewChecksArgument.class,
                Boolean.TRUE.equals(resultsBuilder.getCommandScope().getArgumentValue(AUTO_ENABLE_NEW_CHECKS_ARG)));
    }
}
