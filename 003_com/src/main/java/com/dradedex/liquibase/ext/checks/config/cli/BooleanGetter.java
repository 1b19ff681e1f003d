/*
 * Parses a yes/no answer, ignoring surrounding blanks and letter case, so " TRUE " gives true.
 * Anything else throws, which makes prompt ask again.
 */
package com.dradedex.liquibase.ext.checks.config.cli;

/**
 * Takes true or false, in any case.
 */
public class BooleanGetter extends AbstractCommandLineValueGetter<Boolean> {

    @Override
    public Boolean convert(String input) {
        if ("true".equalsIgnoreCase(input.trim())) {
            return true;
        }
        if ("false".equalsIgnoreCase(input.trim())) {
            return false;
        }
        throw new IllegalArgumentException("Invalid value: '" + input + "': enter true or false");
    }
}
