/*
 * Pairs each severity with the exit value a run ends with and a flag saying whether users may
 * choose it. fromExitValue looks a severity up by its number. fromYamlFile accepts the forms a
 * settings file may hold, which are a number, a numeric string or a name, and falls back to INFO
 * when the value is missing.
 */
package com.dradedex.liquibase.ext.rules.api;

import java.util.Arrays;

/**
 * The severity of a triggered check and the exit value that a checks run ends with. TIMEOUT is
 * given by the run itself and cannot be chosen by a user.
 */
public enum SeverityEnum {
    INFO(0, true),
    MINOR(1, true),
    MAJOR(2, true),
    CRITICAL(3, true),
    BLOCKER(4, true),
    TIMEOUT(5, false);

    /**
     * The exit values run from 0 to 5 in declaration order and are unique, so a lookup by value
     * finds at most one constant.
     */
    private final int exitValue;
    private final boolean userSelectable;

    SeverityEnum(int exitValue, boolean userSelectable) {
        this.exitValue = exitValue;
        this.userSelectable = userSelectable;
    }

    public int getExitValue() {
        return exitValue;
    }

    public boolean isUserSelectable() {
        return userSelectable;
    }

    /**
     * A linear search over values(): 3 gives CRITICAL, 5 gives TIMEOUT even though it is not
     * user-selectable, and 7 throws IllegalArgumentException.
     */
    public static SeverityEnum fromExitValue(int exitValue) {
        return Arrays.stream(values())
                .filter(s -> s.exitValue == exitValue)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Invalid severity value: " + exitValue));
    }

    public static SeverityEnum fromExitValue(Integer exitValue) {
        // Unboxing makes a null Integer throw NullPointerException before any lookup happens.
        return fromExitValue(exitValue.intValue());
    }

    /**
     * A settings file holds a severity as its exit value or its name; a missing one is INFO.
     */
    public static SeverityEnum fromYamlFile(Object value) {
        // For example, 2 gives MAJOR, " 4 " gives BLOCKER, and "major" gives MAJOR. An unknown
        // name throws from valueOf, and so does "-1", because the minus sign fails the digit
        // match.
        if (value == null) {
            return INFO;
        }
        if (value instanceof Number number) {
            return fromExitValue(number.intValue());
        }
        String text = value.toString().trim();
        if (text.matches("\\d+")) {
            return fromExitValue(Integer.parseInt(text));
        }
        return valueOf(text.toUpperCase());
    }
}
