/*
 * Holds the report data shared by check results: the check's identity and settings file, the SQL
 * file or stored-logic change that may point at an external file, and, for dynamic rules, the
 * chained-check expression and its results. Lombok supplies accessors, equality and a no-arg
 * constructor, so subclasses fill fields through setters. After setting the basic fields, a
 * subclass calls handleDynamicRule for each execution. It copies the rule's parameters, records
 * whether every execution had a valid chain, and stores the expanded expression annotated with
 * each chained check's result.
 */
package com.dradedex.liquibase.ext.reports.checks;

import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;
import com.dradedex.liquibase.ext.command.checks.ChecksRunJsonOutputHelper;
import com.dradedex.liquibase.ext.rules.api.SeverityEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractChainedChecksRule;
import com.dradedex.liquibase.ext.rules.core.LiquibaseRuleResult;
import com.dradedex.liquibase.ext.rules.core.RuleIteration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import liquibase.change.core.CreateProcedureChange;
import liquibase.change.core.SQLFileChange;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * ReportableCheck is the parent class for holding common check information
 */
@NoArgsConstructor
@Data
public abstract class ReportableCheck {
    private UUID id;
    private String checkName;
    private String checkSettingsFile;
    private SQLFileChange change;
    private CreateProcedureChange storedLogicChange;
    /**
     * Starts true so checks without a chained expression report a valid chain; handleDynamicRule
     * overwrites it only when a conditional exists.
     */
    private Boolean validChain = true;
    private String description;
    private String chainedCheckResults;
    private String expandedChainedCheck;
    private boolean checkTriggeredFromRollback;
    /**
     * Starts empty and is appended to, so calling handleDynamicRule twice on the same instance
     * adds the rule's parameters twice.
     */
    private List<DynamicRuleParameter> parameters = new ArrayList<>();
    private SeverityEnum configuredSeverity;


    public boolean hasExternalFilePath() {
        return (change != null && change.getPath() != null ||
                (storedLogicChange != null && storedLogicChange.getPath() != null));
    }

    public String getExternalFilePath() {
        // The stored-logic path wins when both changes have one; otherwise the SQL file change's
        // path is returned, and that path may itself be null.
        if (storedLogicChange != null && storedLogicChange.getPath() != null) {
            return storedLogicChange.getPath();
        }

        if (change != null) {
            return change.getPath();
        }
        return null;
    }

    private static String getExpandedLogicalResults(final String expandedLogical, final RuleIteration execution, final boolean validChain) {
        String expanded = expandedLogical;

        Map<String, String> chainedChecks = execution.getCheckRuleResults();

        // With a broken chain the expression is not annotated; all chained results are joined one
        // per line instead.
        if (!validChain && chainedChecks != null) {
            return String.join("\n", chainedChecks.values());
        }

        if (chainedChecks != null) {
            for (Map.Entry<String, String> chainedCheck : chainedChecks.entrySet()) {

                String checkName = chainedCheck.getKey();
                String result = chainedCheck.getValue();

                // Each check name found in the expression gets its result appended to every
                // occurrence, e.g. "A and B" with results A=x, B=y becomes "A::x and B::y".
                if (expanded.contains(checkName)) {
                    expanded = expanded.replace(checkName, String.format("%s::%s", checkName, result));
                }
            }
        }
        return expanded;
    }


    protected void handleDynamicRule(LiquibaseRuleResult liquibaseRuleResult, RuleIteration execution, CheckSettingsConfig checkSettingsConfig) {
        if (liquibaseRuleResult.getConfigurableRule() instanceof DynamicRule dynamicRule) {
            // Add parameters if not null for a dynamic rule
            if (dynamicRule.getParameters() != null) {
                this.getParameters().addAll(dynamicRule.getParameters());
            }

            final String unexpandedChainedCheckLogical = ChecksRunJsonOutputHelper.getLogicConditional(liquibaseRuleResult);

            if (unexpandedChainedCheckLogical != null && !unexpandedChainedCheckLogical.isEmpty()) {

                // Validity covers all executions of the rule, not only the one passed in, so one
                // broken execution marks the chain invalid for every entry built from this result.
                boolean validChain = liquibaseRuleResult.getExecutions().stream()
                        .allMatch(RuleIteration::isValidChain);

                this.setValidChain(validChain);

                final String expandedLogical = AbstractChainedChecksRule.expandChainedChecks(unexpandedChainedCheckLogical, dynamicRule, checkSettingsConfig);

                this.setExpandedChainedCheck(expandedLogical);

                final String logicalResults = ReportableCheck.getExpandedLogicalResults(expandedLogical, execution, validChain);

                this.setChainedCheckResults(logicalResults);
            }
        }
    }

}
