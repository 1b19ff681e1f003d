/*
 * A helper step that declares --checks-packages and provides its raw value to later steps as a
 * dependency keyed by this class. Those steps use it to select packages from a checks package
 * file. This step neither splits nor validates the list.
 */
package com.dradedex.liquibase.ext.command.helpers;

import java.util.Collections;
import java.util.List;

import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.core.helpers.AbstractHelperCommandStep;

/**
 * The --checks-packages argument: the packages of a checks package file to use, comma-separated.
 * Provides the value as a String.
 */
public class ChecksPackagesArgument extends AbstractHelperCommandStep {

    public static final String[] COMMAND_NAME = {"checksPackagesArgument"};

    public static final CommandArgumentDefinition<String> CHECKS_PACKAGES_ARG;

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        // No default is set, so the value stays null when the argument is not given; the
        // description says null means every package is used.
        CHECKS_PACKAGES_ARG = builder.argument("checksPackages", String.class)
                .description("Comma-separated names of the packages of a checks package file to use; all when not given")
                .build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public List<Class<?>> providedDependencies() {
        return Collections.singletonList(ChecksPackagesArgument.class);
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) {
        // The dependency is the comma-separated string exactly as given, for example "pkgA,pkgB".
        // Splitting it into package names is left to the steps that read it.
        resultsBuilder.getCommandScope().provideDependency(ChecksPackagesArgument.class,
                resultsBuilder.getCommandScope().getArgumentValue(CHECKS_PACKAGES_ARG));
    }
}
