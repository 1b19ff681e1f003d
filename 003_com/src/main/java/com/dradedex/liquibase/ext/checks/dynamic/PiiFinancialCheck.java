/*
 * Sets up the financial variant of SensitiveInfoCheck, which limits its identifier parameter to
 * the financial members of IdentifierEnum. getParameters declares that parameter, with ALL as its
 * value, next to a message template. validateFinancialIdentifiers judges a configured value.
 * getIdentifiersFromValue turns a value into identifiers: it expands ALL to the whole category and
 * drops, with a warning, anything that is not financial.
 */
package com.dradedex.liquibase.ext.checks.dynamic;

import com.dradedex.liquibase.ext.checks.config.DynamicRuleParameterEnum;
import com.dradedex.liquibase.ext.checks.config.IdentifierEnum;
import com.dradedex.liquibase.ext.checks.config.cli.RuleParameter;
import com.dradedex.liquibase.ext.checks.config.model.DynamicRuleParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import liquibase.Scope;

/**
 * Detects Financial information. Disabled by default.
 */
public class PiiFinancialCheck extends SensitiveInfoCheck {

    /**
     * Matched case-insensitively after trimming, so "All" or " ALL " also counts.
     */
    private static final String ALL_KEYWORD = "ALL";

    /**
     * A LinkedHashSet keeps the order of financialValues, so an expanded ALL is ordered the same
     * way. The unmodifiable wrapper keeps getFinancialIdentifiers from exposing a changeable set.
     */
    private static final Set<IdentifierEnum> FINANCIAL_IDENTIFIER_SET =
            Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(IdentifierEnum.financialValues())));

    /**
     * Returns the set of financial identifiers (unmodifiable).
     */
    public static Set<IdentifierEnum> getFinancialIdentifiers() {
        return FINANCIAL_IDENTIFIER_SET;
    }

    @Override
    public String getName() {
        return "PII (Financial) Information detection";
    }

    @Override
    public String getShortName() {
        return "PIIfinancial";
    }

    @Override
    public String getDescription() {
        return "Identifies highly-sensitive Financial or Bank information, helping avoid PII (Personally Identifiable Information) data exposure, and supporting audit and authorization requirements in highly-regulated environments.";
    }

    @Override
    public int getPriority() {
        return 84;
    }

    @Override
    public boolean isEnabledByDefault() {
        return false;
    }

    @Override
    protected DynamicRuleParameterEnum getIdentifiersParameter() {
        return DynamicRuleParameterEnum.FINANCIAL_IDENTIFIERS;
    }

    @Override
    public List<RuleParameter<?>> getParameters() {
        return Arrays.asList(
                new RuleParameter<>(
                        DynamicRuleParameterEnum.FINANCIAL_IDENTIFIERS,
                        this::validateFinancialIdentifiers,
                        null,
                        ALL_KEYWORD,
                        false),
                new RuleParameter<>(
                        DynamicRuleParameterEnum.MESSAGE,
                        null,
                        null,
                        "Policy violation: raw {filter_type} detected in {stmt_type}"
                                + " at statement #{statement_number}, line {line_number},"
                                + " positions {start}-{end}.{file_line_info}",
                        false)
        );
    }

    /**
     * Validates the FINANCIAL_IDENTIFIERS parameter value. Accepts "ALL" or a comma-separated list
     * of valid financial identifiers.
     */
    private Boolean validateFinancialIdentifiers(Object value, List<DynamicRuleParameter> allParams) {
        if (value == null) {
            return false;
        }
        String stringValue = value.toString().trim();
        if (stringValue.isEmpty()) {
            return false;
        }
        if (stringValue.equalsIgnoreCase(ALL_KEYWORD)) {
            return true;
        }
        // Blank pieces are skipped, so "X, ,Y" is checked as X and Y. A value such as ",," is
        // accepted, because split returns no pieces for it.
        String[] parts = stringValue.split(",");
        for (String part : parts) {
            String trimmed = part.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            // ALL inside a list, as in "X,ALL", makes validation fail, even though ALL on its own
            // passes.
            if (trimmed.equalsIgnoreCase(ALL_KEYWORD)) {
                return false;
            }
            try {
                // Lookup ignores case because the name is upper-cased first. An unknown name
                // throws IllegalArgumentException, a known but non-financial identifier fails the
                // set check, and both reject the value.
                IdentifierEnum identifier = IdentifierEnum.valueOf(trimmed.toUpperCase());
                if (!FINANCIAL_IDENTIFIER_SET.contains(identifier)) {
                    return false;
                }
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected List<IdentifierEnum> getIdentifiersFromValue(Object value) {
        // A null value gives a new, empty and modifiable list.
        if (value == null) {
            return new ArrayList<>();
        }
        if (value.toString().trim().equalsIgnoreCase(ALL_KEYWORD)) {
            // Returns a copy rather than the shared set, so the caller may change the result.
            return new ArrayList<>(FINANCIAL_IDENTIFIER_SET);
        }
        // The remaining parsing is left to the superclass, whose list must be modifiable for
        // removeIf to work. Each non-financial identifier is removed after a warning that names it
        // and this rule's short name.
        List<IdentifierEnum> identifiers = super.getIdentifiersFromValue(value);
        identifiers.removeIf(identifier -> {
            if (!FINANCIAL_IDENTIFIER_SET.contains(identifier)) {
                Scope.getCurrentScope().getLog(getClass()).warning(
                        "Identifier " + identifier + " is not a financial identifier and will be ignored by " + getShortName());
                return true;
            }
            return false;
        });
        return identifiers;
    }

}
