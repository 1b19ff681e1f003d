package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.cli.RuleParameter;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;
import com.dradedex.liquibase.ext.checks.config.model.MatcherContext;
import com.dradedex.liquibase.ext.rules.api.Extension;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseDynamicForecastRule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.Scope;
import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;
import liquibase.structure.DatabaseObject;
import liquibase.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Searches the SQL of each change with a user-supplied regex and records a failure for each change
 * where it matches. The compiled patterns are instance state; they are built on first use and kept
 * until resetRuleCaches clears them.
 */
public class CheckForSpecificPatternsInSQL extends AbstractLiquibaseDynamicForecastRule {

    private Pattern searchPattern;
    private Pattern pathFilterPattern;
    private Pattern multilineSearchPattern;

    /**
     * Caches parsed SQL state per Change instance.
     * WeakHashMap allows garbage collection when changes are no longer referenced.
     */
    private static final Map<Change, CachedSqlState> SQL_STATE_CACHE = Collections.synchronizedMap(new WeakHashMap<>());

    /** Cached SQL state for a single Change instance. */
    private static final class CachedSqlState {
        final boolean stripComments;
        final String preparedSql;
        /**
         * Filled in lazily by getOrParseStatements. Volatile so a parse stored by one thread is
         * seen by others; two threads may both parse, and the last write wins.
         */
        volatile String[] parsedStatements;

        CachedSqlState(boolean stripComments, String preparedSql) {
            this.stripComments = stripComments;
            this.preparedSql = preparedSql;
        }
    }

    private void initializePatterns(DynamicRule dynamicRule) {
        // Patterns are compiled only once per reset. If SEARCH_STRING is missing, searchPattern
        // stays null, so this block runs again on every call.
        if (searchPattern == null) {
            DynamicRuleParameter searchStringParam = dynamicRule.getParameter(DynamicRuleParameterEnum.SEARCH_STRING);
            if (searchStringParam != null) {
                String searchStr = (String) searchStringParam
                    .getValue();
                searchPattern = Pattern.compile(searchStr);
                multilineSearchPattern = Pattern.compile(searchStr, Pattern.MULTILINE);
            }

            DynamicRuleParameter pathFilterParam = dynamicRule
                .getParameter(DynamicRuleParameterEnum.PATH_FILTER_REGEX);
            if (pathFilterParam != null) {
                String pathFilter = (String) pathFilterParam.getValue();
                // An empty path filter is treated as no filter, so pathFilterPattern stays null
                // and no change is skipped.
                if (StringUtils.isNotEmpty(pathFilter)) {
                    pathFilterPattern = Pattern.compile(pathFilter);
                }
            }
        }
    }

    @Override
    public List<ScopeEnum> getScope() {
        return Collections.singletonList(ScopeEnum.CHANGELOG);
    }

    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public String getMinLiquibaseVersion() {
        return null;
    }

    @Override
    public String getMaxLiquibaseVersion() {
        return null;
    }

    @Override
    public boolean internalEvaluate(ChangeSet changeSet, DynamicRule dynamicRule) {
        // Only the database-aware overload is supported, because SQL generation for non-SQL
        // changes needs a Database.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean internalEvaluate(ChangeSet changeSet, Database database, DynamicRule dynamicRule) {
        return doEvaluate(changeSet.getChanges(), changeSet, dynamicRule, database, false);
    }

    private boolean doEvaluate(List<Change> changes, ChangeSet changeSet, DynamicRule dynamicRule,
                               Database database, boolean isRollback) {

        initializePatterns(dynamicRule);

        DynamicRuleParameter searchStringParam = dynamicRule
            .getParameter(DynamicRuleParameterEnum.SEARCH_STRING);
        DynamicRuleParameter messageParam = dynamicRule
            .getParameter(DynamicRuleParameterEnum.MESSAGE);
        DynamicRuleParameter stripCommentsParam = dynamicRule
            .getParameter(DynamicRuleParameterEnum.STRIP_COMMENTS);
        DynamicRuleParameter pathFilterParam = dynamicRule
            .getParameter(DynamicRuleParameterEnum.PATH_FILTER_REGEX);
        DynamicRuleParameter splitStatementsParam = dynamicRule
            .getParameter(DynamicRuleParameterEnum.SPLIT_STATEMENTS);

        // SEARCH_STRING, MESSAGE and STRIP_COMMENTS are required, while PATH_FILTER_REGEX and
        // SPLIT_STATEMENTS may be absent. The STRIP_COMMENTS value must also be a non-null
        // Boolean, because doCheck unboxes it to a primitive.
        Objects.requireNonNull(searchStringParam);
        Objects.requireNonNull(messageParam);
        Objects.requireNonNull(stripCommentsParam);

        String messageTemplate = (String) messageParam.getValue();
        Boolean stripComments = (Boolean) stripCommentsParam.getValue();
        String pathFilter = null;
        if (pathFilterParam != null) {
            pathFilter = (String) pathFilterParam.getValue();
        }
        Boolean splitStatements = null;
        if (splitStatementsParam != null) {
            splitStatements = (Boolean) splitStatementsParam.getValue();
        }

        for (Change change : changes) {
            try {

                MatcherContext matcherContext = doCheck(change, database,
                                                        searchPattern,
                                                        multilineSearchPattern,
                                                        pathFilterPattern,
                                                        stripComments,
                                                        pathFilter,
                                                        splitStatements);

                if (matcherContext.matchResult) {
                    addFailureRuleIteration(changeSet, change, getFailureMessage(messageTemplate, searchPattern, changeSet, pathFilter), dynamicRule, isRollback, matcherContext);
                }

            } catch (IllegalStateException ise) {
                // Generating SQL from the change failed; record an informational result instead.
                Scope.getCurrentScope().getLog(CheckForSpecificPatternsInSQL.class).info(
                    "Error generating SQL for change '" + change.getDescription() + "': " + ise.getMessage());
                // This uses the shorter overload with no rollback flag and no matcher context, so
                // the result carries no match position.
                addFailureRuleIteration(changeSet, change, "Unable to generate SQL for change '" + change.getDescription() + "'. Checks executed against the H2 database for this object type are not available.", dynamicRule);
            }
        }

        return returnAtEndOfRule(changeSet, dynamicRule, isRollback);
    }

    @Override
    public boolean internalRollbackEvaluate(ChangeSet changeSet, List<Change> changes, Database database,
                                            DynamicRule dr) {
        return doEvaluate(changes, changeSet, dr, database, true);
    }

    @Override
    public boolean internalEvaluate(DatabaseObject databaseObject, DynamicRule dynamicRule) {
        throw new UnsupportedOperationException();
    }

    public static MatcherContext doCheck(Change change, Database database,
                                         Pattern searchStringPattern,
                                         Pattern multilineSearchStringPattern,
                                         Pattern pathFilterPattern,
                                         boolean stripComments,
                                         String pathFilter,
                                         Boolean splitStatements)
        throws IllegalStateException {

        MatcherContext matcherContext = new MatcherContext();
        ChangeSet changeSet = change.getChangeSet();

        // The path filter is applied before any SQL is generated, so filtered-out changes never
        // reach the cache.
        if (shouldSkipDueToPathFilter(pathFilterPattern, changeSet, change)) {
            return matcherContext;
        }

        CachedSqlState state = getOrComputeSqlState(change, database, changeSet, stripComments);
        String sql = state.preparedSql;
        if (StringUtils.isEmpty(sql)) {
            return matcherContext;
        }

        // If bulk data skipping is enabled and this is a single bulk data statement,
        // return no match without any processing
        boolean skipBulkData = BulkDataSkipUtils.isSkipBulkDataEnabled();
        // A lone bulk-data statement is skipped outright. Bulk data mixed with other statements is
        // handled later by splitting.
        if (skipBulkData && BulkDataSkipUtils.isBulkDataStatement(sql) &&
            BulkDataSkipUtils.isSingleStatement(sql)) {
            BulkDataSkipUtils.logBulkDataSkipped(changeSet, CheckForSpecificPatternsInSQL.class);
            return matcherContext;  // Return no match - treat as no violation
        }

        // Auto-engage on large files (>50KB) unless explicitly disabled
        boolean shouldSplit = Boolean.TRUE.equals(splitStatements)
            || (splitStatements == null && sql.length() > 50 * 1024)
            // Also engage when BulkDataSkipping is active and content has bulk data patterns
            || (skipBulkData && BulkDataSkipUtils.containsBulkData(sql));

        if (shouldSplit) {
            return matchInSplitStatements(sql, searchStringPattern, change, stripComments);
        }

        // Without splitting, the whole prepared SQL is searched at once and only the first match
        // is reported.
        return createMatcherContext(searchStringPattern, matcherContext, sql);
    }

    /**
     * Check if the changeset path matches the path filter pattern.
     *
     * @return true if the change should be skipped (path does not match), false otherwise
     */
    private static boolean shouldSkipDueToPathFilter(Pattern pathFilterPattern, ChangeSet changeSet, Change change) {
        if (pathFilterPattern == null) {
            return false;
        }
        // matches() requires the whole file path to match. For example, a filter "sql/.*" skips
        // "db/sql/a.sql".
        String filePath = changeSet.getFilePath();
        Matcher matcher = pathFilterPattern.matcher(filePath);
        if (!matcher.matches()) {
            Scope.getCurrentScope().getLog(CheckForSpecificPatternsInSQL.class).fine(
                "Skipping change " + change + " from changeset " + changeSet + " because the path filter does not match the path of this changeset."
            );
            return true;
        }
        return false;
    }

    /**
     * Get or compute the SQL state for a change, using the cache.
     * The cached entry is recomputed if the strip comments setting differs.
     */
    private static CachedSqlState getOrComputeSqlState(Change change, Database database,
                                                        ChangeSet changeSet, boolean stripComments) {
        // A hit requires the same stripComments flag, because the prepared SQL differs with and
        // without comments.
        CachedSqlState cached = SQL_STATE_CACHE.get(change);
        if (cached != null && cached.stripComments == stripComments) {
            return cached;
        }

        // Compute raw SQL
        String sql;
        if (change instanceof AbstractSQLChange abstractSQLChange) {
            sql = getSql(abstractSQLChange);
        } else {
            sql = generateSqlFromChange(change, database);
        }

        // A null SQL string is cached as is, and doCheck treats it as no match.
        if (stripComments && sql != null) {
            sql = StringUtil.stripComments(sql, changeSet);
        }

        CachedSqlState state = new CachedSqlState(stripComments, sql);
        SQL_STATE_CACHE.put(change, state);
        return state;
    }

    /**
     * Returns at the first match. Offsets are positions in the prepared sql, not in individual
     * statements, so start and end index into matcherContext.sqlText.
     */
    private static MatcherContext matchInSplitStatements(String sql, Pattern searchStringPattern,
                                                         Change change, boolean stripComments) {
        MatcherContext matcherContext = new MatcherContext();
        // Match in the prepared SQL (after comment stripping) so positions are consistent
        // with what is captured in matcherContext.sqlText. Use cached parsed statements if available.
        String[] statements = getOrParseStatements(change, sql, stripComments);

        int currentOffset = 0;
        boolean skipBulkData = BulkDataSkipUtils.isSkipBulkDataEnabled();
        boolean anyBulkSkipped = false;
        for (String statement : statements) {
            int statementOffset = findStatementOffset(sql, statement, currentOffset);

            // Skip bulk data statements when bulk skipping is enabled
            if (skipBulkData && BulkDataSkipUtils.isBulkDataStatement(statement)) {
                anyBulkSkipped = true;
                // currentOffset only moves forward, so a statement whose text repeats earlier is
                // located at its later occurrence.
                currentOffset = statementOffset + statement.length();
                continue;
            }

            // Split multi-value INSERTs into individual tuples for per-record matching
            InsertSplitUtils.InsertSplitResult splitResult =
                InsertSplitUtils.splitMultiValueInsert(statement, statementOffset);

            if (splitResult != null) {
                Scope.getCurrentScope().getLog(CheckForSpecificPatternsInSQL.class).fine(
                    "Splitting multi-value INSERT into " + splitResult.valueTuples.size()
                    + " individual statements for pattern matching"
                );
                // Check each tuple individually
                MatcherContext result = matchInSplitInsert(sql, splitResult,
                    searchStringPattern, statementOffset);
                if (result.matchResult) {
                    return logIfBulkSkipped(result, anyBulkSkipped, change);
                }
                currentOffset = statementOffset + statement.length();
                continue;
            }

            // Standard per-statement matching (statements that were not split)
            Matcher matcher = searchStringPattern.matcher(statement);
            if (matcher.find()) {
                matcherContext.matchResult = true;
                matcherContext.start = statementOffset + matcher.start();
                matcherContext.end = statementOffset + matcher.end();
                matcherContext.sqlText = sql;
                return logIfBulkSkipped(matcherContext, anyBulkSkipped, change);
            }

            currentOffset = statementOffset + statement.length();
        }

        // Bulk skipping is logged once per change, whether or not a match was found.
        return logIfBulkSkipped(matcherContext, anyBulkSkipped, change);
    }

    private static String[] getOrParseStatements(Change change, String sql, boolean stripComments) {
        CachedSqlState state = SQL_STATE_CACHE.get(change);
        if (state != null && state.stripComments == stripComments && state.parsedStatements != null) {
            return state.parsedStatements;
        }

        // The delimiter comes from the SQL change itself, or else from the changeset for generated
        // SQL.
        String endDelimiter = change instanceof AbstractSQLChange sqlChange
            ? sqlChange.getEndDelimiter()
            : AbstractMaxAffectedRows.getEndDelimiter(change.getChangeSet());
        String[] parsed = StringUtil.processMultiLineSQL(sql, stripComments, true, endDelimiter);

        // Cache parsed result if state exists for current strip-comments setting
        if (state != null && state.stripComments == stripComments) {
            state.parsedStatements = parsed;
        }
        return parsed;
    }

    private static MatcherContext logIfBulkSkipped(MatcherContext ctx, boolean anyBulkSkipped, Change change) {
        if (anyBulkSkipped) {
            BulkDataSkipUtils.logBulkDataSkipped(change.getChangeSet(), CheckForSpecificPatternsInSQL.class);
        }
        return ctx;
    }

    public static MatcherContext createMatcherContext(Pattern searchStringPattern, MatcherContext matcherContext,
                                                      String sql) {
        Matcher matcher = searchStringPattern.matcher(sql);
        // start, end and sqlText are set only on a match; otherwise they keep MatcherContext's
        // defaults.
        matcherContext.matchResult = matcher.find();
        if (matcherContext.matchResult) {
            matcherContext.start = matcher.start();
            matcherContext.end = matcher.end();
            matcherContext.sqlText = sql;
        }
        return matcherContext;
    }

    /**
     * Find the approximate offset of a statement within the original SQL.
     * Uses simple indexOf search starting from the current offset.
     *
     * @param originalSql the full SQL string
     * @param statement the statement to find
     * @param searchFrom start searching from this offset
     * @return the offset where the statement begins (or searchFrom if not found)
     */
    private static int findStatementOffset(String originalSql, String statement, int searchFrom) {
        if (statement == null || statement.isEmpty()) {
            return searchFrom;
        }
        // Try to find the statement in the original SQL starting from searchFrom
        // Use the first 50 chars of the trimmed statement as a search key
        String trimmedStatement = statement.trim();
        if (trimmedStatement.isEmpty()) {
            return searchFrom;
        }
        // Only the first 50 characters of the trimmed statement are searched, so the result is
        // approximate. For example, if "SELECT 1" starts at index 120 and searchFrom is 100, this
        // returns 120. When the key is not found, searchFrom is returned.
        String searchKey = trimmedStatement.substring(0, Math.min(50, trimmedStatement.length()));
        int pos = originalSql.indexOf(searchKey, searchFrom);
        return pos >= 0 ? pos : searchFrom;
    }

    /**
     * Check if an INSERT statement contains multiple VALUES sets.
     *
     * @param statement the SQL statement to check
     * @return true if the statement contains multiple VALUES sets, false otherwise
     */
    static boolean hasMultipleValuesSets(String statement) {
        return InsertSplitUtils.hasMultipleValuesSets(statement);
    }

    /**
     * Split a multi-value INSERT into individual value tuples.
     *
     * @param statement the multi-value INSERT statement
     * @param statementOffset the offset of the statement within the original SQL
     * @return InsertSplitResult with insert prefix, value tuples, and positions, or null if not a multi-value INSERT
     */
    static InsertSplitUtils.InsertSplitResult splitMultiValueInsert(String statement, int statementOffset) {
        return InsertSplitUtils.splitMultiValueInsert(statement, statementOffset);
    }

    /**
     * Match search pattern against split INSERT statement.
     * Checks both the INSERT prefix and each value tuple.
     *
     * @param originalSql The original SQL string
     * @param splitResult The split INSERT result
     * @param searchPattern The pattern to search for
     * @param originalStatementOffset The offset of the statement in the original SQL
     * @return MatcherContext with match results
     */
    private static MatcherContext matchInSplitInsert(
            String originalSql,
            InsertSplitUtils.InsertSplitResult splitResult,
            java.util.regex.Pattern searchPattern,
            int originalStatementOffset) {

        MatcherContext context = new MatcherContext();

        // Check INSERT prefix first (table name, column list)
        java.util.regex.Matcher prefixMatcher = searchPattern.matcher(splitResult.insertPrefix);
        // A match in the table name or column list wins over any tuple and is offset from the
        // statement start.
        if (prefixMatcher.find()) {
            context.matchResult = true;
            context.start = originalStatementOffset + prefixMatcher.start();
            context.end = originalStatementOffset + prefixMatcher.end();
            context.sqlText = originalSql;
            return context;
        }

        // Check each value tuple
        for (int i = 0; i < splitResult.valueTuples.size(); i++) {
            String tuple = splitResult.valueTuples.get(i);
            int tupleOriginalPos = splitResult.tuplePositions.get(i);

            java.util.regex.Matcher tupleMatcher = searchPattern.matcher(tuple);
            if (tupleMatcher.find()) {
                context.matchResult = true;
                // Tuple positions are absolute, so the statement offset is not added again here.
                context.start = tupleOriginalPos + tupleMatcher.start();
                context.end = tupleOriginalPos + tupleMatcher.end();
                context.sqlText = originalSql;
                return context;
            }
        }

        return context;
    }

    private String getFailureMessage(String messageTemplate, Pattern searchStringPattern, ChangeSet changeSet, String pathFilter) {
        // Placeholders are the enum constants' string forms in angle brackets, plus <CHANGESET>,
        // which becomes the changeset id. For example, with id "42", "found in <CHANGESET>"
        // becomes "found in 42".
        String msg = messageTemplate.replace(
                                             "<" + DynamicRuleParameterEnum.SEARCH_STRING + ">",
                                             searchStringPattern.pattern()).replace("<CHANGESET>", changeSet.getId());

        // When no path filter is set, the path placeholder is left in the message as written.
        if (StringUtils.isNotEmpty(pathFilter)) {
            msg = msg.replace("<" + DynamicRuleParameterEnum.PATH_FILTER_REGEX + ">", pathFilter);
        }
        return msg;
    }

    @Override
    public void resetRuleCaches() {
        // Clearing the patterns makes the next evaluation recompile them from the current
        // parameters. The static SQL cache is not cleared here.
        super.resetRuleCaches();
        searchPattern = null;
        pathFilterPattern = null;
        multilineSearchPattern = null;
    }

    @Override
    public String getDescription() {
        return "Allows user-defined custom Regex patterns or specific text strings to search for within SQL code, enabling enforcement of organization-specific coding standards, both detecting prohibited patterns or proving inclusion of required patterns, building an audit trail of development practices.";
    }

    @Override
    public String getCategory() {
        return "Scripting Standards";
    }

    @Override
    public String getShortName() {
        return "SqlUserDefinedPatternCheck";
    }

    @Override
    public int getPriority() {
        return 60;
    }

    @Override
    public List<RuleParameter<?>> getParameters() {
        // The default MESSAGE template uses the same placeholders that getFailureMessage replaces.
        return Arrays.asList(
                             new RuleParameter<>(
                                 DynamicRuleParameterEnum.SEARCH_STRING),
                             new RuleParameter<>(
                                 DynamicRuleParameterEnum.MESSAGE,
                                 null,
                                 null,
                                 "A match for regular expression <" + DynamicRuleParameterEnum.SEARCH_STRING + "> was detected in Changeset <CHANGESET> in changelog path <" + DynamicRuleParameterEnum.PATH_FILTER_REGEX + ">.",
                                 false),
                             new RuleParameter<>(
                                 DynamicRuleParameterEnum.STRIP_COMMENTS),
                             new RuleParameter<>(
                                 DynamicRuleParameterEnum.PATH_FILTER_REGEX,
                                 null,
                                 null,
                                 null,
                                 true,
                                 true,
                                 false),
                             new RuleParameter<>(
                                 DynamicRuleParameterEnum.SPLIT_STATEMENTS,
                                 null,
                                 null,
                                 null,
                                 true,
                                 true,
                                 false)
        );
    }

    @Override
    public Extension getExtension() { return Extension.PROVIDED; }

}
