/*
 * Forecasts how many rows the DML in a changeset would touch and records a failure when a
 * configured threshold is exceeded. doEvaluate takes each change, gets its comment-stripped SQL
 * and split statements from a shared weak cache, and stops at the first reason the rule does not
 * apply. Otherwise it runs the forecast DML command as a nested command and reads its
 * "rowsAffected_" results. Subclasses supply hasOnPrefix and getSupportedStatement, and pass the
 * DML prefix in. A statement over the threshold is reported on its own and stops the running
 * total; otherwise the summed count is checked once at the end.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;
import com.dradedex.liquibase.ext.command.ForecastDMLCommandStep;
import com.dradedex.liquibase.ext.command.InternalCommandScopeValidationFilter;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseDynamicForecastRule;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseRule;
import com.dradedex.liquibase.ext.rules.core.RuleIteration;
import com.dradedex.liquibase.ext.util.InterruptibleCharSequence;
import com.dradedex.liquibase.ext.util.StatementSplitter;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import liquibase.Scope;
import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.change.core.CreateProcedureChange;
import liquibase.changelog.ChangeSet;
import liquibase.changeset.ChangeSetService;
import liquibase.changeset.ChangeSetServiceFactory;
import liquibase.command.CommandResults;
import liquibase.command.CommandScope;
import liquibase.command.core.helpers.DbUrlConnectionArgumentsCommandStep;
import liquibase.database.Database;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.DatabaseException;
import liquibase.sqlgenerator.SqlGeneratorFactory;
import liquibase.structure.DatabaseObject;
import liquibase.util.Cache;
import liquibase.util.ExceptionUtil;
import liquibase.util.SqlUtil;
import liquibase.util.StringUtil;

public abstract class AbstractMaxAffectedRows extends AbstractLiquibaseDynamicForecastRule {

    /**
     * The %s is filled with the kind of object that blocked the check, such as "multi-statement
     * SQL" or "a procedure".
     */
    private static final String NOT_CHECKED_MESSAGE_TEMPLATE = "No check performed. This changeset contains %s which cannot be executed by this check.";

    /**
     * Maps a readable object type to its patterns. LinkedHashMap keeps insertion order, so
     * "procedure body" is tried before "procedure" and "package body" before "package", and
     * hasInvalidDDL reports the more specific name first.
     */
    private static final Map<String,List<Pattern>> INVALID_SQL_PATTERNS;
    static {
        Map<String,List<String>> regexMap = new LinkedHashMap<>();
        regexMap.put("procedure body", Arrays.asList(new String[]{"\\s*CREATE\\s+PROCEDURE\\s+BODY\\s+",
                "\\s*CREATE\\s+OR\\s+REPLACE\\s+PROCEDURE\\s+BODY\\s+"}));
        regexMap.put("procedure", Arrays.asList(new String[]{"\\s*CREATE\\s+PROCEDURE\\s+",
                "\\s*CREATE\\s+OR\\s+REPLACE\\s+PROCEDURE\\s+"}));
        regexMap.put("function", Arrays.asList(new String[]{"\\s*CREATE\\s+FUNCTION\\s+",
                "\\s*CREATE\\s+OR\\s+REPLACE\\s+FUNCTION\\s+"}));
        regexMap.put("package body", Arrays.asList(new String[]{"\\s*CREATE\\s+PACKAGE\\s+BODY\\s+",
                "\\s*CREATE\\s+OR\\s+REPLACE\\s+PACKAGE\\s+BODY\\s+"}));
        regexMap.put("package", Arrays.asList(new String[]{"\\s*CREATE\\s+PACKAGE\\s+",
                "\\s*CREATE\\s+OR\\s+REPLACE\\s+PACKAGE\\s+"}));
        regexMap.put("trigger", Arrays.asList(new String[]{"\\s*CREATE\\s+TRIGGER\\s+",
                "\\s*CREATE\\s+OR\\s+REPLACE\\s+TRIGGER\\s+"}));

        INVALID_SQL_PATTERNS = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : regexMap.entrySet()) {
            String type = entry.getKey();
            List<String> regexList = entry.getValue();
            // CASE_INSENSITIVE lets "create or replace function" match as well as the upper-case
            // forms. Because hasInvalidDDL uses find(), the leading \s* does not anchor a pattern
            // to the start of the text.
            List<Pattern> patterns = Arrays.asList( regexList.stream().map(regex -> Pattern.compile(regex, Pattern.CASE_INSENSITIVE)).toArray( Pattern[]::new ));
            INVALID_SQL_PATTERNS.put(type, patterns);
        }
    }

    /**
     * Parse-and-split result for a {@link Change}. Stores the comment-stripped SQL plus the
     * (start,end) offsets of each split statement within that SQL, packed into a single flat
     * {@code int[]}.
     * <p>
     * If alignment of split fragments to the source SQL fails, {@code boundaries} is {@code null}
     * and {@code fallbackStrings} carries the raw split strings instead.
     */
    private static final class CachedSqlState {
        final String sql;
        /**
         * Pairs of offsets into sql: statement i spans [boundaries[2*i], boundaries[2*i+1]). This
         * is null when fallbackStrings is set.
         */
        private final int[] boundaries;
        private final String[] fallbackStrings;

        static CachedSqlState fromOffsets(String sql, int[] boundaries) {
            return new CachedSqlState(sql, boundaries, null);
        }

        static CachedSqlState fromStrings(String sql, String[] statements) {
            return new CachedSqlState(sql, null, statements);
        }

        private CachedSqlState(String sql, int[] boundaries, String[] fallbackStrings) {
            this.sql = sql;
            this.boundaries = boundaries;
            this.fallbackStrings = fallbackStrings;
        }

        /**
         * With offsets, the count is half the array length, so six offsets give three statements.
         */
        int statementCount() {
            return fallbackStrings != null ? fallbackStrings.length : boundaries.length / 2;
        }

        /** Materialize back to a {@code String[]}, preserving the split order. */
        String[] materializeStatements() {
            // Each call builds a fresh array, so callers can change it without touching the cached
            // state.
            int n = statementCount();
            String[] out = new String[n];
            if (fallbackStrings != null) {
                System.arraycopy(fallbackStrings, 0, out, 0, n);
                return out;
            }
            for (int i = 0; i < n; i++) {
                // For sql "UPDATE a; UPDATE b", the offsets are (0,8) and (10,18), which give back
                // "UPDATE a" and "UPDATE b".
                out[i] = sql.substring(boundaries[2 * i], boundaries[2 * i + 1]);
            }
            return out;
        }
    }

    /**
     * Caches the parse-and-split result for each {@link Change} so that the
     * {@link StatementSplitter#split} pipeline runs once per change instead of once per rule.
     * The SQL is split with the changeset's end delimiter from {@link #getEndDelimiter}.
     * <p>
     * {@link WeakHashMap} so a {@code Change} can be reclaimed once it is no longer referenced.
     */
    private static final Map<Change, CachedSqlState> SQL_STATE_CACHE = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * doEvaluate reads this for SQL generation, for the connection check and as the forecast
     * command's database argument, so it must be set before that call.
     */
    protected Database database;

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
        // this is not used.
        return false;
    }

    /**
     * The cache key is the Change alone. The end delimiter of whichever changeset first computes
     * the entry decides the split for later lookups. The get and put are separate steps, so two
     * threads can both compute, and the later put replaces the earlier one.
     */
    private CachedSqlState getOrComputeSqlState(Change change, ChangeSet changeSet) {
        CachedSqlState cached = SQL_STATE_CACHE.get(change);
        if (cached != null) {
            return cached;
        }
        String sql;
        if (change instanceof AbstractSQLChange) {
            sql = AbstractLiquibaseRule.getSql((AbstractSQLChange) change);
        } else {
            // A change that is not raw SQL is rendered through the database's SQL generators. The
            // resulting statements are joined into one string and split again below.
            sql = SqlUtil.convertSqlArrayToString(SqlGeneratorFactory.getInstance().generateSql(change, database));
        }
        // Comments are removed before splitting and before pattern checks, so commented-out CREATE
        // or DML text does not count.
        sql = StringUtil.stripComments(sql);
        String[] splitStrings = StatementSplitter.split(sql, false, getEndDelimiter(changeSet));
        CachedSqlState state = buildCachedState(sql, splitStrings, changeSet);
        SQL_STATE_CACHE.put(change, state);
        return state;
    }

    /**
     * Walk {@code splitStrings} sequentially against {@code sql} via {@link String#indexOf(String, int)}
     * to recover each fragment's start/end offset. If a fragment cannot be found, the raw split
     * strings are cached instead.
     */
    private static CachedSqlState buildCachedState(String sql, String[] splitStrings, ChangeSet changeSet) {
        // If there are no split strings, the result is an empty offsets array and a statement
        // count of zero.
        int n = splitStrings.length;
        int[] boundaries = new int[n * 2];
        int searchFrom = 0;
        for (int i = 0; i < n; i++) {
            // Searching from the end of the previous match maps repeated statements to successive
            // places. In "UPDATE t; UPDATE t", the second one is found at 10, not 0.
            int idx = sql.indexOf(splitStrings[i], searchFrom);
            // A fragment is missing when the splitter's output does not appear word for word in
            // sql. In that case the raw strings are kept instead of offsets.
            if (idx < 0) {
                Scope.getCurrentScope().getLog(AbstractMaxAffectedRows.class).warning(String.format(
                        "Split statement %d/%d not found in source SQL for changeSet '%s'; caching split strings directly.",
                        i, n, changeSet));
                return CachedSqlState.fromStrings(sql, splitStrings);
            }
            boundaries[2 * i] = idx;
            boundaries[2 * i + 1] = idx + splitStrings[i].length();
            searchFrom = boundaries[2 * i + 1];
        }
        return CachedSqlState.fromOffsets(sql, boundaries);
    }

    /**
     * Every exit goes through returnAtEndOfRule. The first non-applicable or blocking condition
     * ends the whole rule, so the remaining changes are skipped. The threshold is read from the
     * first parameter, and the message template from the MESSAGE parameter.
     */
    protected boolean doEvaluate(List<Change> changes, ChangeSet changeSet, DynamicRule dynamicRule, String dmlPrefix) {
        final DynamicRuleParameter messageParam = dynamicRule.getParameter(DynamicRuleParameterEnum.MESSAGE);
        final String messageTemplate = (String) messageParam.getValue();
        final Integer threshold = (Integer) dynamicRule.getParameters().get(0).getValue();
        // This is an AtomicInteger so the results lambda can update it. The value -1 marks that a
        // single statement already failed, which turns off the aggregate check.
        final AtomicInteger total = new AtomicInteger();

        for (Change change : changes) {
            // Stored-procedure changes are rejected before any SQL is generated or split.
            if (change instanceof CreateProcedureChange) {
                addNonApplicableRuleIteration(changeSet, String.format("Changeset contains stored logic and is not applicable for rule '%s'", dynamicRule.getShortName()), RuleIteration.FailureReason.OBJECT_TYPE_NOT_APPLICABLE, dynamicRule);
                return returnAtEndOfRule(changeSet, dynamicRule, false);
            }

            CachedSqlState state = getOrComputeSqlState(change, changeSet);
            String sql = state.sql;
            String[] sqlStrings = state.materializeStatements();

            // This checks whether any split statement starts with the prefix after lower-casing
            // and trimming. A prefix with upper-case letters therefore never matches here.
            boolean anyUpdatesFound = anyMatchingSql(sqlStrings, dmlPrefix);
            // Pattern.quote treats the trimmed prefix literally. Word boundaries plus a search
            // over the full SQL count DML that appears anywhere, not only at the start of a
            // statement.
            boolean containsSomeUpdates = Pattern.compile("\\b" + Pattern.quote(dmlPrefix.trim()) + "\\b",
                            Pattern.CASE_INSENSITIVE)
                    .matcher(new InterruptibleCharSequence(sql))
                    .find();
            // All three checks are computed before branching, even when an earlier branch returns.
            String invalidDdlMessage = hasInvalidDDL(sql);
            String invalidMultiStatementMessage = hasInvalidMultiStatementSql(sqlStrings, dmlPrefix);
            boolean hasOnPrefix = hasOnPrefix(sqlStrings);

            // The order of the checks decides which reason is recorded. For example, a changeset
            // with no matching DML and no connection is reported as not applicable, not as a
            // connection failure.
            if (!(anyUpdatesFound || containsSomeUpdates)) {
                addNonApplicableRuleIteration(changeSet, String.format("Changeset does not contain applicable DML statements for rule '%s'", dynamicRule.getShortName()), RuleIteration.FailureReason.OBJECT_TYPE_NOT_APPLICABLE, dynamicRule);
                return returnAtEndOfRule(changeSet, dynamicRule, false);
            } else if (hasOnPrefix) {
                addNonApplicableRuleIteration(changeSet, String.format("Changeset uses ON prefix syntax and is not applicable for rule '%s'", dynamicRule.getShortName()), RuleIteration.FailureReason.OBJECT_TYPE_NOT_APPLICABLE, dynamicRule);
                return returnAtEndOfRule(changeSet, dynamicRule, false);
            } else if (database.getConnection() == null) {
                final String errorMessage = String.format("Unable to execute check for change set '%s'.  No database connection available.", changeSet);
                this.putResultUnsuccessful(changeSet, errorMessage, dynamicRule, RuleIteration.FailureReason.MAX_AFFECTED_COULD_NOT_CHECK);
                return returnAtEndOfRule(changeSet, dynamicRule, false);
            } else if (!this.changeSetIsPending(changeSet)) {
                addNonApplicableRuleIteration(changeSet, String.format("Changeset is not pending and is not applicable for rule '%s'", dynamicRule.getShortName()), RuleIteration.FailureReason.OBJECT_TYPE_NOT_APPLICABLE, dynamicRule);
                return returnAtEndOfRule(changeSet, dynamicRule, false);
            }
            // don't support executing stored logic objects
            else if (invalidDdlMessage != null) {
                addNonApplicableRuleIteration(changeSet, String.format("Changeset contains stored logic and is not applicable for rule '%s'", dynamicRule.getShortName()), RuleIteration.FailureReason.OBJECT_TYPE_NOT_APPLICABLE, dynamicRule);
                return returnAtEndOfRule(changeSet, dynamicRule, false);
            }
            // don't support multi-statement changesets
            else if (invalidMultiStatementMessage != null) {
                this.putResultUnsuccessful(changeSet, invalidMultiStatementMessage, dynamicRule, RuleIteration.FailureReason.MAX_AFFECTED_COULD_NOT_CHECK);
                return returnAtEndOfRule(changeSet, dynamicRule, false);
            }

            try {
                // The split statements, the database and the prefix are passed to the forecast
                // command, which returns one "rowsAffected_<statement>" entry per statement.
                CommandScope commandScope = new CommandScope(ForecastDMLCommandStep.COMMAND_NAME);
                commandScope.addArgumentValue(ForecastDMLCommandStep.SQL_STATEMENTS_ARG, sqlStrings);
                commandScope.addArgumentValue(DbUrlConnectionArgumentsCommandStep.DATABASE_ARG, database);
                commandScope.addArgumentValue(ForecastDMLCommandStep.DML_PREFIX_ARG, dmlPrefix);

                CommandResults results = InternalCommandScopeValidationFilter.executeAsNested(commandScope);
                // With a threshold of 10, results 4 and 5 add up to a total of 9. A result of 12
                // adds a failure naming that statement and sets the total to -1, and later values
                // are not added.
                results.getResults().forEach((k, v) -> {
                    if (k.startsWith("rowsAffected_")) {
                        int value = ((Integer) v).intValue();
                        if (value > threshold) {
                            final String sqlToReport = k.replace("rowsAffected_", "");
                            this.addFailureRuleIteration(changeSet, getFailureMessage(messageTemplate, value, threshold, sqlToReport, changeSet), dynamicRule);
                            total.set(-1);
                        }
                        if (total.get() >= 0) {
                            total.addAndGet(value);
                        }
                    }
                });
            } catch (CommandExecutionException cee) {
                // The message of a DatabaseException in the cause chain is preferred, taken from
                // its own cause when it has one. The error is logged and recorded, and the loop
                // then moves on to the next change.
                final Throwable databaseException = ExceptionUtil.findExceptionInCauseChain(cee, DatabaseException.class);
                String errorMessageTemplate = "ERROR: %s";
                if (databaseException != null) {
                    final String error = databaseException.getCause() != null ? databaseException.getCause().getMessage() : databaseException.getMessage();
                    errorMessageTemplate = String.format(errorMessageTemplate, error);
                } else {
                    errorMessageTemplate = String.format(errorMessageTemplate, cee.getMessage());
                }

                Scope.getCurrentScope().getLog(AbstractMaxAffectedRows.class).warning(String.format(
                        "Check '%s' could not evaluate changeset '%s': %s",
                        dynamicRule.getShortName(), changeSet, errorMessageTemplate));
                this.putResultUnsuccessful(changeSet, errorMessageTemplate, dynamicRule, RuleIteration.FailureReason.MAX_AFFECTED_COULD_NOT_CHECK);
            }
        }
        int finalTotal = total.get();
        // The check finalTotal > 0 excludes the -1 sentinel, so statements already reported one by
        // one are not reported again. With a threshold of 10 and counts 6 and 7, the total is 13,
        // and a single "multiple rows" failure is added.
        if (finalTotal > 0 && finalTotal > threshold) {
            String sqlToReport = "multiple rows";
            this.addFailureRuleIteration(changeSet, getFailureMessage(messageTemplate, finalTotal, threshold, sqlToReport, changeSet), dynamicRule);
        }
        return returnAtEndOfRule(changeSet, dynamicRule, false);
    }

    /**
     * A true result makes the changeset non-applicable before any forecast runs.
     */
    protected abstract boolean hasOnPrefix(String[] sqlStrings);

    /**
     * The scoped set cache is tried first for a hash lookup, and any exception from it is ignored.
     * Otherwise the scoped list cache is scanned with equals, and a null list means not pending.
     */
    private boolean changeSetIsPending(ChangeSet changeSet) {
        Cache<Set<ChangeSet>> pendingSetCache = Scope.getCurrentScope().get("pendingChangeSetsSet", Cache.class);
        if (pendingSetCache != null) {
            try {
                Set<ChangeSet> pendingSet = pendingSetCache.get();
                if (pendingSet != null) {
                    return pendingSet.contains(changeSet);
                }
            } catch (Exception e) {
            }
        }
        Cache<List<ChangeSet>> pendingListCache = Scope.getCurrentScope().get("pendingChangeSets", Cache.class);
        try {
            List<ChangeSet> pendingList = pendingListCache.get();
            if (pendingList == null) {
                return false;
            }
            return pendingList.stream().anyMatch(c -> c.equals(changeSet));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean internalEvaluate(DatabaseObject databaseObject, DynamicRule dynamicRule) {
        return false;
    }

    /**
     * The delimiter comes from Liquibase's changeset service. getOrComputeSqlState uses it as the
     * split delimiter.
     */
    public static String getEndDelimiter(ChangeSet changeSet) {
        ChangeSetService service = ChangeSetServiceFactory.getInstance().createChangeSetService();
        return service.getEndDelimiter(changeSet);
    }

    /**
     * Statements are lower-cased and trimmed before the prefix test, so leading whitespace is
     * ignored here.
     */
    private boolean anyMatchingSql(String[] sqlStrings, String dmlPrefix) {
        return Arrays.stream(sqlStrings).anyMatch(sqlString -> sqlString.toLowerCase().trim().startsWith(dmlPrefix));
    }

    /**
     * AFFECTED_ROWS is filled in quoted and THRESHOLD without quotes, so 12 and 10 become "'12'"
     * and "10". The "multiple rows" marker swaps the statement sentence for a plural one.
     * Otherwise the statement and changeset are each placed on a new line after their opening
     * quote. Any reported statement that contains the text "multiple rows" also takes the
     * aggregate branch.
     */
    private String getFailureMessage(String messageTemplate, Integer rowsAffected, Integer threshold, String sql, ChangeSet changeSet) {
        String prefix = messageTemplate.replace("<AFFECTED_ROWS>", "'" + rowsAffected.toString() + "'")
                                       .replace("<THRESHOLD>", threshold.toString());
        if (sql.contains("multiple rows")) {
            return prefix
                    .replace("The SQL statement is '<STATEMENT>'", "There are multiple SQL statements")
                    .replace("'<CHANGESET>", "'" + changeSet.toString());
        } else {
            return prefix.replace("'<STATEMENT>", "\n'" + sql)
                 .replace("'<CHANGESET>", "\n'" + changeSet.toString());
        }
    }

    /**
     * This is trimmed and quoted in the multi-statement message.
     */
    public abstract String getSupportedStatement();

    private String hasInvalidMultiStatementSql(String[] sqlStrings, String dmlPrefix) {
        // Unlike anyMatchingSql, fragments are lower-cased here but not trimmed, so one fragment
        // that does not start with the prefix is enough.
        boolean hasInvalidSql = Arrays.stream(sqlStrings).anyMatch(sql -> !sql.toLowerCase().startsWith(dmlPrefix));
        if (hasInvalidSql) {
            final String baseMessage = String.format(NOT_CHECKED_MESSAGE_TEMPLATE,
                    "multi-statement SQL");
            final String supports = String.format(
                    "This check only supports '%s' statements.", getSupportedStatement().trim());
            return String.format("%s %s", baseMessage, supports);
        }
        return null;
    }

    /**
     * Returns the message for the first type whose pattern is found anywhere in the text, or null
     * when none is found. InterruptibleCharSequence wraps the text during matching.
     */
    private static String hasInvalidDDL(String sqlText) {
        InterruptibleCharSequence interruptibleSqlText = new InterruptibleCharSequence(sqlText);
        for (Map.Entry<String, List<Pattern>> invalidSql : INVALID_SQL_PATTERNS.entrySet()) {
            String type = invalidSql.getKey();
            List<Pattern> patterns = invalidSql.getValue();
            for (Pattern pattern : patterns) {
                if (pattern.matcher(interruptibleSqlText).find()) {
                    return String.format(NOT_CHECKED_MESSAGE_TEMPLATE, "a " + type);
                }
            }
        }
        return null;
    }

    @Override
    public boolean canMessageGenerateSql() {
        return true;
    }

    @Override
    public boolean canMessageShowException() {
        return true;
    }
}
