/*
 * Four comparison modes, each with a readable displayName; matches holds all the logic, and a null
 * search or name always yields false.
 */
package com.dradedex.liquibase.ext.checks.config;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * How an object name is compared with a search string.
 */
public enum OperatorEnum {
    STARTS_WITH("starts with"),
    ENDS_WITH("ends with"),
    CONTAINS("contains"),
    REGEXP("regular expression");

    public final String displayName;

    OperatorEnum(String displayName) {
        this.displayName = displayName;
    }

    /**
     * A regular expression must match the whole name and decides case itself; the other operators
     * ignore case unless caseSensitive is true.
     */
    public boolean matches(String search, String name, Boolean caseSensitive) {
        if (search == null || name == null) {
            return false;
        }
        if (this == REGEXP) {
            // The pattern is compiled anew on every call, and an invalid pattern throws
            // PatternSyntaxException. A hit on only part of the name does not count.
            return Pattern.compile(search).matcher(name).matches();
        }
        // Locale.ROOT keeps lowercasing independent of the default locale. A null caseSensitive
        // counts as false, so CONTAINS with "ID" finds "user_id".
        String s = Boolean.TRUE.equals(caseSensitive) ? search : search.toLowerCase(Locale.ROOT);
        String n = Boolean.TRUE.equals(caseSensitive) ? name : name.toLowerCase(Locale.ROOT);
        return switch (this) {
            case STARTS_WITH -> n.startsWith(s);
            case ENDS_WITH -> n.endsWith(s);
            default -> n.contains(s);
        };
    }
}
