package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.cli.RuleParameter;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;
import com.dradedex.liquibase.ext.checks.config.model.MatcherContext;
import com.dradedex.liquibase.ext.rules.api.Extension;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseDynamicForecastRule;
import com.dradedex.liquibase.ext.util.InterruptibleCharSequence;
import com.dradedex.liquibase.ext.util.StatementSplitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import liquibase.Scope;
import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;
import liquibase.structure.DatabaseObject;
import liquibase.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Reports a failure for each change whose SQL matches the user's regex. Compiled patterns are held
 * per instance; the SQL and probe caches are static and shared by all instances.
 */
public class CheckForSpecificPatternsInSQL extends AbstractLiquibaseDynamicForecastRule {

    // Pre-compiled patterns -- reused across calls to avoid recompilation
    private Pattern searchPattern;
    private Pattern pathFilterPattern;
    private Pattern multilineSearchPattern;

    /**
     * Cache of the SQL state of each {@link Change}, held weakly so an
     * entry lives no longer than its change.
     *
     * <ul>
     *   <li>The {@code preparedSql} field stores the generated SQL, with
     *       line endings already normalised.</li>
     *   <li>The {@code parsedStatements} field stores the splitter output,
     *       so later calls can reuse it without re-invoking the splitter.</li>
     * </ul>
     */
    private static final Map<Change, CachedSqlState> SQL_STATE_CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Holds a change's prepared SQL and lazily-parsed statements.
     * {@code preparedSql} is final; {@code parsedStatements} is the only mutable field.
     */
    private static final class CachedSqlState {
        /** Whether comments were stripped when producing this state. */
        final boolean stripComments;
        /** Generated, normalised SQL. */
        final String preparedSql;
        /** Lazily-populated splitter output; {@code null} until first split-path call. */
        volatile String[] parsedStatements;

        /**
         * preparedSql may be null when no SQL could be produced for the change.
         */
        CachedSqlState(boolean stripComments, String preparedSql) {
            this.stripComments = stripComments;
            this.preparedSql = preparedSql;
        }
    }

    /**
     * Cache of derived required-substring probe patterns, keyed by the
     * compiled search {@link Pattern}.  Uses {@link WeakHashMap} so the
     * entry is evicted whenever the search pattern is no longer reachable.
     */
    private static final Map<Pattern, Pattern[]> PROBE_CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * computeIfAbsent stores nothing when the mapping function returns null, so a pattern with no
     * probes would be re-analysed on every call. This shared empty-array sentinel is cached
     * instead, and getRequiredSubstringProbe turns it back into null by identity comparison.
     */
    private static final Pattern[] NO_PROBE = new Pattern[0];

    /**
     * Returns compiled {@link Pattern}s that must each match the SQL for
     * the full search pattern to be able to match.
     *
     * <p>Recognises a leading chain of zero-width lookaheads, optionally
     * preceded by an inline flag group:</p>
     * <ul>
     *   <li>{@code (?=.*\bLITERAL\b)} — word-bounded literal, where the
     *       literal may be a sequence of words joined by {@code \s+} or
     *       {@code \s*}.  The probe keeps the word boundaries.</li>
     *   <li>{@code (?=.*LITERAL)} — literal without word boundaries.</li>
     * </ul>
     * <p>The literal may be wrapped in parentheses.  Probes are compiled
     * case-insensitively.  Extraction stops at the first term that is not
     * one of these lookaheads.</p>
     *
     * @return the probe patterns when at least one leading literal lookahead
     *         was recognised; {@code null} otherwise
     */
    static Pattern[] getRequiredSubstringProbe(final Pattern searchPattern) {
        // A null pattern yields no probes.
        if (searchPattern == null) {
            return null;
        }
        Pattern[] cached = PROBE_CACHE.computeIfAbsent(searchPattern, p -> {
            Pattern[] probes = extractRequiredSubstringProbes(p);
            return probes != null ? probes : NO_PROBE;
        });
        return cached == NO_PROBE ? null : cached;
    }

    /**
     * Leading modifier-flag group like {@code (?i)} or {@code (?is)} that
     * may prefix the pattern before any lookaheads.
     */
    private static final Pattern INLINE_FLAGS_PREFIX = Pattern.compile("\\(\\?[a-zA-Z]+\\)");

    /**
     * Word-bounded literal lookahead: {@code (?=.*\bLIT\b)}, with an optional
     * parenthesised literal.
     */
    private static final Pattern LOOKAHEAD_WORD_BOUNDED_LITERAL = Pattern.compile(
            "\\(\\?=\\.\\*\\\\b\\(?([a-zA-Z0-9_]+(?:\\\\s[+*][a-zA-Z0-9_]+)*)\\)?\\\\b\\)");

    /**
     * Literal lookahead without word boundaries: {@code (?=.*LIT)}, with an
     * optional parenthesised literal.
     */
    private static final Pattern LOOKAHEAD_UNBOUNDED_LITERAL = Pattern.compile(
            "\\(\\?=\\.\\*\\(?([a-zA-Z0-9_]+(?:\\\\s[+*][a-zA-Z0-9_]+)*)\\)?\\)");

    private static Pattern[] extractRequiredSubstringProbes(final Pattern searchPattern) {
        String source = searchPattern.pattern();
        Matcher flagsM = INLINE_FLAGS_PREFIX.matcher(source);
        // lookingAt anchors at the start, so only a flag group that opens the pattern is skipped.
        // The flags themselves are not carried into the probes.
        if (flagsM.lookingAt()) {
            source = source.substring(flagsM.end());
        }

        // An alternation may make the leading lookaheads belong to one branch only, so they are
        // not required by the whole pattern.
        if (source.indexOf('|') >= 0) {
            return null;
        }

        List<Pattern> probes = new ArrayList<>();
        // Leading lookaheads are consumed one at a time from the front. The first term that is
        // neither form ends extraction, keeping the probes gathered so far.
        while (!source.isEmpty()) {
            Matcher wb = LOOKAHEAD_WORD_BOUNDED_LITERAL.matcher(source);
            boolean bounded;
            Matcher m;
            if (wb.lookingAt()) {
                m = wb;
                bounded = true;
            } else {
                Matcher ub = LOOKAHEAD_UNBOUNDED_LITERAL.matcher(source);
                if (ub.lookingAt()) {
                    m = ub;
                    bounded = false;
                } else {
                    break;
                }
            }
            // The literal keeps any "\s+" or "\s*" joiners as regex tokens. For example,
            // "(?=.*\bDROP\s+TABLE\b)" gives the probe "\bDROP\s+TABLE\b", compiled
            // case-insensitively.
            String literal = m.group(1);
            try {
                String probeRegex = bounded
                        ? "\\b" + literal + "\\b"
                        : literal;
                probes.add(Pattern.compile(probeRegex, Pattern.CASE_INSENSITIVE));
            } catch (PatternSyntaxException e) {
                // If one probe fails to compile, the whole pattern gets no probes, and no
                // pre-filter is used for it.
                return null;
            }
            source = source.substring(m.end());
        }
        return probes.isEmpty() ? null : probes.toArray(new Pattern[0]);
    }

    private static boolean allProbesMatch(final String sql, final Pattern[] probes) {
        for (Pattern probe : probes) {
            // find() is used, so a literal may appear anywhere in the SQL. One missing literal
            // rejects it.
            if (!probe.matcher(sql).find()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Initializes compiled Pattern fields from rule parameters.
     * Called once and cached until the rule caches are reset.
     */
    private void initializePatterns(DynamicRule dynamicRule) {
        // Only searchPattern is tested. Parameters are read once and kept until resetRuleCaches;
        // later changes to the rule's parameters are not seen before then. Without a
        // SEARCH_STRING, this block runs again on every call.
        if (searchPattern == null) {
            DynamicRuleParameter searchStringParam = dynamicRule.getParameter(DynamicRuleParameterEnum.SEARCH_STRING);
            if (searchStringParam != null) {
                String searchStr = (String) searchStringParam.getValue();
                searchPattern = Pattern.compile(searchStr);
                multilineSearchPattern = Pattern.compile(searchStr, Pattern.MULTILINE);
            }
            DynamicRuleParameter pathFilterParam = dynamicRule.getParameter(DynamicRuleParameterEnum.PATH_FILTER_REGEX);
            if (pathFilterParam != null) {
                String pathFilter = (String) pathFilterParam.getValue();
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
    public boolean internalEvaluate(final ChangeSet changeSet, final DynamicRule dynamicRule) {
        // Only the database-aware overload is supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean internalEvaluate(final ChangeSet changeSet, final Database database,
            final DynamicRule dynamicRule) {
        // The rollback entry point uses the same logic, with isRollback set to true.
        return doEvaluate(changeSet.getChanges(), changeSet, dynamicRule, database, false);
    }

    private boolean doEvaluate(final List<Change> changes, final ChangeSet changeSet, final DynamicRule dynamicRule,
            final Database database, final boolean isRollback) {
        initializePatterns(dynamicRule);

        DynamicRuleParameter searchStringParam = dynamicRule.getParameter(DynamicRuleParameterEnum.SEARCH_STRING);
        DynamicRuleParameter messageParam = dynamicRule.getParameter(DynamicRuleParameterEnum.MESSAGE);
        DynamicRuleParameter stripCommentsParam = dynamicRule.getParameter(DynamicRuleParameterEnum.STRIP_COMMENTS);
        DynamicRuleParameter pathFilterParam = dynamicRule.getParameter(DynamicRuleParameterEnum.PATH_FILTER_REGEX);
        DynamicRuleParameter splitStatementsParam = dynamicRule.getParameter(DynamicRuleParameterEnum.SPLIT_STATEMENTS);

        // These throw NullPointerException, which the per-change IllegalStateException handler
        // below does not catch. The check stops for the whole changeset.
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
                // A null STRIP_COMMENTS value would fail when unboxed for this call.
                MatcherContext matcherContext = doCheck(change, database, searchPattern,
                        multilineSearchPattern, pathFilterPattern, stripComments, pathFilter,
                        splitStatements);
                if (matcherContext.matchResult) {
                    // Each matching change adds its own failure. The message is built only when
                    // there is a match.
                    addFailureRuleIteration(changeSet, change, getFailureMessage(messageTemplate, searchPattern, changeSet, pathFilter), dynamicRule, isRollback, matcherContext);
                }
            } catch (IllegalStateException ise) {
                Scope.getCurrentScope().getLog(CheckForSpecificPatternsInSQL.class).info("Error generating SQL for change '" + change.getDescription() + "': " + ise.getMessage());
                addFailureRuleIteration(changeSet, change, "Unable to generate SQL for change '" + change.getDescription() + "'. Checks executed against the H2 database for this object type are not available.", dynamicRule);
            }
        }

        return returnAtEndOfRule(changeSet, dynamicRule, isRollback);
    }

    @Override
    public boolean internalRollbackEvaluate(final ChangeSet changeSet, final List<Change> changes,
            final Database database, final DynamicRule dynamicRule) {
        return doEvaluate(changes, changeSet, dynamicRule, database, true);
    }

    @Override
    public boolean internalEvaluate(final DatabaseObject databaseObject, final DynamicRule dynamicRule) {
        throw new UnsupportedOperationException();
    }

    /**
     * Steps run cheapest first: path filter, cached SQL, empty check, probe pre-filter, bulk-data
     * skip, then split or whole-text matching. Each early exit returns a context whose matchResult
     * is false.
     */
    public static MatcherContext doCheck(final Change change, final Database database,
            final Pattern searchStringPattern, final Pattern multilineSearchStringPattern,
            final Pattern pathFilterPattern, final boolean stripComments, final String pathFilter,
            final Boolean splitStatements) throws IllegalStateException {
        MatcherContext matcherContext = new MatcherContext();
        ChangeSet changeSet = change.getChangeSet();

        if (shouldSkipDueToPathFilter(pathFilterPattern, changeSet, change)) {
            return matcherContext;
        }

        CachedSqlState state = getOrComputeSqlState(change, database, changeSet, stripComments);
        String sql = state.preparedSql;

        // Null or empty SQL never matches.
        if (StringUtils.isEmpty(sql)) {
            return matcherContext;
        }

        // Pre-filter: if literal substrings required by the regex can be extracted, check them
        // first and skip the full regex when any of them is missing.
        Pattern[] requiredSubstringProbes = getRequiredSubstringProbe(searchStringPattern);
        // Each probe is a necessary condition for the full pattern. If any literal is absent from
        // the whole SQL, no statement or tuple can match, so the full regex is never run.
        if (requiredSubstringProbes != null && !allProbesMatch(sql, requiredSubstringProbes)) {
            return matcherContext;
        }

        // Bulk-data skip: skip the SQL when it is a single bulk-data statement.
        boolean skipBulkData = BulkDataSkipUtils.isSkipBulkDataEnabled();
        // A single bulk-data statement is skipped without matching. Multi-statement SQL that
        // contains bulk data is handled by the split path instead.
        if (skipBulkData && BulkDataSkipUtils.isBulkDataStatement(sql) && BulkDataSkipUtils.isSingleStatement(sql)) {
            BulkDataSkipUtils.logBulkDataSkipped(changeSet);
            return matcherContext;
        }

        // Split into individual statements when requested, when not configured and the SQL
        // is large, or when bulk data skipping is on and the SQL contains bulk data.
        boolean shouldSplit = Boolean.TRUE.equals(splitStatements)
                || (splitStatements == null && sql.length() > 51200)
                || (skipBulkData && BulkDataSkipUtils.containsBulkData(sql));

        if (shouldSplit) {
            return matchInSplitStatements(sql, searchStringPattern, change, stripComments);
        }

        // On the unsplit path, offsets are relative to the full prepared SQL.
        return createMatcherContext(searchStringPattern, matcherContext, sql);
    }

    private static boolean shouldSkipDueToPathFilter(final Pattern pathFilterPattern,
            final ChangeSet changeSet, final Change change) {
        if (pathFilterPattern == null) {
            return false;
        }
        String filePath = changeSet.getFilePath();
        // matches() requires the whole file path to match the filter, not just a substring of it.
        Matcher matcher = pathFilterPattern.matcher(filePath);
        if (!matcher.matches()) {
            Scope.getCurrentScope().getLog(CheckForSpecificPatternsInSQL.class).fine("Skipping change " + change + " from changeset " + changeSet + " because the path filter does not match the path of this changeset.");
            return true;
        }
        return false;
    }

    /**
     * Return the cached SQL state for {@code change}, computing and
     * caching it when absent or when it was built with a different
     * stripComments flag.
     */
    private static CachedSqlState getOrComputeSqlState(final Change change, final Database database,
            final ChangeSet changeSet, final boolean stripComments) {
        // Existing entry with matching stripComments: reuse it.
        CachedSqlState cached = SQL_STATE_CACHE.get(change);
        // An entry is reused only if it was built with the same stripComments flag. A different
        // flag recomputes the state and replaces the entry, so alternating flags on one change
        // recompute every time.
        if (cached != null && cached.stripComments == stripComments) {
            return cached;
        }

        // Otherwise compute the SQL from scratch and cache the new state.
        String sql;
        if (change instanceof AbstractSQLChange) {
            sql = getSql((AbstractSQLChange) change);
        } else {
            sql = generateSqlFromChange(change, database);
        }

        // Comments are stripped before line endings are normalised. A null SQL skips both steps.
        if (stripComments && sql != null) {
            sql = StringUtil.stripComments(sql, changeSet);
        }

        // Normalise line endings once so every consumer
        // (pre-filter probes, regex matcher, splitter) sees the same string.
        sql = normalizeLineEndings(sql);

        CachedSqlState state = new CachedSqlState(stripComments, sql);
        // Very large SQL strings are not cached.
        if (sql == null || sql.length() <= 5242880) {
            SQL_STATE_CACHE.put(change, state);
        }
        return state;
    }

    /**
     * Remove all carriage returns from the SQL text.
     */
    static String normalizeLineEndings(final String sql) {
        // Every carriage return is removed, not just those in CRLF pairs. "a\r\nb" becomes "a\nb",
        // and a lone CR joins lines: "a\rb" becomes "ab". A new string is only built when a CR is
        // present.
        if (sql != null && sql.indexOf('\r') >= 0) {
            return sql.replace("\r", "");
        }
        return sql;
    }

    /**
     * Split SQL into individual statements and check each for a match,
     * also expanding multi-value INSERTs so that each VALUES tuple is
     * matched on its own.
     */
    private static MatcherContext matchInSplitStatements(final String sql,
            final Pattern searchStringPattern, final Change change, final boolean stripComments) {
        MatcherContext matcherContext = new MatcherContext();
        String[] statements = getOrParseStatements(change, sql, stripComments);
        int currentOffset = 0;
        boolean skipBulkData = BulkDataSkipUtils.isSkipBulkDataEnabled();
        boolean anyBulkSkipped = false;

        // Look the probes up once, outside the loop; the result cannot change per statement.
        Pattern[] requiredSubstringProbes = getRequiredSubstringProbe(searchStringPattern);

        for (String statement : statements) {
            // Offsets are found by text search from just past the previous statement, so repeated
            // identical statements map to successive positions.
            int statementOffset = findStatementOffset(sql, statement, currentOffset);

            // Skip bulk-data statements when bulk data skipping is enabled.
            if (skipBulkData && BulkDataSkipUtils.isBulkDataStatement(statement)) {
                anyBulkSkipped = true;
                currentOffset = statementOffset + statement.length();
            } else if (requiredSubstringProbes != null
                    && !allProbesMatch(statement, requiredSubstringProbes)) {
                // Statement-level probe check: a required literal is missing from this statement.
                currentOffset = statementOffset + statement.length();
            } else {
                // Check whether this is a multi-value INSERT that can be split further.
                InsertSplitUtils.InsertSplitResult splitResult = InsertSplitUtils.splitMultiValueInsert(statement, statementOffset);
                // A null result means the statement is not a multi-value INSERT, so it is matched
                // whole.
                if (splitResult != null) {
                    Scope.getCurrentScope().getLog(CheckForSpecificPatternsInSQL.class).fine(
                            "Splitting multi-value INSERT into " + splitResult.valueTuples.size()
                            + " individual statements for pattern matching");
                    // Tuples are matched one at a time, so a match that would span two tuples is
                    // not found here.
                    MatcherContext result = matchInSplitInsert(sql, splitResult, searchStringPattern, statementOffset);
                    if (result.matchResult) {
                        return logIfBulkSkipped(result, anyBulkSkipped, change);
                    }
                    currentOffset = statementOffset + statement.length();
                } else {
                    InterruptibleCharSequence interruptibleCharSequence = new InterruptibleCharSequence(statement);
                    Matcher matcher = searchStringPattern.matcher(interruptibleCharSequence);
                    // The first match wins. Offsets are shifted by the statement's position, so
                    // they point into the full SQL.
                    if (matcher.find()) {
                        matcherContext.matchResult = true;
                        matcherContext.start = statementOffset + matcher.start();
                        matcherContext.end = statementOffset + matcher.end();
                        matcherContext.sqlText = sql;
                        return logIfBulkSkipped(matcherContext, anyBulkSkipped, change);
                    }
                    currentOffset = statementOffset + statement.length();
                }
            }
        }
        return logIfBulkSkipped(matcherContext, anyBulkSkipped, change);
    }

    /**
     * Return the cached result of splitting {@code sql} into individual
     * statements for {@code change}, parsing it when not cached.
     *
     * <p>The parsed statements are stored only into a cached state built
     * with the same {@code stripComments} flag; otherwise they are returned
     * without being cached.</p>
     */
    private static String[] getOrParseStatements(final Change change, final String sql,
            final boolean stripComments) {
        CachedSqlState state = SQL_STATE_CACHE.get(change);
        // Parsed statements are reused only from an entry built with the same stripComments flag.
        if (state != null && state.stripComments == stripComments && state.parsedStatements != null) {
            return state.parsedStatements;
        }
        String[] parsed = StatementSplitter.split(sql, stripComments, effectiveEndDelimiter(change, sql));
        // Only store parsed statements into a cache slot whose stripComments matches.
        if (state != null && state.stripComments == stripComments) {
            state.parsedStatements = parsed;
        }
        return parsed;
    }

    /**
     * Return the declared end delimiter for this change, or {@code GO} when
     * the declared delimiter is empty/null but the SQL contains a bare
     * {@code GO} line.
     */
    private static String effectiveEndDelimiter(final Change change, final String sql) {
        final String declared = change instanceof AbstractSQLChange
                ? ((AbstractSQLChange) change).getEndDelimiter()
                : AbstractMaxAffectedRows.getEndDelimiter(change.getChangeSet());
        if (declared != null && !declared.isEmpty()) {
            return declared;
        }
        // The fallback needs a line holding only GO, in any case, with optional surrounding
        // whitespace.
        if (GO_BATCH_SEPARATOR.matcher(sql).find()) {
            return "GO";
        }
        // This may still be null or empty when no GO line exists.
        return declared;
    }

    private static final Pattern GO_BATCH_SEPARATOR = Pattern.compile("(?im)^\\s*GO\\s*$");

    /**
     * Logging here keeps it to at most one message per change, whichever way the split loop exits.
     */
    private static MatcherContext logIfBulkSkipped(MatcherContext ctx, boolean anyBulkSkipped, Change change) {
        if (anyBulkSkipped) {
            BulkDataSkipUtils.logBulkDataSkipped(change.getChangeSet());
        }
        return ctx;
    }

    /**
     * The given context is filled in and returned. On no match, its start, end and sqlText are
     * left as they were.
     */
    public static MatcherContext createMatcherContext(final Pattern searchStringPattern, final MatcherContext matcherContext, final String sql) {
        InterruptibleCharSequence interruptibleCharSequence = new InterruptibleCharSequence(sql);
        Matcher matcher = searchStringPattern.matcher(interruptibleCharSequence);
        matcherContext.matchResult = matcher.find();
        if (matcherContext.matchResult) {
            matcherContext.start = matcher.start();
            matcherContext.end = matcher.end();
            matcherContext.sqlText = sql;
        }
        return matcherContext;
    }

    private static int findStatementOffset(final String originalSql, final String statement, final int searchFrom) {
        if (statement == null || statement.isEmpty()) {
            return searchFrom;
        }
        String trimmedStatement = statement.trim();
        if (trimmedStatement.isEmpty()) {
            return searchFrom;
        }
        // Only the first 50 characters of the trimmed statement are searched for. For "  SELECT 1"
        // the key is "SELECT 1". If the splitter's text differs from the SQL, for example after
        // comment stripping, the search position itself is returned.
        String searchKey = trimmedStatement.substring(0, Math.min(50, trimmedStatement.length()));
        int pos = originalSql.indexOf(searchKey, searchFrom);
        return (pos >= 0) ? pos : searchFrom;
    }

    /**
     * Check whether a statement contains multiple value sets in a VALUES clause.
     */
    static boolean hasMultipleValuesSets(final String statement) {
        return InsertSplitUtils.hasMultipleValuesSets(statement);
    }

    /**
     * Split a multi-value INSERT into individual tuple statements for per-tuple matching.
     */
    static InsertSplitUtils.InsertSplitResult splitMultiValueInsert(final String statement,
            final int statementOffset) {
        return InsertSplitUtils.splitMultiValueInsert(statement, statementOffset);
    }

    /**
     * Try matching the regex against each individual tuple from a split multi-value INSERT.
     */
    private static MatcherContext matchInSplitInsert(final String originalSql,
            final InsertSplitUtils.InsertSplitResult splitResult,
            final Pattern searchPattern, final int originalStatementOffset) {
        MatcherContext context = new MatcherContext();

        // First check the INSERT prefix itself.
        InterruptibleCharSequence prefixSeq = new InterruptibleCharSequence(splitResult.insertPrefix);
        // The prefix is assumed to start at the statement's offset in the original SQL.
        Matcher prefixMatcher = searchPattern.matcher(prefixSeq);
        if (prefixMatcher.find()) {
            context.matchResult = true;
            context.start = originalStatementOffset + prefixMatcher.start();
            context.end = originalStatementOffset + prefixMatcher.end();
            context.sqlText = originalSql;
            return context;
        }

        // Check each value tuple individually.
        for (int i = 0; i < splitResult.valueTuples.size(); i++) {
            String tuple = splitResult.valueTuples.get(i);
            // Tuple positions are used as absolute offsets into the original SQL, without adding
            // the statement offset. The prefix match above, by contrast, is shifted by the
            // statement offset.
            int tupleOriginalPos = splitResult.tuplePositions.get(i);

            InterruptibleCharSequence tupleSeq = new InterruptibleCharSequence(tuple);
            Matcher tupleMatcher = searchPattern.matcher(tupleSeq);
            if (tupleMatcher.find()) {
                context.matchResult = true;
                // Report position at the match location within the original SQL.
                context.start = tupleOriginalPos + tupleMatcher.start();
                context.end = tupleOriginalPos + tupleMatcher.end();
                context.sqlText = originalSql;
                return context;
            }
        }

        return context;
    }

    private String getFailureMessage(final String messageTemplate, final Pattern searchStringPattern,
            final ChangeSet changeSet, final String pathFilter) {
        // Placeholders use the enum constants' string form. The path placeholder is replaced only
        // when a non-empty filter is set; otherwise it stays in the message as written.
        String msg = messageTemplate.replace("<" + DynamicRuleParameterEnum.SEARCH_STRING + ">", searchStringPattern.pattern())
                .replace("<CHANGESET>", changeSet.getId());
        if (StringUtils.isNotEmpty(pathFilter)) {
            msg = msg.replace("<" + DynamicRuleParameterEnum.PATH_FILTER_REGEX + ">", pathFilter);
        }
        return msg;
    }

    @Override
    public void resetRuleCaches() {
        super.resetRuleCaches();
        // Clearing these makes the next evaluation recompile from the rule's parameters. The
        // static SQL and probe caches are not cleared.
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
        return Arrays.asList(
                new RuleParameter<String>(DynamicRuleParameterEnum.SEARCH_STRING),
                new RuleParameter<String>(DynamicRuleParameterEnum.MESSAGE, null, null, "A match for regular expression <" + DynamicRuleParameterEnum.SEARCH_STRING + "> "
                        + "was detected in Changeset <CHANGESET> in changelog path <" + DynamicRuleParameterEnum.PATH_FILTER_REGEX + ">." , false),
                new RuleParameter<Boolean>(DynamicRuleParameterEnum.STRIP_COMMENTS),
                new RuleParameter<String>(DynamicRuleParameterEnum.PATH_FILTER_REGEX, null, null, null, true, true, false),
                new RuleParameter<Boolean>(DynamicRuleParameterEnum.SPLIT_STATEMENTS, null, null, null, true, true, false));
    }

    @Override
    public Extension getExtension() {
        return Extension.PROVIDED;
    }
}
