/*
 * Parses a trimmed decimal int and rejects zero and negatives.
 */
package com.dradedex.liquibase.ext.checks.config.cli;

/**
 * Takes a whole number above zero.
 */
public class PositiveNonZeroIntGetter extends AbstractCommandLineValueGetter<Integer> {

    @Override
    public Integer convert(String input) {
        int value;
        try {
            value = Integer.parseInt(input.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid value: '" + input + "': enter a whole number");
        }
        // So "0" and "-3" are refused with their own message.
        if (value <= 0) {
            throw new IllegalArgumentException("Invalid value: '" + input + "': enter a number above zero");
        }
        return value;
    }
}
