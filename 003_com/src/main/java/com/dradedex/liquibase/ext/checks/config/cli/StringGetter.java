/*
 * Returns the answer unchanged; prompt hands it over already trimmed.
 */
package com.dradedex.liquibase.ext.checks.config.cli;

/**
 * Takes the answer as it is.
 */
public class StringGetter extends AbstractCommandLineValueGetter<String> {

    @Override
    public String convert(String input) {
        return input;
    }
}
