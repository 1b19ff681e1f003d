package com.dradedex.liquibase.ext.util;

import java.util.ArrayList;
import java.util.List;

import liquibase.Scope;
import liquibase.util.StringUtil;

/**
 * Splits a string of one or more SQL statements into individual statements.
 *
 * <p>The split is done by a streaming splitter. If the streaming split ever fails,
 * OSS Liquibase's {@code StringUtil.processMultiLineSQL} is invoked as a fallback.
 */
public final class StatementSplitter {

    private StatementSplitter() {}

    /**
     * Splits {@code allLines} into statement strings.
     *
     * @param allLines        the text to split
     * @param stripComments   whether comments should be stripped first
     * @param endDelimiterStr the default end delimiter, or {@code null} to use
     *                        the standard delimiters
     * @return the statements
     */
    public static String[] split(String allLines, boolean stripComments, String endDelimiterStr) {
        // Null or empty input returns an empty array, never null, and neither splitter runs.
        if ((allLines == null) || allLines.isEmpty()) {
            return new String[0];
        }
        // Comments are stripped once, up front, so the fallback splits exactly the same text the
        // streaming attempt saw.
        String toSplit = stripComments ? StringUtil.stripComments(allLines) : allLines;
        try {
            return streamingSplit(toSplit, endDelimiterStr);
        } catch (RuntimeException e) {
            Scope.getCurrentScope().getLog(StatementSplitter.class).warning(
                    "Streaming statement splitter failed; falling back to OSS processMultiLineSQL."
                            + " Reason: " + e.getMessage(),
                    e);
            // Comment stripping is passed as false because toSplit is already stripped. Only
            // RuntimeException triggers this path; errors propagate.
            return StringUtil.processMultiLineSQL(toSplit, false, true, endDelimiterStr);
        }
    }

    private static String[] streamingSplit(String sql, String endDelimiterStr) {
        StreamingSqlStatementSplitter s = new StreamingSqlStatementSplitter(sql, endDelimiterStr);
        // Results are collected before returning, so a failure midway discards partial output
        // rather than mixing it with the fallback's.
        List<String> result = new ArrayList<>();
        while (s.hasNext()) {
            result.add(s.next());
        }
        return result.toArray(new String[0]);
    }

}
