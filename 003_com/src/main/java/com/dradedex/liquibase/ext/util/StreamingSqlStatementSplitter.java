package com.dradedex.liquibase.ext.util;

import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits SQL into statements one at a time, at semicolons (or the given end delimiter) outside
 * quotes and comments, and at lines that only hold GO. Each statement is the text between two
 * delimiters, trimmed; empty ones are skipped.
 */
public class StreamingSqlStatementSplitter {

    private static final Pattern GO_LINE = Pattern.compile("(?i)\\s*GO\\s*");

    private final String sql;
    private final String endDelimiter;
    private int position;
    private String nextStatement;

    public StreamingSqlStatementSplitter(String sql, String endDelimiter) {
        this.sql = sql == null ? "" : sql;
        this.endDelimiter = endDelimiter == null || endDelimiter.isEmpty() || ";".equals(endDelimiter)
                || GO_LINE.matcher(endDelimiter).matches() ? null : endDelimiter;
        advance();
    }

    public boolean hasNext() {
        return nextStatement != null;
    }

    public String next() {
        if (nextStatement == null) {
            throw new NoSuchElementException();
        }
        String current = nextStatement;
        advance();
        return current;
    }

    private void advance() {
        nextStatement = null;
        while (nextStatement == null && position < sql.length()) {
            int start = position;
            int[] end = findEnd(start);
            String statement = sql.substring(start, end[0]).trim();
            position = end[1];
            if (!statement.isEmpty()) {
                nextStatement = statement;
            }
        }
    }

    /**
     * The end of the statement starting at start, and where the next one starts.
     */
    private int[] findEnd(int start) {
        int i = start;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"' || c == '`') {
                i = skipQuoted(i, c);
                continue;
            }
            if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                int eol = sql.indexOf('\n', i);
                i = eol < 0 ? n : eol;
                continue;
            }
            if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int close = sql.indexOf("*/", i + 2);
                i = close < 0 ? n : close + 2;
                continue;
            }
            if (endDelimiter == null && c == ';') {
                return new int[]{i, i + 1};
            }
            if (endDelimiter != null && sql.startsWith(endDelimiter, i)) {
                return new int[]{i, i + endDelimiter.length()};
            }
            if ((i == 0 || sql.charAt(i - 1) == '\n') && (c == 'G' || c == 'g' || Character.isWhitespace(c))) {
                int eol = sql.indexOf('\n', i);
                int lineEnd = eol < 0 ? n : eol;
                Matcher go = GO_LINE.matcher(sql.substring(i, lineEnd));
                if (go.matches() && sql.substring(i, lineEnd).trim().length() == 2) {
                    return new int[]{i, lineEnd};
                }
            }
            i++;
        }
        return new int[]{n, n};
    }

    private int skipQuoted(int open, char quote) {
        int i = open + 1;
        while (i < sql.length()) {
            if (sql.charAt(i) == quote) {
                if (i + 1 < sql.length() && sql.charAt(i + 1) == quote) {
                    i += 2;
                    continue;
                }
                return i + 1;
            }
            i++;
        }
        return sql.length();
    }
}
