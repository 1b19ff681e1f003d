/*
 * Helpers for leaving bulk data out of pattern checks. Callers learn whether skipping is switched
 * on in the current Liquibase scope and find bulk statements with isBulkDataStatement or
 * containsBulkData. maskBulkStatements blanks those statements, so matches found in the remaining
 * text keep their offsets.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.ChecksScopeKeys;
import com.dradedex.liquibase.ext.util.StatementSplitter;

import java.util.regex.Pattern;

import liquibase.Scope;
import liquibase.changelog.ChangeSet;

/**
 * Bulk data (an INSERT of several VALUES tuples, or a COPY ... FROM STDIN load) is skipped by the
 * pattern checks when the checks run asks for it, since such data is no code to review.
 */
public final class BulkDataSkipUtils {

    /**
     * Case-insensitive and spanning lines. The whole statement must match, so FROM STDIN may
     * appear anywhere after COPY.
     */
    private static final Pattern COPY_FROM_STDIN = Pattern.compile("(?is)^\\s*COPY\\s+.*\\bFROM\\s+STDIN\\b.*");

    private BulkDataSkipUtils() {
    }

    public static boolean isSkipBulkDataEnabled() {
        // Off unless the scope holds Boolean.TRUE under SKIP_BULK_DATA.
        return Boolean.TRUE.equals(Scope.getCurrentScope().get(ChecksScopeKeys.SKIP_BULK_DATA, Boolean.FALSE));
    }

    public static boolean isBulkDataStatement(String sql) {
        // True for a multi-tuple INSERT or a COPY from standard input; null is never bulk.
        return sql != null && (InsertSplitUtils.hasMultipleValuesSets(sql.trim()) || COPY_FROM_STDIN.matcher(sql).matches());
    }

    public static boolean isSingleStatement(String sql) {
        // Splits with no custom end delimiter and counts the parts.
        return StatementSplitter.split(sql, false, null).length <= 1;
    }

    public static boolean containsBulkData(String sql) {
        for (String statement : StatementSplitter.split(sql, false, null)) {
            if (isBulkDataStatement(statement)) {
                return true;
            }
        }
        return false;
    }

    public static void logBulkDataSkipped(ChangeSet changeSet) {
        Scope.getCurrentScope().getLog(BulkDataSkipUtils.class).info("Bulk data statements of changeset '"
                + (changeSet == null ? "" : changeSet) + "' were not checked.");
    }

    /**
     * The SQL with each bulk-data statement blanked out, line breaks kept, so that positions in it
     * stay those of the original text.
     */
    public static MaskResult maskBulkStatements(String sql, String endDelimiter) {
        MaskResult result = new MaskResult();
        result.maskedSql = sql;
        if (sql == null) {
            return result;
        }
        char[] chars = sql.toCharArray();
        int from = 0;
        for (String statement : StatementSplitter.split(sql, false, endDelimiter)) {
            // Searching from the end of the previous statement maps repeated identical statements
            // to successive places. A statement not found verbatim is left unmasked.
            int at = sql.indexOf(statement, from);
            if (at < 0) {
                continue;
            }
            from = at + statement.length();
            if (isBulkDataStatement(statement)) {
                for (int j = at; j < from; j++) {
                    // Line breaks survive, so line numbers of later matches stay the same; every
                    // other character becomes a space, keeping the length.
                    if (chars[j] != '\n' && chars[j] != '\r') {
                        chars[j] = ' ';
                    }
                }
                result.anyMasked = true;
            }
        }
        // When nothing was masked, the original string is returned unchanged.
        if (result.anyMasked) {
            result.maskedSql = new String(chars);
        }
        return result;
    }

    /**
     * SQL with its bulk data blanked out, and whether any was.
     */
    public static final class MaskResult {
        public String maskedSql;
        public boolean anyMasked;
    }
}
