package com.dradedex.liquibase.ext.rules.core;

import com.dradedex.liquibase.ext.checks.config.cli.RuleParameter;
import com.dradedex.liquibase.ext.checks.config.cli.SecondaryParameterGroup;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;
import com.dradedex.liquibase.ext.checks.config.model.MatcherContext;
import com.dradedex.liquibase.ext.rules.api.Extension;
import com.dradedex.liquibase.ext.rules.api.LiquibaseRule;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.api.SeverityEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;
import liquibase.license.pro.LicenseTier;
import liquibase.sqlgenerator.SqlGeneratorFactory;
import liquibase.structure.DatabaseObject;
import liquibase.util.SqlUtil;
import liquibase.util.StringUtil;

/**
 * Base of every check. A check records the iterations of one run over changesets or database
 * objects; resetRuleCaches clears them before the next configured instance runs.
 */
public abstract class AbstractLiquibaseRule implements LiquibaseRule {

    private final List<RuleIteration> ruleIterations = new ArrayList<>();

    /**
     * A built-in check's id is derived from its short name, the same way a copy's id is.
     */
    public UUID getId() {
        return UUID.nameUUIDFromBytes(StringUtil.getBytesWithEncoding(getShortName()));
    }

    public abstract String getShortName();

    public String getName() {
        return getShortName();
    }

    public abstract String getDescription();

    public abstract List<ScopeEnum> getScope();

    public abstract List<String> getTags();

    public abstract int getPriority();

    public abstract String getMinLiquibaseVersion();

    public abstract String getMaxLiquibaseVersion();

    /**
     * Null for a check without parameters, which cannot be customized.
     */
    public abstract List<RuleParameter<?>> getParameters();

    public SeverityEnum getSeverity() {
        return SeverityEnum.INFO;
    }

    public boolean isConfigurable() {
        return false;
    }

    public boolean isEnabledByDefault() {
        return true;
    }

    /**
     * True when every parameter has a default value or may stay empty.
     */
    public boolean hasDefaultParameterValues() {
        List<RuleParameter<?>> parameters = getParameters();
        return parameters == null || parameters.stream().allMatch(p -> p.getDefaultValue() != null || p.allowEmpty());
    }

    public List<SecondaryParameterGroup> getSecondaryParameterGroups() {
        return Collections.emptyList();
    }

    /**
     * The parameters of the secondary groups that the given values select.
     */
    public List<RuleParameter<?>> generateSecondaryParameters(List<DynamicRuleParameter> parameterValues) {
        List<RuleParameter<?>> secondary = new ArrayList<>();
        for (SecondaryParameterGroup group : getSecondaryParameterGroups()) {
            boolean selected = parameterValues.stream()
                    .filter(p -> p.getParameterAsEnum() == group.parameter() && p.getValue() != null)
                    .flatMap(p -> Arrays.stream(p.getValue().toString().split(",")))
                    .anyMatch(v -> v.trim().equalsIgnoreCase(group.value()));
            if (selected) {
                secondary.addAll(group.parameters());
            }
        }
        return secondary;
    }

    public LicenseTier getMinimumAllowableLicense() {
        return LicenseTier.COMMUNITY;
    }

    public Collection<String> getSupportedChangesetFormats() {
        return Arrays.asList("sql", "xml", "yaml", "json");
    }

    public Collection<String> getSupportedChangesetFormatsForDisplay() {
        return getSupportedChangesetFormats();
    }

    public boolean canMessageGenerateSql() {
        return false;
    }

    public boolean canMessageShowException() {
        return false;
    }

    public Extension getExtension() {
        return Extension.PROVIDED;
    }

    public void resetRuleCaches() {
        ruleIterations.clear();
    }

    public List<RuleIteration> getRuleIterations() {
        return ruleIterations;
    }

    public static String getSql(AbstractSQLChange change) {
        return change.getSql();
    }

    /**
     * The SQL that the change generates for the database, one statement a line.
     */
    public static String generateSqlFromChange(Change change, Database database) {
        if (database == null) {
            throw new IllegalStateException("No database to generate SQL for");
        }
        return SqlUtil.convertSqlArrayToString(SqlGeneratorFactory.getInstance().generateSql(change, database));
    }

    protected void addFailureRuleIteration(ChangeSet changeSet, Change change, String message, AbstractConfigurableRule rule,
                                           boolean rollback, MatcherContext matcherContext) {
        ruleIterations.add(new RuleIteration(changeSet, null, change, message, false, rollback, null, matcherContext));
    }

    protected void addFailureRuleIteration(ChangeSet changeSet, Change change, String message, AbstractConfigurableRule rule) {
        addFailureRuleIteration(changeSet, change, message, rule, false, null);
    }

    protected void addFailureRuleIteration(ChangeSet changeSet, String message, AbstractConfigurableRule rule, boolean rollback) {
        addFailureRuleIteration(changeSet, null, message, rule, rollback, null);
    }

    protected void addFailureRuleIteration(ChangeSet changeSet, String message, RuleIteration.FailureReason reason,
                                           AbstractConfigurableRule rule, boolean rollback) {
        ruleIterations.add(new RuleIteration(changeSet, null, null, message, false, rollback, reason, null));
    }

    protected void addFailureRuleIteration(ChangeSet changeSet, String message, AbstractConfigurableRule rule) {
        addFailureRuleIteration(changeSet, null, message, rule, false, null);
    }

    protected void addFailureRuleIteration(DatabaseObject databaseObject, String message, AbstractConfigurableRule rule) {
        ruleIterations.add(new RuleIteration(null, databaseObject, null, message, false, false, null, null));
    }

    /**
     * A changeset that holds nothing the check looks at is recorded as passed, with the reason.
     */
    protected void addNonApplicableRuleIteration(ChangeSet changeSet, String message, RuleIteration.FailureReason reason,
                                                 AbstractConfigurableRule rule) {
        ruleIterations.add(new RuleIteration(changeSet, null, null, message, true, false, reason, null));
    }

    protected void addNonApplicableRuleIteration(DatabaseObject databaseObject, String message, RuleIteration.FailureReason reason,
                                                 AbstractConfigurableRule rule) {
        ruleIterations.add(new RuleIteration(null, databaseObject, null, message, true, false, reason, null));
    }

    protected void putResultUnsuccessful(ChangeSet changeSet, String message, AbstractConfigurableRule rule, boolean rollback) {
        addFailureRuleIteration(changeSet, message, rule, rollback);
    }

    protected void putResultUnsuccessful(ChangeSet changeSet, String message, AbstractConfigurableRule rule,
                                         RuleIteration.FailureReason reason) {
        addFailureRuleIteration(changeSet, message, reason, rule, false);
    }

    protected void putResultUnsuccessful(DatabaseObject databaseObject, String message, AbstractConfigurableRule rule) {
        addFailureRuleIteration(databaseObject, message, rule);
    }

    /**
     * Records a success when nothing failed for the changeset; returns whether the check passed.
     */
    protected boolean returnAtEndOfRule(ChangeSet changeSet, AbstractConfigurableRule rule, boolean rollback) {
        boolean failed = ruleIterations.stream()
                .anyMatch(i -> !i.isSuccess() && i.getChangeSet() == changeSet && i.isRollback() == rollback);
        if (!failed) {
            ruleIterations.add(new RuleIteration(changeSet, null, null, null, true, rollback, null, null));
        }
        return !failed;
    }

    protected boolean returnAtEndOfRule(DatabaseObject databaseObject, AbstractConfigurableRule rule) {
        boolean failed = ruleIterations.stream()
                .anyMatch(i -> !i.isSuccess() && Objects.equals(i.getDatabaseObject(), databaseObject));
        if (!failed) {
            ruleIterations.add(new RuleIteration(null, databaseObject, null, null, true, false, null, null));
        }
        return !failed;
    }
}
