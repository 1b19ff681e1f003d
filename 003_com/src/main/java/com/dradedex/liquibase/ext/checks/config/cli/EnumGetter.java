/*
 * Resolves an answer to a constant of the given enum class by its trimmed name, ignoring case.
 */
package com.dradedex.liquibase.ext.checks.config.cli;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Takes one constant of an enum, by name in any case.
 */
public class EnumGetter<E extends Enum<E>> extends AbstractCommandLineValueGetter<E> {

    private final Class<E> enumClass;

    public EnumGetter(Class<E> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public E convert(String input) {
        // An unknown name throws with every constant listed; for example, "foo" for OperatorEnum
        // lists STARTS_WITH, ENDS_WITH, CONTAINS and REGEXP.
        return Arrays.stream(enumClass.getEnumConstants())
                .filter(e -> e.name().equalsIgnoreCase(input.trim()))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Invalid value: '" + input + "'. Valid options are: "
                        + Arrays.stream(enumClass.getEnumConstants()).map(Enum::name).collect(Collectors.joining(", "))));
    }
}
