/*
 * Collects the outcome of running one rule: the RuleIteration executions it produced, the rule
 * itself, and an optional per-usage configuration that can override the rule's short name and
 * severity. The rule succeeds only if every execution succeeded, and a set of predicates scans the
 * executions for particular failure reasons. Targeting can mark the result as exempt or
 * restricted, recording a reason, expiration, match count and the targeting file path.
 * getRuleSeverity combines all of this into one severity by a fixed precedence, and
 * getRuleExitValue turns that severity into an exit value.
 */
package com.dradedex.liquibase.ext.rules.core;

import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.rules.api.SeverityEnum;
import com.dradedex.liquibase.ext.rules.core.RuleIteration.FailureReason;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import liquibase.util.StringUtil;

public class LiquibaseRuleResult {
    /**
     * getExecutions returns this same list rather than a copy, so anything a caller adds to it
     * changes later success and failure checks.
     */
    private final List<RuleIteration> executions = new ArrayList<>();
    private final AbstractLiquibaseRule rule;
    private final AbstractConfigurableRule configuredRule;
    /**
     * Set only by applyTargetingExempt, always to INFO. It also serves as the exemption flag,
     * since isExemptedByTargeting tests it for null and getRuleSeverity lets it outrank every
     * other source.
     */
    private SeverityEnum targetingOverrideSeverity;
    private String targetingExemptReason;
    private String targetingExemptExpiration;
    private String targetingFilePath;
    /**
     * Both match counts default to 1 until the matching apply method sets them.
     */
    private int targetingExemptMatchCount = 1;
    private boolean restrictedByTargeting;
    private String targetingRestrictReason;
    private String targetingRestrictExpiration;
    private int targetingRestrictMatchCount = 1;

    public LiquibaseRuleResult(AbstractLiquibaseRule rule) {
        this.rule = rule;
        // With no configured rule, the short name and severity come from the rule alone.
        this.configuredRule = null;
    }

    public LiquibaseRuleResult(AbstractLiquibaseRule rule, AbstractConfigurableRule configuredRule, RuleIteration... execution) {
        this.rule = rule;
        this.configuredRule = configuredRule;
        // If no iterations are passed, the list stays empty.
        executions.addAll(Arrays.asList(execution));
    }

    public List<RuleIteration> getExecutions() {
        return executions;
    }

    public AbstractLiquibaseRule getRule() {
        return rule;
    }

    public AbstractConfigurableRule getConfigurableRule() {
        return configuredRule;
    }

    /**
     * An empty execution list counts as success, because no iteration failed.
     */
    public boolean hasRuleSucceeded() {
        for (RuleIteration execution : executions) {
            if (!execution.isSuccess()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasSqlParseFailures() {
        // equals is called on the constant, so iterations with a null failure reason simply don't
        // match. The predicates below follow the same pattern.
        return executions.stream().anyMatch(rr -> FailureReason.SQL_PARSING.equals(rr.getFailureReason()));
    }

    public boolean hasInvalidChangelogFileTypeFailures() {
        return executions.stream().anyMatch(rr -> FailureReason.INVALID_CHANGELOG_FILE_TYPE.equals(rr.getFailureReason()));
    }

    public boolean hasScriptMissingFailures() {
        return executions.stream().anyMatch(rr -> FailureReason.SCRIPT_NOT_FOUND.equals(rr.getFailureReason()));
    }

    public boolean hasCustomScriptsDisabledFailures() {
        return executions.stream().anyMatch(rr -> FailureReason.CUSTOM_CHECKS_DISABLED.equals(rr.getFailureReason()));
    }

    public boolean hasMaxAffectedFailures() {
        return executions.stream().anyMatch(rr -> FailureReason.MAX_AFFECTED_COULD_NOT_CHECK.equals(rr.getFailureReason()));
    }

    public boolean hasTimeoutFailures() {
        return executions.stream().anyMatch(rr -> FailureReason.TIMEOUT.equals(rr.getFailureReason()));
    }

    public String getRuleShortName() {
        return getRuleShortName(true);
    }

    public String getRuleShortName(boolean surroundWithParens) {
        String shortName;
        // A null or empty configured short name falls back to the rule's default.
        if (configuredRule != null && StringUtil.isNotEmpty(configuredRule.getShortName())) {
            // use short name provided in this specific usage
            shortName = configuredRule.getShortName();
        } else {
            // use default short name provided on rule creation
            shortName = getRule().getShortName();
        }
        // For example, "abc" becomes " (abc)", with a leading space so it can be appended
        // directly. An empty name is returned unwrapped.
        if (surroundWithParens && StringUtil.isNotEmpty(shortName)) {
            shortName = " (" + shortName + ")";
        }
        return shortName;
    }

    /**
     * The severity is forced to INFO whatever the rule's configured severity is. targetingFilePath
     * is shared with applyTargetingRestrict, so whichever of the two is called last decides its
     * value.
     */
    public void applyTargetingExempt(String reason, String expiration, int matchCount, String targetingFilePath) {
        targetingOverrideSeverity = SeverityEnum.INFO;
        targetingExemptReason = reason;
        targetingExemptExpiration = expiration;
        targetingExemptMatchCount = matchCount;
        this.targetingFilePath = targetingFilePath;
    }

    public boolean isExemptedByTargeting() {
        return targetingOverrideSeverity != null;
    }

    public String getTargetingExemptReason() {
        return targetingExemptReason;
    }

    public String getTargetingExemptExpiration() {
        return targetingExemptExpiration;
    }

    public int getTargetingExemptMatchCount() {
        return targetingExemptMatchCount;
    }

    public String getTargetingFilePath() {
        return targetingFilePath;
    }

    /**
     * A restriction leaves the severity unchanged; only an exemption affects getRuleSeverity.
     */
    public void applyTargetingRestrict(String reason, String expiration, int matchCount, String targetingFilePath) {
        restrictedByTargeting = true;
        targetingRestrictReason = reason;
        targetingRestrictExpiration = expiration;
        targetingRestrictMatchCount = matchCount;
        this.targetingFilePath = targetingFilePath;
    }

    public boolean isRestrictedByTargeting() {
        return restrictedByTargeting;
    }

    public String getTargetingRestrictReason() {
        return targetingRestrictReason;
    }

    public String getTargetingRestrictExpiration() {
        return targetingRestrictExpiration;
    }

    public int getTargetingRestrictMatchCount() {
        return targetingRestrictMatchCount;
    }

    /**
     * Precedence runs from targeting exemption, to any timeout, to SQL parse failures (only when
     * sqlParserFailSeverity is given), to max-affected failures (likewise), then to the configured
     * severity, and finally to the rule's default. For example, with both a timeout and a parse
     * failure the result is TIMEOUT. With a null sqlParserFailSeverity, parse failures are ignored
     * and the configured severity applies.
     */
    public SeverityEnum getRuleSeverity(Integer sqlParserFailSeverity, Integer maxAffectedFailSeverity) {
        SeverityEnum severityEnum;
        if (targetingOverrideSeverity != null) {
            severityEnum = targetingOverrideSeverity;
        } else if (hasTimeoutFailures()) {
            severityEnum = SeverityEnum.TIMEOUT;
        } else if (sqlParserFailSeverity != null && hasSqlParseFailures()) {
            severityEnum = SeverityEnum.fromExitValue(sqlParserFailSeverity);
        } else if (maxAffectedFailSeverity != null && hasMaxAffectedFailures()) {
            severityEnum = SeverityEnum.fromExitValue(maxAffectedFailSeverity);
        } else if (configuredRule != null) {
            severityEnum = configuredRule.getSeverity();
        } else {
            severityEnum = getRule().getSeverity();
        }
        return severityEnum;
    }

    /**
     * Unlike getRuleSeverity, this ignores targeting and failure-based overrides.
     */
    public SeverityEnum getConfiguredSeverity() {
        return configuredRule != null ? configuredRule.getSeverity() : rule.getSeverity();
    }

    /**
     * Exit value of the severity resolved by getRuleSeverity with the same arguments.
     */
    public int getRuleExitValue(Integer sqlParserFailSeverity, Integer maxAffectedFailSeverity) {
        return getRuleSeverity(sqlParserFailSeverity, maxAffectedFailSeverity).getExitValue();
    }
}
