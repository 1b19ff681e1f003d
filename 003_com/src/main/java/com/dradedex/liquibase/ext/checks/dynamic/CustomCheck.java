/*
 * Abstract base for script-based dynamic checks; it adds only a static test of which scope a
 * configured script targets.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;
import com.dradedex.liquibase.ext.rules.api.ScopeEnum;
import com.dradedex.liquibase.ext.rules.core.AbstractLiquibaseDynamicForecastRule;

/**
 * Base of the checks that a user writes as a script; the script's scope is one of its parameters.
 */
public abstract class CustomCheck extends AbstractLiquibaseDynamicForecastRule {

    /**
     * Whether the script of the configured check examines the given scope.
     */
    public static boolean isCorrectChecksScope(DynamicRule dynamicRule, ScopeEnum scope) {
        // Uses the stored SCRIPT_SCOPE value or the parameter's default and compares it as text,
        // ignoring case. When there is no value, no scope matches.
        Object value = dynamicRule.getParameterValue(DynamicRuleParameterEnum.SCRIPT_SCOPE);
        return value != null && value.toString().equalsIgnoreCase(scope.name());
    }
}
