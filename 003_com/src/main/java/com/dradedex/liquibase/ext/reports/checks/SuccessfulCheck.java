/*
 * Turns rule results into report entries for checks that passed. buildSuccessfulChecks first
 * filters the results, then creates one entry per successful execution of each remaining result.
 * It fills the shared fields and calls handleDynamicRule for the chain data. Entries are sorted by
 * check name and collected into an insertion-ordered set, so entries that compare equal collapse
 * into one.
 */
package com.dradedex.liquibase.ext.reports.checks;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.dynamic.CustomCheck;
import com.dradedex.liquibase.ext.rules.api.Rule;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.core.LiquibaseRuleResult;
import com.dradedex.liquibase.ext.rules.core.RuleIteration;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SuccessfulCheck extends ReportableCheck {
    private String scope;
    private Boolean isChangelogScope;
    /**
     * Excluded from equality, so entries that differ only in skipped count are treated as
     * duplicates in the returned set.
     */
    @EqualsAndHashCode.Exclude
    private int skippedChangesetCount;

    public static Set<SuccessfulCheck> buildSuccessfulChecks(final List<LiquibaseRuleResult> liquibaseRuleResults, final List<Rule> executedRules, final String checkSettingsFile,
                                                             final List<String> checksInChain, final CheckSettingsConfig checkSettingsConfig, final String scope) {
        // Enum.valueOf throws IllegalArgumentException if the upper-cased scope names no ScopeEnum
        // constant, so scope must be non-null and match a constant name.
        ScopeEnum currentScope = ScopeEnum.valueOf(scope.toUpperCase());

        // A result is kept only if it succeeded, its rule was run, it has no invalid changelog
        // file type failures, its short name is not in checksInChain, and its configurable rule is
        // absent or matches checkSettingsFile. Sorting before collecting into a LinkedHashSet
        // keeps the set in check-name order while dropping entries equal in every field but
        // skippedChangesetCount.
        return liquibaseRuleResults.stream()
                .filter(liquibaseRuleResult ->
                        liquibaseRuleResult.hasRuleSucceeded() &&
                                executedRules.contains(liquibaseRuleResult.getRule()) &&
                                !liquibaseRuleResult.hasInvalidChangelogFileTypeFailures() &&
                                !checksInChain.contains(liquibaseRuleResult.getRuleShortName(false)) && //checks already in chain don't need to be included
                                (liquibaseRuleResult.getConfigurableRule() == null ||
                                        liquibaseRuleResult.getConfigurableRule().checkSettingsConfigFilenameMatches(checkSettingsFile)))
                .filter(liquibaseRuleResult -> {
                    // Only custom checks backed by a DynamicRule are filtered by scope; all other
                    // results pass this step.
                    if (liquibaseRuleResult.getRule() instanceof CustomCheck) {

                        AbstractConfigurableRule configurableRule = liquibaseRuleResult.getConfigurableRule();

                        if (configurableRule instanceof DynamicRule dynamicRule) {
                            return CustomCheck.isCorrectChecksScope(dynamicRule, currentScope);
                        }
                    }
                    return true;
                })
                .flatMap(liquibaseRuleResult ->
                        liquibaseRuleResult.getExecutions().stream()
                                .filter(RuleIteration::isSuccess)
                                .map(execution -> {
                                    final SuccessfulCheck triggeredCheck = new SuccessfulCheck();
                                    triggeredCheck.setScope(scope);
                                    // Compared without case, so "CHANGELOG" and "changelog" both
                                    // mark the entry as changelog scope.
                                    triggeredCheck.setIsChangelogScope(scope.equalsIgnoreCase("changelog"));
                                    triggeredCheck.setCheckName(liquibaseRuleResult.getRuleShortName(false));

                                    String description;

                                    if (liquibaseRuleResult.getRule() instanceof CustomCheck) {
                                        // Custom checks take their description from the dynamic
                                        // rule's script description parameter rather than from the
                                        // rule itself.
                                        description = (String) ((DynamicRule) liquibaseRuleResult.getConfigurableRule()).getParameterValue(DynamicRuleParameterEnum.SCRIPT_DESCRIPTION);
                                    } else {
                                        description = liquibaseRuleResult.getRule().getDescription();
                                    }

                                    triggeredCheck.setDescription(description);

                                    triggeredCheck.setCheckSettingsFile(checkSettingsFile);
                                    triggeredCheck.setConfiguredSeverity(liquibaseRuleResult.getConfiguredSeverity());
                                    triggeredCheck.setCheckTriggeredFromRollback(execution.isRollback());

                                    // Adds the dynamic rule's parameters and chain data using this
                                    // execution's chained results; when the configurable rule is
                                    // not a DynamicRule it changes nothing.
                                    triggeredCheck.handleDynamicRule(liquibaseRuleResult, execution, checkSettingsConfig);

                                    return triggeredCheck;
                                }))
                .sorted(Comparator.comparing(ReportableCheck::getCheckName))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public boolean getHasSkipped() {
        // skippedChangesetCount defaults to 0, so this is false until a positive count is set.
        return skippedChangesetCount > 0;
    }
}
