/*
 * Calls the rule helpers directly with small inputs. It covers statement splitting with and
 * without a custom delimiter, and the pattern check with comments stripped or kept. It also covers
 * the SELECT * and SWIFT_BIC patterns, the targeting filters, and expiry parsing against a fixed
 * instant.
 */
package com.dradedex.liquibase.ext;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradedex.liquibase.ext.changeset.ProChangeSet;
import com.dradedex.liquibase.ext.checks.basic.SqlNotAllowedToContainSelectAll;
import com.dradedex.liquibase.ext.checks.config.IdentifierEnum;
import com.dradedex.liquibase.ext.checks.dynamic.CheckForSpecificPatternsInSQL;
import com.dradedex.liquibase.ext.checks.targeting.ChecksTargetingFilter;
import com.dradedex.liquibase.ext.checks.targeting.ChecksTargetingRule;
import com.dradedex.liquibase.ext.checks.targeting.ExpirationParser;
import com.dradedex.liquibase.ext.util.StatementSplitter;

import java.time.Instant;
import java.util.Date;
import java.util.regex.Pattern;

import liquibase.Labels;
import liquibase.change.core.RawSQLChange;
import liquibase.changelog.ChangeSet;

import org.junit.jupiter.api.Test;

/**
 * The rules the checks rest on: splitting, comment stripping, patterns, exemptions, expirations.
 */
class RuleBranchesTest {

    @Test
    void splittingKeepsDelimitersInsideQuotesAndCommentsAndEndsAtGoLines() {
        // Semicolons inside the quoted literal and inside both comment forms do not split. A
        // leading comment stays with the statement after it, and each piece is trimmed with its
        // ending semicolon removed.
        assertArrayEquals(new String[]{"INSERT INTO t VALUES ('a;b')", "-- x; y\nSELECT 1", "/* ; */ SELECT 2"},
                StatementSplitter.split("INSERT INTO t VALUES ('a;b');\n-- x; y\nSELECT 1; /* ; */ SELECT 2;", false, null));
        // With GO as the delimiter, a line holding only GO ends a statement, and the trailing
        // newline adds no empty piece.
        assertArrayEquals(new String[]{"SELECT 1", "SELECT 2"}, StatementSplitter.split("SELECT 1\nGO\nSELECT 2\n", false, "GO"));
        // With / as the delimiter, the semicolon is ordinary text and stays on the first
        // statement.
        assertArrayEquals(new String[]{"SELECT 1;", "SELECT 2"}, StatementSplitter.split("SELECT 1;/SELECT 2", false, "/"));
    }

    @Test
    void commentsAreSearchedOnlyWhenNotStripped() {
        RawSQLChange change = new RawSQLChange("-- DROP TABLE old\nSELECT 1;");
        Pattern drop = Pattern.compile("(?i)drop\\s+table");
        Pattern dropLines = Pattern.compile("(?i)drop\\s+table", Pattern.MULTILINE);
        // With the sixth argument true, comments are stripped before searching, so the DROP TABLE
        // in the line comment is not found; with false, the same text matches.
        assertFalse(CheckForSpecificPatternsInSQL.doCheck(change, null, drop, dropLines, null, true, null, null).matchResult);
        assertTrue(CheckForSpecificPatternsInSQL.doCheck(new RawSQLChange("-- DROP TABLE old\nSELECT 1;"), null, drop, dropLines,
                null, false, null, true).matchResult);
    }

    @Test
    void aLookaheadInOneBranchOfAnAlternationIsNotRequired() {
        // TRUNCATE alone satisfies the second branch, so the lookahead that requires DROP
        // constrains only the first branch.
        Pattern search = Pattern.compile("(?i)(?=.*\\bDROP\\b).*TABLE|TRUNCATE");
        assertTrue(CheckForSpecificPatternsInSQL.doCheck(new RawSQLChange("TRUNCATE orders;"), null, search, search, null, true, null, null).matchResult);
    }

    @Test
    void selectStarCountsOnlyAtTheStartOfAWord() {
        SqlNotAllowedToContainSelectAll rule = new SqlNotAllowedToContainSelectAll();
        // A tab between SELECT and * still counts, and so does a SELECT * that follows INSERT
        // INTO.
        assertTrue(rule.doCheck(new RawSQLChange("SELECT\t* FROM t")).matchResult);
        assertTrue(rule.doCheck(new RawSQLChange("INSERT INTO t SELECT * FROM u")).matchResult);
        // In t_select* the word begins at t, so select is not at a word start and the text passes;
        // adding a later statement with SELECT * makes it fail.
        assertFalse(rule.doCheck(new RawSQLChange("SELECT a FROM t_select*")).matchResult);
        assertTrue(rule.doCheck(new RawSQLChange("SELECT a FROM t_select*; SELECT * FROM u")).matchResult);
        assertFalse(rule.doCheck(new RawSQLChange("-- SELECT * FROM t\nSELECT a FROM t")).matchResult);
    }

    @Test
    void swiftCodesCountOnlyInsideQuotedLiterals() {
        Pattern swift = IdentifierEnum.SWIFT_BIC.getPattern();
        // Unquoted identifiers shaped like a code are not flagged, even DISTINCT used as a bare
        // column; a code inside a literal that also holds an escaped quote is flagged.
        assertFalse(swift.matcher("SELECT DISTINCT ID FROM ORDERS").find());
        assertFalse(swift.matcher("CREATE SEQUENCE ORDER_SEQ").find());
        assertFalse(swift.matcher("UPDATE t SET a = 'x', DISTINCT = 'y'").find());
        assertTrue(swift.matcher("INSERT INTO t VALUES ('it''s DEUTDEFF500', 1)").find());
    }

    @Test
    void exemptionFiltersNeedEveryCriterionAndExplicitValuesWhenMarked() {
        ProChangeSet changeSet = new ProChangeSet(null);
        changeSet.setTeams("core,payments");
        changeSet.setLabels(new Labels("legacy"));
        // Every given criterion must match. Team payments is one of core,payments and label legacy
        // matches. Label other fails the whole filter, as does a second-position criterion for
        // which the change set has no value.
        assertTrue(new ChecksTargetingFilter("payments", null, null, null, "legacy", null).matches(changeSet));
        assertFalse(new ChecksTargetingFilter("payments", null, null, null, "other", null).matches(changeSet));
        assertFalse(new ChecksTargetingFilter(null, "r1", null, null, null, null).matches(changeSet));
        // A filter with no criteria matches any change set, and sameCriteria treats blank and
        // empty strings as absent, so it equals a null filter.
        assertTrue(new ChecksTargetingFilter(null, null, null, null, null, null).matches(new ChangeSet(null)));
        assertTrue(ChecksTargetingFilter.sameCriteria(null, new ChecksTargetingFilter(" ", "", null, null, null, null)));
    }

    @Test
    void expirationsResolveFromDurationsAndDatesAndExpireAfterTheirDay() {
        Date now = Date.from(Instant.parse("2026-04-16T10:15:42Z"));
        // Unit w adds fourteen days and keeps only the day. Units h and m keep minutes, so
        // 10:15:42 plus 2h30m gives 12:45 with the seconds dropped.
        assertEquals("2026-04-30", ExpirationParser.resolve("2w", now));
        assertEquals("2026-04-16T12:45", ExpirationParser.resolve("2h30m", now));
        assertEquals("2026-05-01", ExpirationParser.resolve("2026-05-01", now));
        // Seconds are not an accepted unit, and a day past the end of its month is rejected rather
        // than rolled over.
        assertThrows(IllegalArgumentException.class, () -> ExpirationParser.resolve("30s", now));
        assertThrows(IllegalArgumentException.class, () -> ExpirationParser.resolve("2026-02-30", now));

        ChecksTargetingRule rule = new ChecksTargetingRule(null, "SqlSelectStarWarn", null, null, "2026-04-16", null, null);
        // An expiry given as a day holds through that day's last second and has expired at the
        // midnight that starts the next day; both instants are in UTC.
        assertFalse(rule.isExpired(Date.from(Instant.parse("2026-04-16T23:59:58Z"))));
        assertTrue(rule.isExpired(Date.from(Instant.parse("2026-04-17T00:00:00Z"))));
    }
}
