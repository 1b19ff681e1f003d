/*
 * Checks and normalises a comma-separated list of enum names against the given enum class. convert
 * returns the matched constants' declared names joined with commas; for MongoChangeType, "
 * create_index, drop_index ," becomes "CREATE_INDEX,DROP_INDEX".
 */
package com.dradedex.liquibase.ext.checks.config.cli;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Takes a comma-separated list of constants of an enum, kept as their names.
 */
public class StringEnumListGetter<E extends Enum<E>> extends AbstractCommandLineValueGetter<String> {

    private final Class<E> enumClass;

    public StringEnumListGetter(Class<E> enumClass) {
        this.enumClass = enumClass;
    }

    /**
     * Throws on a null or blank list, then lets split throw on the first unknown name.
     */
    public void validate(String input) {
        if (input == null || input.trim().isEmpty()) {
            throw new IllegalArgumentException("At least one value is required.");
        }
        split(input, enumClass, true);
    }

    @Override
    public String convert(String input) {
        validate(input);
        // Duplicates and order are kept, and case is always ignored here.
        return split(input, enumClass, true).stream().map(Enum::name).collect(Collectors.joining(","));
    }

    /**
     * The constants a list names; empty entries are skipped and an unknown one throws.
     */
    public static <E extends Enum<E>> List<E> split(String input, Class<E> enumClass, boolean ignoreCase) {
        List<E> values = new ArrayList<>();
        if (input == null) {
            // Null gives an empty list here, while validate treats null as an error.
            return values;
        }
        for (String token : input.split(",")) {
            String name = token.trim();
            // So a trailing or doubled comma does no harm.
            if (name.isEmpty()) {
                continue;
            }
            // The first constant whose name matches wins; with ignoreCase false, only the exact
            // declared spelling matches.
            values.add(Arrays.stream(enumClass.getEnumConstants())
                    .filter(e -> ignoreCase ? e.name().equalsIgnoreCase(name) : e.name().equals(name))
                    .findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Invalid value '" + name + "'. Valid options are: "
                            + Arrays.stream(enumClass.getEnumConstants()).map(Enum::name).collect(Collectors.joining(", ")))));
        }
        return values;
    }
}
