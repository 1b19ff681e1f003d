package com.dradedex.liquibase.ext.checks.basic;

import com.dradedex.liquibase.ext.checks.config.model.BasicRule;
import com.dradedex.liquibase.ext.checks.config.model.MatcherContext;
import com.dradedex.liquibase.ext.checks.dynamic.BulkDataSkipUtils;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseBasicForecastRule;
import com.dradedex.liquibase.ext.rules.core.RuleIteration;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.structure.DatabaseObject;
import liquibase.util.StringUtil;

public abstract class AbstractNotAllowedToContainRule extends AbstractLiquibaseBasicForecastRule {

    private static final Map<AbstractSQLChange, CachedNormalizedSql> NORMALIZED_SQL_CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    private static final class CachedNormalizedSql {
        final boolean skipBulkData;
        final String value;
        final boolean anyBulkMasked;
        private volatile String dmlMaskedValue;

        CachedNormalizedSql(boolean skipBulkData, String value, boolean anyBulkMasked) {
            this.skipBulkData = skipBulkData;
            this.value = value;
            this.anyBulkMasked = anyBulkMasked;
        }

        String getDmlMaskedValue() {
            String v = dmlMaskedValue;
            if (v == null && value != null) {
                v = maskDmlStatements(value);
                dmlMaskedValue = v;
            }
            return v;
        }
    }

    public abstract List<Pattern> getReservedPhrase();

    public abstract String getFailureMessage();

    protected String getRequiredSubstring() {
        return null;
    }

    public List<Class<? extends Change>> getOtherCompatibleChangeTypes() {
        return Collections.emptyList();
    }

    protected boolean shouldSkipDmlStatements() {
        return true;
    }

    private boolean doEvaluate(
            final ChangeSet changeSet,
            final List<Change> changes,
            final boolean isRollback,
            final BasicRule basicRule
    ) {
        for (Change change : changes) {

            if (change instanceof AbstractSQLChange) {
                final AbstractSQLChange abstractSQLChange = (AbstractSQLChange) change;
                final MatcherContext matcherContext = doCheck(abstractSQLChange);
                if (matcherContext.matchResult) {
                    addFailureRuleIteration(
                            changeSet,
                            change,
                            getFailureMessage(),
                            basicRule,
                            isRollback,
                            matcherContext
                    );
                    return returnAtEndOfRule(changeSet, basicRule, isRollback);
                }
            }
            boolean applicable = false;
            if (getOtherCompatibleChangeTypes() != null) {
                for (Class<?> otherCompatibleChangeType : getOtherCompatibleChangeTypes()) {
                    if (otherCompatibleChangeType.isAssignableFrom(change.getClass())) {
                        applicable = true;
                        final MatcherContext matcherContext = doCheck(change);
                        if (matcherContext.matchResult) {
                            addFailureRuleIteration(
                                    changeSet,
                                    getFailureMessage(),
                                    basicRule,
                                    isRollback
                            );
                            return returnAtEndOfRule(changeSet, basicRule, isRollback);
                        }
                    }
                }
            }
            if (!applicable) {
                addNonApplicableRuleIteration(
                        changeSet,
                        String.format("Changeset '%s' not applicable for rule '%s'", changeSet.toString(), basicRule.getShortName()),
                        RuleIteration.FailureReason.OBJECT_TYPE_NOT_APPLICABLE,
                        basicRule
                );
            }
        }
        return returnAtEndOfRule(changeSet, basicRule, isRollback);
    }

    @Override
    public final boolean internalEvaluate(
            final ChangeSet changeSet,
            final BasicRule basicRule
    ) {
        return doEvaluate(
                changeSet,
                changeSet.getChanges(),
                false,
                basicRule
        );
    }

    @Override
    public boolean internalEvaluate(
            final DatabaseObject databaseObject,
            final BasicRule basicRule
    ) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean internalRollbackEvaluate(
            final ChangeSet changeSet,
            final List<Change> changes,
            final BasicRule basicRule
    ) {
        return doEvaluate(
                changeSet,
                changes,
                true,
                basicRule
        );
    }

    public MatcherContext doCheck(Change change) {
        return new MatcherContext();
    }

    public MatcherContext doCheck(final AbstractSQLChange change) {
        final MatcherContext matcherContext = new MatcherContext();
        final String rawSql = getSql(change);
        if (StringUtil.isEmpty(rawSql)) {
            matcherContext.matchResult = false;
            return matcherContext;
        }
        final boolean skipBulkData = BulkDataSkipUtils.isSkipBulkDataEnabled();
        if (skipBulkData
                && BulkDataSkipUtils.isBulkDataStatement(rawSql)
                && BulkDataSkipUtils.isSingleStatement(rawSql)) {
            BulkDataSkipUtils.logBulkDataSkipped(change.getChangeSet());
            matcherContext.matchResult = false;
            return matcherContext;
        }

        final CachedNormalizedSql cached = getOrComputeNormalizedSqlState(change, rawSql, skipBulkData);
        if (cached.anyBulkMasked) {
            BulkDataSkipUtils.logBulkDataSkipped(change.getChangeSet());
        }

        final String scanned = shouldSkipDmlStatements() ? cached.getDmlMaskedValue() : cached.value;
        final String required = getRequiredSubstring();
        if (required != null && !scanned.contains(required)) {
            matcherContext.matchResult = false;
            return matcherContext;
        }

        for (final Pattern reservedPhrase : getReservedPhrase()) {
            final Matcher matcher = reservedPhrase.matcher(scanned);
            while (matcher.find()) {
                final int reservedPhraseIndex = matcher.start();
                final char ch = reservedPhraseIndex == 0 ? '\u0000' : scanned.charAt(reservedPhraseIndex - 1);
                // Only a match at the start or after whitespace counts
                if (reservedPhraseIndex == 0 || !Character.isDefined(ch) || Character.isWhitespace(ch)) {
                    matcherContext.matchResult = true;
                    matcherContext.start = matcher.start();
                    matcherContext.end = matcher.end();
                    matcherContext.sqlText = scanned;
                    return matcherContext;
                }
            }
        }
        matcherContext.matchResult = false;
        return matcherContext;
    }

    protected final String getNormalizedSqlForCheck(final AbstractSQLChange change) {
        final String rawSql = getSql(change);
        if (StringUtil.isEmpty(rawSql)) {
            return rawSql;
        }
        final boolean skipBulkData = BulkDataSkipUtils.isSkipBulkDataEnabled();
        return getOrComputeNormalizedSqlState(change, rawSql, skipBulkData).value;
    }

    protected final boolean wasBulkMaskedFor(final AbstractSQLChange change) {
        final CachedNormalizedSql cached = NORMALIZED_SQL_CACHE.get(change);
        return cached != null && cached.anyBulkMasked;
    }

    private static CachedNormalizedSql getOrComputeNormalizedSqlState(
            final AbstractSQLChange change,
            final String rawSql,
            final boolean skipBulkData
    ) {
        final CachedNormalizedSql cached = NORMALIZED_SQL_CACHE.get(change);
        if (cached != null
                && cached.skipBulkData == skipBulkData
                && cached.value != null) {
            return cached;
        }
        String sql = StringUtil.stripComments(rawSql, change.getChangeSet()).toLowerCase();
        boolean anyBulkMasked = false;
        if (skipBulkData) {
            final BulkDataSkipUtils.MaskResult result =
                    BulkDataSkipUtils.maskBulkStatements(sql, change.getEndDelimiter());
            sql = result.maskedSql;
            anyBulkMasked = result.anyMasked;
        }
        final CachedNormalizedSql fresh = new CachedNormalizedSql(skipBulkData, sql, anyBulkMasked);
        // SQL larger than 5 MB keeps only the bulk-mask flag in the cache
        if (rawSql.length() <= 5_242_880) {
            NORMALIZED_SQL_CACHE.put(change, fresh);
        } else {
            NORMALIZED_SQL_CACHE.put(change, new CachedNormalizedSql(skipBulkData, null, anyBulkMasked));
        }
        return fresh;
    }

    /**
     * Blanks out statements starting with a DML keyword, ignoring semicolons inside quotes
     * and keeping line breaks.
     */
    static String maskDmlStatements(final String sql) {
        if (sql == null || sql.isEmpty()) {
            return sql;
        }
        final char[] chars = sql.toCharArray();
        int stmtStart = 0;
        boolean inSingleQuote = false;
        boolean inDoubleQuote = false;
        boolean anyMasked = false;
        for (int i = 0; i <= chars.length; i++) {
            if (i < chars.length) {
                final char c = chars[i];
                if (inSingleQuote) {
                    if (c == '\'' && i + 1 < chars.length && chars[i + 1] == '\'') {
                        i++;
                    } else if (c == '\'') {
                        inSingleQuote = false;
                    }
                    continue;
                }
                if (inDoubleQuote) {
                    if (c == '"' && i + 1 < chars.length && chars[i + 1] == '"') {
                        i++;
                    } else if (c == '"') {
                        inDoubleQuote = false;
                    }
                    continue;
                }
                if (c == '\'') {
                    inSingleQuote = true;
                    continue;
                }
                if (c == '"') {
                    inDoubleQuote = true;
                    continue;
                }
                if (c != ';') {
                    continue;
                }
            }
            if (statementStartsWithDmlKeyword(chars, stmtStart, i)) {
                for (int j = stmtStart; j < i; j++) {
                    if (chars[j] != '\n' && chars[j] != '\r') {
                        chars[j] = ' ';
                    }
                }
                anyMasked = true;
            }
            stmtStart = i + 1;
        }
        return anyMasked ? new String(chars) : sql;
    }

    private static boolean statementStartsWithDmlKeyword(
            final char[] chars,
            final int start,
            final int endExclusive
    ) {
        int p = start;
        while (p < endExclusive && Character.isWhitespace(chars[p])) {
            p++;
        }
        if (p == endExclusive) {
            return false;
        }
        final char first = chars[p];
        final char firstUpper = (first >= 'a' && first <= 'z') ? (char) (first - 32) : first;
        return switch (firstUpper) {
            case 'S' -> matchesKeywordFollowedByWhitespace(chars, p, endExclusive, "SELECT");
            case 'U' -> matchesKeywordFollowedByWhitespace(chars, p, endExclusive, "UPDATE");
            case 'I' -> matchesKeywordFollowedByWhitespace(chars, p, endExclusive, "INSERT");
            case 'D' -> matchesKeywordFollowedByWhitespace(chars, p, endExclusive, "DELETE");
            case 'W' -> matchesKeywordFollowedByWhitespace(chars, p, endExclusive, "WITH");
            case 'M' -> matchesKeywordFollowedByWhitespace(chars, p, endExclusive, "MERGE");
            default -> false;
        };
    }

    private static boolean matchesKeywordFollowedByWhitespace(
            final char[] chars,
            final int p,
            final int endExclusive,
            final String keyword
    ) {
        if (endExclusive - p < keyword.length() + 1) {
            return false;
        }
        for (int k = 0; k < keyword.length(); k++) {
            final char c = chars[p + k];
            final char uc = (c >= 'a' && c <= 'z') ? (char) (c - 32) : c;
            if (uc != keyword.charAt(k)) {
                return false;
            }
        }
        return Character.isWhitespace(chars[p + keyword.length()]);
    }

}
