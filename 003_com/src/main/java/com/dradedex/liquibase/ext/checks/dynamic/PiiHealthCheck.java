/*
 * Sets up the health variant of SensitiveInfoCheck, which restricts its identifier parameter to
 * the health members of IdentifierEnum. getParameters declares that parameter, with ALL as its
 * value, plus a message template. validateHealthIdentifiers checks a configured value before use.
 * getIdentifiersFromValue turns a value into identifiers: it expands ALL to the whole category and
 * drops, with a warning, any identifier outside it.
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
 * Detects Health/Hospital/Doctor information. Disabled by default.
 */
public class PiiHealthCheck extends SensitiveInfoCheck {

    /**
     * Compared case-insensitively after trimming, so lower-case "all" is also accepted.
     */
    private static final String ALL_KEYWORD = "ALL";

    /**
     * Insertion order follows healthValues, and that order carries over when ALL is expanded. The
     * unmodifiable wrapper keeps callers of getHealthIdentifiers from changing the shared set.
     */
    private static final Set<IdentifierEnum> HEALTH_IDENTIFIER_SET =
            Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(IdentifierEnum.healthValues())));

    /**
     * Returns the set of health identifiers (unmodifiable).
     */
    public static Set<IdentifierEnum> getHealthIdentifiers() {
        return HEALTH_IDENTIFIER_SET;
    }

    @Override
    public String getName() {
        return "PII (Health) Information detection";
    }

    @Override
    public String getShortName() {
        return "PIIhealth";
    }

    @Override
    public String getDescription() {
        return "Identifies highly-sensitive Health, Hospital and Doctor information, helping avoid PII (Personally Identifiable Information) data exposure, and supporting audit and authorization requirements in highly-regulated environments.";
    }

    @Override
    public int getPriority() {
        return 87;
    }

    @Override
    public boolean isEnabledByDefault() {
        return false;
    }

    @Override
    protected DynamicRuleParameterEnum getIdentifiersParameter() {
        return DynamicRuleParameterEnum.HEALTH_IDENTIFIERS;
    }

    @Override
    public List<RuleParameter<?>> getParameters() {
        return Arrays.asList(
                new RuleParameter<>(
                        DynamicRuleParameterEnum.HEALTH_IDENTIFIERS,
                        this::validateHealthIdentifiers,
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
     * Validates the HEALTH_IDENTIFIERS parameter value. Accepts "ALL" or a comma-separated list
     * of valid health identifiers.
     */
    private Boolean validateHealthIdentifiers(Object value, List<DynamicRuleParameter> allParams) {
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
        // Empty pieces are skipped, so "X,,Y" is treated as X and Y. Only commas, as in ",", still
        // pass, because split then yields nothing to check.
        String[] parts = stringValue.split(",");
        for (String part : parts) {
            String trimmed = part.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            // ALL is accepted only as the whole value; a list like "Y,ALL" is rejected.
            if (trimmed.equalsIgnoreCase(ALL_KEYWORD)) {
                return false;
            }
            try {
                // The name is upper-cased, so case does not matter. A name with no matching
                // IdentifierEnum constant throws and is rejected, and so is a constant that is not
                // in the health set.
                IdentifierEnum identifier = IdentifierEnum.valueOf(trimmed.toUpperCase());
                if (!HEALTH_IDENTIFIER_SET.contains(identifier)) {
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
            // Returns a fresh copy of the health set, never the shared set itself.
            return new ArrayList<>(HEALTH_IDENTIFIER_SET);
        }
        // The superclass parses the listed names, and removeIf needs its list to be modifiable.
        // Each identifier that is not a health identifier is dropped, and a warning names it along
        // with this rule's short name.
        List<IdentifierEnum> identifiers = super.getIdentifiersFromValue(value);
        identifiers.removeIf(identifier -> {
            if (!HEALTH_IDENTIFIER_SET.contains(identifier)) {
                Scope.getCurrentScope().getLog(getClass()).warning(
                        "Identifier " + identifier + " is not a health identifier and will be ignored by " + getShortName());
                return true;
            }
            return false;
        });
        return identifiers;
    }
}
