/*
 * A helper step that declares --auto-update as a string restricted to 'on' or 'off'. A value
 * handler normalises and validates the input when it is parsed. When the step runs, it turns the
 * string into a Boolean and provides it to later steps as a dependency keyed by this class, so
 * those steps never see the raw text.
 */
package com.dradedex.liquibase.ext.command.helpers;

import java.util.Collections;
import java.util.List;

import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.core.helpers.AbstractHelperCommandStep;

/**
 * The --auto-update argument of the checks commands: with 'on', checks that the settings file does
 * not hold yet are added to it. Provides the choice as a Boolean.
 */
public class ChecksAutoUpdateArgument extends AbstractHelperCommandStep {

    public static final String[] COMMAND_NAME = {"checksAutoUpdateArgument"};

    public static final CommandArgumentDefinition<String> AUTO_UPDATE_ARG;

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        AUTO_UPDATE_ARG = builder.argument("autoUpdate", String.class)
                .defaultValue("off")
                .setValueHandler(input -> {
                    if (input == null) {
                        return null;
                    }
                    String value = input.toString().trim().toLowerCase();
                    if (!value.equals("on") && !value.equals("off")) {
                        throw new IllegalArgumentException("--auto-update must be 'on' or 'off', not '" + input + "'");
                    }
                    return value;
                })
                .description("Whether checks that the checks settings file does not hold yet are added to it: 'on' or 'off'")
                .build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public List<Class<?>> providedDependencies() {
        return Collections.singletonList(ChecksAutoUpdateArgument.class);
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) {
        // The dependency is true only for "on"; "off" and null both give false. The plain
        // lowercase comparison works because the value handler already lower-cased the input.
        resultsBuilder.getCommandScope().provideDependency(ChecksAutoUpdateArgument.class,
                "on".equals(resultsBuilder.getCommandScope().getArgumentValue(AUTO_UPDATE_ARG)));
    }
}
