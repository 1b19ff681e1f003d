/*
 * Sets up the computer-and-date variant of SensitiveInfoCheck, which narrows its identifier
 * parameter to the computer and date members of IdentifierEnum. getParameters declares that
 * parameter, with ALL as its value, together with a message template. validateCompdateIdentifiers
 * decides whether a configured value is acceptable. getIdentifiersFromValue turns a value into
 * identifiers: it expands ALL, and it drops, with a warning, any identifier outside the category.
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
 * Detects Computer data and date types. Disabled by default.
 */
public class PiiComputerAndDateCheck extends SensitiveInfoCheck {

    /**
     * Compared case-insensitively after trimming, so " all " also counts.
     */
    private static final String ALL_KEYWORD = "ALL";

    /**
     * Kept in insertion order, so expanding ALL gives identifiers in the order that
     * computerAndDateValues returns them. It is wrapped as unmodifiable, so the shared static set
     * cannot be changed through the getter.
     */
    private static final Set<IdentifierEnum> COMPDATE_IDENTIFIER_SET =
            Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(IdentifierEnum.computerAndDateValues())));

    /**
     * Returns the set of computer and date identifiers (unmodifiable).
     */
    public static Set<IdentifierEnum> getComputerAndDateIdentifiers() {
        return COMPDATE_IDENTIFIER_SET;
    }

    @Override
    public String getName() {
        return "PII (Computer and Date) Information detection";
    }

    @Override
    public String getShortName() {
        return "PIIcomputerAndDate";
    }

    @Override
    public String getDescription() {
        return "Identifies highly-sensitive Computer-related and Date information, helping avoid PII (Personally Identifiable Information) data exposure, and supporting audit and authorization requirements in highly-regulated environments.";
    }

    @Override
    public int getPriority() {
        return 89;
    }

    @Override
    public boolean isEnabledByDefault() {
        return false;
    }

    @Override
    protected DynamicRuleParameterEnum getIdentifiersParameter() {
        return DynamicRuleParameterEnum.COMPDATE_IDENTIFIERS;
    }

    @Override
    public List<RuleParameter<?>> getParameters() {
        return Arrays.asList(
                new RuleParameter<>(
                        DynamicRuleParameterEnum.COMPDATE_IDENTIFIERS,
                        this::validateCompdateIdentifiers,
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
     * Validates the COMPDATE_IDENTIFIERS parameter value. Accepts "ALL" or a comma-separated list
     * of valid computer and date identifiers.
     */
    private Boolean validateCompdateIdentifiers(Object value, List<DynamicRuleParameter> allParams) {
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
        // Empty pieces from doubled commas are skipped, so "X,,Y" is checked as X and Y. A value
        // of only commas, such as ",", passes, because split then yields no pieces to reject.
        String[] parts = stringValue.split(",");
        for (String part : parts) {
            String trimmed = part.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            // ALL must stand alone: inside a list such as "ALL,X" it rejects the whole value.
            if (trimmed.equalsIgnoreCase(ALL_KEYWORD)) {
                return false;
            }
            try {
                // Names are upper-cased before lookup, so case does not matter. A name that is no
                // IdentifierEnum constant makes valueOf throw, and a constant from another
                // category fails the set check; either way the whole value is rejected.
                IdentifierEnum identifier = IdentifierEnum.valueOf(trimmed.toUpperCase());
                if (!COMPDATE_IDENTIFIER_SET.contains(identifier)) {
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
        // ALL expands to a fresh copy of the category set, so the caller can change the list
        // without touching the shared set.
        if (value.toString().trim().equalsIgnoreCase(ALL_KEYWORD)) {
            return new ArrayList<>(COMPDATE_IDENTIFIER_SET);
        }
        // The listed names are parsed by the superclass, and removeIf needs that list to be
        // modifiable. Each identifier outside the category is removed, and a warning names it
        // together with this rule's short name.
        List<IdentifierEnum> identifiers = super.getIdentifiersFromValue(value);
        identifiers.removeIf(identifier -> {
            if (!COMPDATE_IDENTIFIER_SET.contains(identifier)) {
                Scope.getCurrentScope().getLog(getClass()).warning(
                        "Identifier " + identifier + " is not a computer/date identifier and will be ignored by " + getShortName());
                return true;
            }
            return false;
        });
        return identifiers;
    }
}
