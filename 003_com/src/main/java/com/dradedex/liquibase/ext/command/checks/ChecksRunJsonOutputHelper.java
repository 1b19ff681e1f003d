/*
 * Gives the run report the logic string of a chained check, taken from the SEARCH_STRING parameter
 * of its configured DynamicRule. Any other check gets null. The class holds no state, and its only
 * use is this static lookup.
 */
package com.dradedex.liquibase.ext.command.checks;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.rules.core.AbstractChainedChecksRule;
import com.dradedex.liquibase.ext.rules.core.LiquibaseRuleResult;

/**
 * Values of a checks run's results as the run report shows them.
 */
public final class ChecksRunJsonOutputHelper {

    private ChecksRunJsonOutputHelper() {
    }

    /**
     * The logic that a chained check combines its checks with; null for a check that is not chained.
     */
    public static String getLogicConditional(LiquibaseRuleResult result) {
        // Both tests are needed: the check must be a chained rule, and its configured copy must be
        // a DynamicRule, because the parameter is read through that DynamicRule. A chained check
        // configured with another rule type also gets null.
        if (result.getRule() instanceof AbstractChainedChecksRule
                && result.getConfigurableRule() instanceof DynamicRule dynamicRule) {
            Object logic = dynamicRule.getParameterValue(DynamicRuleParameterEnum.SEARCH_STRING);
            // The parameter value may be of any type, so it is turned into text with toString; a
            // parameter that is not set gives null.
            return logic == null ? null : logic.toString();
        }
        return null;
    }
}
