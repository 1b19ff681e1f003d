package com.dradedex.liquibase.ext.checks.config.cli;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;

import java.util.List;

/**
 * Parameters that a check offers only when its parameter holds the given value.
 */
public record SecondaryParameterGroup(DynamicRuleParameterEnum parameter, String value, List<RuleParameter<?>> parameters) {
}
