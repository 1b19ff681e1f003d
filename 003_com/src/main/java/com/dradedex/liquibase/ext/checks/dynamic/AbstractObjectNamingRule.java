/*
 * Checks the names of database objects that a changeset creates or changes, or that a database
 * snapshot holds, against a configured search string using the configured operator. For
 * changesets, SQL changes are stripped of comments, skipped unless they contain a DDL keyword,
 * split into statements, parsed, and flattened through IF/ELSE and blocks. Each configured object
 * type's sqlCallback then pulls out named objects, and surrounding quotes are removed from them.
 * Other changes go through the type's abstractChangeCallback, and snapshot objects through
 * getNamesFromDatabaseObject. Subclasses decide through operatorMatchCallback whether a match or a
 * non-match counts as a failure, and they build the message. A non-applicable iteration is
 * recorded when no named object of any configured type turns up.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.JSqlParserCache;
import com.dradedex.liquibase.ext.checks.SqlParseException;
import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.OperatorEnum;
import com.dradedex.liquibase.ext.checks.config.cli.RegexGetter;
import com.dradedex.liquibase.ext.checks.config.cli.RuleParameter;
import com.dradedex.liquibase.ext.checks.config.cli.StringEnumListGetter;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;
import com.dradedex.liquibase.ext.command.checks.ChecksRunCommandStep;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseDynamicForecastRule;
import com.dradedex.liquibase.ext.rules.core.RuleIteration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import liquibase.Scope;
import liquibase.change.AbstractChange;
import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;
import liquibase.structure.DatabaseObject;
import liquibase.util.StringUtil;

import net.sf.jsqlparser.statement.Block;
import net.sf.jsqlparser.statement.IfElseStatement;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.Statements;

public abstract class AbstractObjectNamingRule extends AbstractLiquibaseDynamicForecastRule {
    @Override
    public List<ScopeEnum> getScope() {
        return Arrays.asList(ScopeEnum.CHANGELOG, ScopeEnum.DATABASE);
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

    /**
     * For REGEXP the default is returned, and any explicit CASE_SENSITIVE parameter is rejected
     * with an exception. Every other operator reads the configured value.
     */
    private Boolean getCaseSensitiveParam(DynamicRule dynamicRule, OperatorEnum operator) throws Exception {
        Boolean caseSensitive = (Boolean) DynamicRuleParameterEnum.CASE_SENSITIVE.defaultValue;
        if (operator != OperatorEnum.REGEXP) {
            caseSensitive = (Boolean) dynamicRule.getParameterValue(DynamicRuleParameterEnum.CASE_SENSITIVE);
        } else if (dynamicRule.getParameter(DynamicRuleParameterEnum.CASE_SENSITIVE) != null){
            throw new Exception("Rule is using a "+OperatorEnum.REGEXP+" operator, but also has a value for the "+DynamicRuleParameterEnum.CASE_SENSITIVE + " param.");
        }
        return caseSensitive;
    }

    /**
     * Splits the comma-style OBJECT_TYPES value into enum constants; distinct() keeps a type that
     * is listed twice from being evaluated, and reported, twice.
     */
    private List<ObjectTypesEnum> getObjectTypesParam(DynamicRule dynamicRule) {
        return StringEnumListGetter
            .split((String) dynamicRule.getParameterValue(DynamicRuleParameterEnum.OBJECT_TYPES),
                    ObjectTypesEnum.class, true)
            .stream().distinct().toList();
    }

    @Override
    public boolean internalEvaluate(ChangeSet changeSet, DynamicRule dynamicRule) {
        return doEvaluate(changeSet.getChanges(), changeSet, dynamicRule, false);
    }

    /**
     * Shared by forward and rollback evaluation; isRollback is only passed through to the
     * result-recording calls, and the changes list is whichever list the caller supplies.
     */
    private boolean doEvaluate(final List<Change> changes, final ChangeSet changeSet, final DynamicRule dynamicRule, final boolean isRollback) {
        final OperatorEnum operator = dynamicRule.getEnumParameterValue(DynamicRuleParameterEnum.OPERATOR, OperatorEnum.class);
        final String searchString = (String) dynamicRule.getParameterValue(DynamicRuleParameterEnum.SEARCH_STRING);
        Boolean caseSensitive = (Boolean) DynamicRuleParameterEnum.CASE_SENSITIVE.defaultValue;
        try {
            caseSensitive = getCaseSensitiveParam(dynamicRule, operator);
        } catch (Exception e) {
            // The rule is marked unsuccessful here, but evaluation still goes on with the default
            // case sensitivity.
            putResultUnsuccessful(changeSet, e.getMessage(), dynamicRule, isRollback);
        }
        final List<ObjectTypesEnum> objectTypes = getObjectTypesParam(dynamicRule);
        boolean typeMatched = false;

        // The SQL of a change is stripped, split and parsed once per configured object type,
        // because parsing sits inside the type loop.
        for (final Change change : changes) {
            for (final ObjectTypesEnum objectType : objectTypes) {
                // Get list of NamedObjects that represent all the SQL and NamedObjects these objects create in the database with executing this change.
                final List<NamedObject> objectsToCompare = new ArrayList<>();
                if (change instanceof AbstractSQLChange && shouldParseSql()) {
                    AbstractSQLChange abstractSQLChange = (AbstractSQLChange) change;
                    String sql = getSql(abstractSQLChange);
                    sql = StringUtil.stripComments(sql, changeSet);

                    // This continue only moves on to the next object type, but the DDL test
                    // depends on the SQL alone, so every type of this change skips the same way.
                    if (!containsRelevantDDL(sql)) {
                        continue;
                    }

                    try {
                        String[] splitSqls = StringUtil.splitSQL(sql, abstractSQLChange.getEndDelimiter(), changeSet);
                        // note there may be better ways to split the DDL here, but at least we are ignoring the comments
                        // and will get each individual statement, so we don't have to parse subsequent statements,
                        // which is dangerous and may bog down performance.
                        for (String splitSql : splitSqls) {
                            Statements statements = JSqlParserCache.parseSql(splitSql, true);
                            // Flattening through branches means objects created inside IF/ELSE or
                            // BEGIN...END blocks are checked too, not only top-level statements.
                            for (Statement statement : statements.stream().flatMap(AbstractObjectNamingRule::branches).toList()) {
                                // Only this SQL path strips quotes, so a name written as [Orders]
                                // compares as Orders; names from Change objects and snapshots are
                                // compared as the callbacks return them.
                                objectType.sqlCallback.apply(statement)
                                    .stream()
                                    .filter(NamedObject::hasName) // Drop statements that did not affect NamedObjects.
                                    .map(AbstractObjectNamingRule::withoutQuotes)
                                    .forEach(objectsToCompare::add);
                            }
                        }
                    } catch (final SqlParseException e) {
                        // The catch wraps the whole split loop, so one unparseable statement stops
                        // the remaining statements of this change for this object type, and one
                        // SQL_PARSING failure is recorded.
                        Level level = Scope.getCurrentScope().get(ChecksRunCommandStep.SQL_PARSE_EXCEPTION_LOG_AT_LEVEL_ARG.getName(), Level.FINE);
                        Scope.getCurrentScope().getLog(getClass()).log(level, "Failed to parse SQL", e);
                        addFailureRuleIteration(changeSet,
                            "Some or all of the SQL could not be parsed by this check. Please review the changeset or SQL directly to make sure it is valid.",
                            RuleIteration.FailureReason.SQL_PARSING, dynamicRule, isRollback);
                    }
                } else if (change instanceof AbstractChange abstractChange) {
                    objectType.abstractChangeCallback.apply(abstractChange)
                        .stream()
                        .filter(NamedObject::hasName) // Drop statements that did not affect NamedObjects.
                        .forEach(objectsToCompare::add);
                }

                for (final NamedObject object : objectsToCompare) {
                    // Set for any named object found, whether or not it matches, so the
                    // non-applicable result means only that no object of a configured type was
                    // found.
                    typeMatched = true;
                    final boolean matches = operator.matches(searchString, object.name(), caseSensitive);
                    // Each object for which the subclass turns the match result into true adds its
                    // own failure iteration, so one changeset can report several objects.
                    if (operatorMatchCallback(matches)) {
                        addFailureRuleIteration(changeSet, getFailureMessage(objectType, operator, searchString, "the indicated changeset", object), dynamicRule, isRollback);
                    }
                }
            }
        }
        if (!typeMatched) {
            addNonApplicableRuleIteration(changeSet, String.format("Changeset '%s' not applicable for rule '%s'",
                    changeSet.toString(), dynamicRule.getShortName()), RuleIteration.FailureReason.OBJECT_TYPE_NOT_APPLICABLE,
                    dynamicRule);
        }
        return returnAtEndOfRule(changeSet, dynamicRule, isRollback);
    }

    /**
     * Evaluates the rollback changes handed in rather than the changeset's own changes; the
     * database argument is not used.
     */
    @Override
    public boolean internalRollbackEvaluate(ChangeSet changeSet, List<Change> changes, Database database, DynamicRule dr) {
        return doEvaluate(changes, changeSet, dr, true);
    }

    /**
     * Snapshot path: the names come straight from the database object, with no SQL parsing and no
     * quote stripping, and each match decision is made as in doEvaluate.
     */
    @Override
    public boolean internalEvaluate(DatabaseObject databaseObject, DynamicRule dynamicRule) {
        final OperatorEnum operator = dynamicRule.getEnumParameterValue(DynamicRuleParameterEnum.OPERATOR, OperatorEnum.class);
        final String searchString = (String) dynamicRule.getParameterValue(DynamicRuleParameterEnum.SEARCH_STRING);
        Boolean caseSensitive = (Boolean) DynamicRuleParameterEnum.CASE_SENSITIVE.defaultValue;
        try {
            caseSensitive = getCaseSensitiveParam(dynamicRule, operator);
        } catch (Exception e) {
            putResultUnsuccessful(databaseObject, e.getMessage(), dynamicRule);
        }
        final List<ObjectTypesEnum> objectTypes = getObjectTypesParam(dynamicRule);

        boolean typeMatched = false;
        for (final ObjectTypesEnum objectType : objectTypes) {
            final List<NamedObject> objectsToCompare = objectType.getNamesFromDatabaseObject(databaseObject)
                .stream().filter(NamedObject::hasName).toList();

            for (final NamedObject object : objectsToCompare) {
                typeMatched = true;
                final boolean matches = operator.matches(searchString, object.name(), caseSensitive);
                if (operatorMatchCallback(matches)) {
                    addFailureRuleIteration(databaseObject, getFailureMessage(objectType, operator, searchString, "this database object", object), dynamicRule);
                }
            }
        }

        if (!typeMatched) {
            addNonApplicableRuleIteration(databaseObject, String.format("Object '%s' not applicable for rule '%s'",
                            databaseObject.getName(), dynamicRule.getShortName()), RuleIteration.FailureReason.OBJECT_TYPE_NOT_APPLICABLE,
                            dynamicRule);
        }
        return returnAtEndOfRule(databaseObject, dynamicRule);
    }

    /**
     * Hook that subclasses may override to send SQL changes through abstractChangeCallback instead
     * of the parser.
     */
    public boolean shouldParseSql() {
        return true;
    }

    /**
     * A cheap pre-filter before the costly split and parse: null or blank SQL, or SQL with no
     * whole-word DDL keyword, is skipped.
     */
    private boolean containsRelevantDDL(String sql) {
        if (sql == null || sql.trim().isEmpty()) {
            return false;
        }

        // Just work in upper case
        String upperSql = sql.toUpperCase();

        // Check for DDL statements (including TRUNCATE)
        Pattern ddlPattern = Pattern.compile("\\b(CREATE|ALTER|DROP|RENAME|TRUNCATE)\\b");
        // Word boundaries mean CREATE_DATE does not match, because underscore is a word character,
        // while a keyword inside a string literal, such as 'drop', still does.
        boolean hasDDL = ddlPattern.matcher(upperSql).find();
        if (!hasDDL) {
            return false;
        }

        return true;
    }

    /**
     * Receives the raw operator result; returning true makes that object a failure.
     */
    public abstract boolean operatorMatchCallback(boolean isMatch);

    /**
     * The location argument is either "the indicated changeset" or "this database object",
     * depending on the evaluation path.
     */
    public abstract String getFailureMessage(final ObjectTypesEnum objectType, final OperatorEnum operator, final String searchString, final String location, final NamedObject namedObject);

    @Override
    public List<RuleParameter<?>> getParameters() {
        return Arrays.asList(
                new RuleParameter<>(DynamicRuleParameterEnum.OPERATOR),
                new RuleParameter<>(DynamicRuleParameterEnum.SEARCH_STRING, (value, newParameterValues) -> {
                    // Expects the OPERATOR value to be among the new parameter values. With REGEXP
                    // the search string must compile as a regex; otherwise it only has to be
                    // non-empty.
                    Optional<DynamicRuleParameter> operatorParamOpt = newParameterValues.stream().filter(pv -> pv.getParameterAsEnum() == DynamicRuleParameterEnum.OPERATOR).findFirst();
                    final DynamicRuleParameter operatorParam = operatorParamOpt.get();
                    if (operatorParam.getValue() == OperatorEnum.REGEXP) {
                        return new RegexGetter().validate(value);
                    } else if (StringUtil.isEmpty(value)) {
                        throw new IllegalArgumentException("The search string is empty or contains invalid characters.");
                    }
                    return true;
                }, null),
                new RuleParameter<>(DynamicRuleParameterEnum.OBJECT_TYPES),
                new RuleParameter<>(DynamicRuleParameterEnum.CASE_SENSITIVE, null, (newParameterValues ->  {
                    // The operator may arrive as a String name or as the enum itself; valueOf
                    // throws IllegalArgumentException for an unknown name.
                    Optional<DynamicRuleParameter> operatorParamOpt = newParameterValues.stream().filter(pv -> pv.getParameterAsEnum() == DynamicRuleParameterEnum.OPERATOR).findFirst();
                    final DynamicRuleParameter operatorParam = operatorParamOpt.get();

                    final Object operator;
                    if (operatorParam.getValue() instanceof String) {
                        operator = OperatorEnum.valueOf((String) operatorParam.getValue());
                    } else {
                        operator = operatorParam.getValue();
                    }

                    return operator != OperatorEnum.REGEXP; // Case sensitivity only applies to non-regex operators
                }))
        );
    }

    /**
     * Recursively flattens {@link IfElseStatement} and {@link Block} statements into the
     * statements they contain; any other statement is returned as is.
     *
     * @param statement statement to recursively iterate over
     * @return a stream of the statements in {@code statement}
     */
    private static Stream<Statement> branches(Statement statement) {
        if (statement instanceof IfElseStatement) {
            IfElseStatement ifElse = (IfElseStatement) statement;
            return Stream.of(ifElse.getIfStatement(), ifElse.getElseStatement())
                    .filter(Objects::nonNull)
                    .flatMap(AbstractObjectNamingRule::branches);
        } else if (statement instanceof Block) {
            Block block = (Block) statement;
            // A Block whose statement list is null falls through and is returned as a single
            // statement itself.
            if (block.getStatements() != null) {
                return block.getStatements().stream().flatMap(AbstractObjectNamingRule::branches);
            }
        }
        return Stream.of(statement);
    }

    private static NamedObject withoutQuotes(final NamedObject object) {
        // A null table name stays null, since only present names are cleansed.
        return new NamedObject(cleanseQuotes(object.name()), object.tableName() == null ? null : cleanseQuotes(object.tableName()));
    }

    /**
     * Removes at most one leading and one trailing quote, each checked on its own, so "[Order]"
     * becomes Order and "`x`" becomes x, while an unquoted name comes back unchanged.
     */
    private static String cleanseQuotes(final String objectName) {
        final List<String> startQuotes = Arrays.asList("\"", "[", "`");
        final List<String> endQuotes = Arrays.asList("\"", "]", "`");
        String newTableName = objectName;
        for (String startQuote : startQuotes) {
            if (objectName.startsWith(startQuote)) {
                newTableName = newTableName.substring(startQuote.length());
                break;
            }
        }
        for (String endQuote : endQuotes) {
            if (objectName.endsWith(endQuote)) {
                newTableName = newTableName.substring(0, newTableName.length() - endQuote.length());
                break;
            }
        }
        return newTableName;
    }

}
