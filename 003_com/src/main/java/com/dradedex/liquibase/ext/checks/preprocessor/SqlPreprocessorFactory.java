/*
 * Replaces batch-separator lines with semicolons before SQL is parsed; a null input comes back as
 * null.
 */
package com.dradedex.liquibase.ext.checks.preprocessor;

import java.util.regex.Pattern;

import liquibase.database.Database;

/**
 * Prepares SQL for the parser: lines that only hold a batch separator (GO), which no SQL grammar
 * knows, become statement ends.
 */
public final class SqlPreprocessorFactory {

    /**
     * Case-insensitive and multi-line, so ^ and $ bind to each line. A line "  go  " becomes ";",
     * while "GO;" or "GOTO x" stay as they are.
     */
    private static final Pattern GO_LINE = Pattern.compile("(?im)^\\s*GO\\s*$");

    private SqlPreprocessorFactory() {
    }

    public static String preprocess(String sql, Database database) {
        if (sql == null) {
            return null;
        }
        return GO_LINE.matcher(sql).replaceAll(";");
    }
}
