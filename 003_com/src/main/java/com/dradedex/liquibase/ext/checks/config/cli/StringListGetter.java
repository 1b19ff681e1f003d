/*
 * Trims each comma-separated entry and drops empty ones, so " a, ,b " is stored as "a,b".
 */
package com.dradedex.liquibase.ext.checks.config.cli;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Takes a comma-separated list, kept with its entries trimmed.
 */
public class StringListGetter extends AbstractCommandLineValueGetter<String> {

    @Override
    public String convert(String input) {
        return Arrays.stream(input.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.joining(","));
    }
}
