/*
 * Accepts any text that java.util.regex compiles and returns it unchanged.
 */
package com.dradedex.liquibase.ext.checks.config.cli;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Takes a regular expression that compiles.
 */
public class RegexGetter extends AbstractCommandLineValueGetter<String> {

    @Override
    public String convert(String input) {
        validate(input);
        return input;
    }

    /**
     * This never returns false: a bad pattern throws IllegalArgumentException carrying the syntax
     * error's description. A null value is compiled as the text null.
     */
    public Boolean validate(Object value) {
        try {
            Pattern.compile(String.valueOf(value));
            return true;
        } catch (PatternSyntaxException e) {
            throw new IllegalArgumentException("Invalid value: '" + value + "' is not a valid regular expression: " + e.getDescription());
        }
    }
}
