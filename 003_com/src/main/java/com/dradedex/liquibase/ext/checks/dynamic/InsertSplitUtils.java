/*
 * Parses an INSERT ... VALUES statement by hand once a regex finds the VALUES keyword. It walks
 * balanced parentheses, so commas inside tuples and inside quoted text do not split them.
 * hasMultipleValuesSets is the yes/no form that BulkDataSkipUtils uses.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits an INSERT with several VALUES tuples into its prefix and its tuples, so that each tuple
 * can be matched on its own.
 */
public final class InsertSplitUtils {

    /**
     * Lazy and line-spanning, it stops at the first VALUES word, and its trailing \s* puts the
     * spaces after VALUES into the prefix.
     */
    private static final Pattern INSERT_VALUES = Pattern.compile("(?is)^\\s*INSERT\\s+INTO\\s+.*?\\bVALUES\\s*");

    private InsertSplitUtils() {
    }

    /**
     * The statement's prefix up to VALUES and each parenthesised tuple, with the tuple's position
     * (offset plus its index in the statement); null when the statement is no INSERT with two or
     * more tuples.
     */
    public static InsertSplitResult splitMultiValueInsert(String statement, int offset) {
        if (statement == null) {
            return null;
        }
        Matcher m = INSERT_VALUES.matcher(statement);
        if (!m.find()) {
            return null;
        }
        List<String> tuples = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        int i = m.end();
        int n = statement.length();
        while (i < n) {
            char c = statement.charAt(i);
            if (c == '(') {
                int close = closingParenthesis(statement, i);
                if (close < 0) {
                    // An unclosed tuple makes the whole split fail.
                    return null;
                }
                tuples.add(statement.substring(i, close + 1));
                // For example, "INSERT INTO t VALUES (1,'a'),(2,'b')" with offset 10 yields tuples
                // at 31 and 39, since they start at indices 21 and 29.
                positions.add(offset + i);
                i = close + 1;
            } else if (c == ',' || Character.isWhitespace(c)) {
                i++;
            } else {
                // Anything after the tuples, such as a semicolon or ON CONFLICT, ends the scan;
                // the tuples already found still count.
                break;
            }
        }
        // A single tuple is an ordinary INSERT, not a multi-row one.
        if (tuples.size() < 2) {
            return null;
        }
        InsertSplitResult result = new InsertSplitResult();
        result.insertPrefix = statement.substring(0, m.end());
        result.valueTuples = tuples;
        result.tuplePositions = positions;
        return result;
    }

    public static boolean hasMultipleValuesSets(String statement) {
        return splitMultiValueInsert(statement, 0) != null;
    }

    /**
     * Returns the index of the parenthesis that closes the one at open, or -1 if there is none.
     * Parentheses inside quotes are ignored.
     */
    private static int closingParenthesis(String s, int open) {
        int depth = 0;
        char quote = 0;
        for (int i = open; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    // A doubled quote character inside a quoted run is an escaped quote, so
                    // 'it''s' stays one string.
                    if (i + 1 < s.length() && s.charAt(i + 1) == quote) {
                        i++;
                    } else {
                        quote = 0;
                    }
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == '(') {
                depth++;
            } else if (c == ')' && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An INSERT split into its prefix and its VALUES tuples.
     */
    public static final class InsertSplitResult {
        public String insertPrefix;
        public List<String> valueTuples;
        public List<Integer> tuplePositions;
    }
}
