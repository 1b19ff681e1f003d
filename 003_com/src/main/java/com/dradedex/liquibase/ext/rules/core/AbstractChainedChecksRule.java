/*
 * The base class of checks whose logic string combines other checks by their short names. Its
 * static helper rewrites such a string for display, using the chained rules of the settings config
 * and leaving the check being expanded out of the replacement.
 */
package com.dradedex.liquibase.ext.rules.core;

import com.dradedex.liquibase.ext.checks.config.model.AbstractConfigurableRule;
import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;

/**
 * Base of the checks whose logic combines other checks by their short names.
 */
public abstract class AbstractChainedChecksRule extends AbstractLiquibaseDynamicForecastRule {

    /**
     * Writes each short name of the logic as its configured check's full name and short name, for
     * example "A && B" as "Name of A (A) && Name of B (B)".
     */
    public static String expandChainedChecks(String logic, DynamicRule dynamicRule, CheckSettingsConfig checkSettingsConfig) {
        String expanded = logic;
        for (AbstractConfigurableRule rule : checkSettingsConfig.getChainedRules()) {
            // The rule being expanded is skipped, and so is any rule without both a short name and
            // a full name.
            if (rule != dynamicRule && rule.getShortName() != null && rule.getName() != null) {
                // The \b boundaries keep short name "A" from matching inside "AB". Pattern.quote
                // makes the short name literal, and quoteReplacement keeps any $ or \ in the full
                // name literal.
                expanded = expanded.replaceAll("\\b" + java.util.regex.Pattern.quote(rule.getShortName()) + "\\b",
                        java.util.regex.Matcher.quoteReplacement(rule.getName() + " (" + rule.getShortName() + ")"));
            }
        }
        return expanded;
    }
}
