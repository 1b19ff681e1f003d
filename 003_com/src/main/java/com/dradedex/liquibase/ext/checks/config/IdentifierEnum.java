/*
 * Lists the personal-data patterns that the PII checks use, grouped by a private category. Each
 * regex is compiled once, when the enum initializes, and kept as a shared Pattern. The three
 * public value methods each return the constants of one category, and DynamicRuleParameterEnum
 * turns these into its options texts.
 */
package com.dradedex.liquibase.ext.checks.config;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Kinds of personal data that the PII checks find in raw SQL values, each with its pattern.
 */
public enum IdentifierEnum {
    /**
     * Ten digits starting with 1 or 2; the \b bounds stop it matching inside a longer run of
     * digits.
     */
    NPI(Category.HEALTH, "national provider identifier", "\\b[12]\\d{9}\\b"),
    DEA_NUMBER(Category.HEALTH, "DEA registration number", "\\b[A-Za-z][A-Za-z9]\\d{7}\\b"),
    ICD10_CODE(Category.HEALTH, "ICD-10 diagnosis code", "\\b[A-TV-Z]\\d{2}\\.\\d{1,4}\\b"),
    MEDICARE_ID(Category.HEALTH, "Medicare beneficiary identifier", "\\b[1-9][A-CEGHJ-NP-RT-Yac-eghj-np-rt-y][0-9A-CEGHJ-NP-RT-Yac-eghj-np-rt-y]\\d-?[A-CEGHJ-NP-RT-Yac-eghj-np-rt-y][0-9A-CEGHJ-NP-RT-Yac-eghj-np-rt-y]\\d-?[A-CEGHJ-NP-RT-Yac-eghj-np-rt-y]{2}\\d{2}\\b"),
    /**
     * One digit followed by 12 to 18 more, each optionally after a single space or dash, which
     * gives 13 to 19 digits in all.
     */
    CREDIT_CARD(Category.FINANCIAL, "credit card number", "\\b\\d(?:[ -]?\\d){12,18}\\b"),
    IBAN(Category.FINANCIAL, "IBAN", "\\b[A-Z]{2}\\d{2}(?: ?[A-Z0-9]{4}){2,7}(?: ?[A-Z0-9]{1,4})?\\b"),
    // Only inside a quoted literal, where an odd number of quotes follows, since SQL words have the same form.
    SWIFT_BIC(Category.FINANCIAL, "SWIFT/BIC code", "\\b[A-Z]{6}[A-Z2-9][A-NP-Z0-9](?:[A-Z0-9]{3})?\\b(?=[^']*+'(?:[^']*+'[^']*+')*+[^']*+$)"),
    /**
     * One of the listed two-digit prefixes followed by seven digits, nine digits in all.
     */
    US_ROUTING_NUMBER(Category.FINANCIAL, "bank routing number", "\\b(?:0[0-9]|1[0-2]|2[1-9]|3[0-2]|6[1-9]|7[0-2]|80)\\d{7}\\b"),
    /**
     * Each octet alternative allows only 0 to 255, so an octet such as 300 fits none of them.
     */
    IPV4_ADDRESS(Category.COMPUTER_AND_DATE, "IPv4 address", "\\b(?:(?:25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|1?\\d?\\d)\\b"),
    /**
     * Six two-digit hex pairs joined by colons or dashes.
     */
    MAC_ADDRESS(Category.COMPUTER_AND_DATE, "MAC address", "\\b[0-9A-Fa-f]{2}(?:[:-][0-9A-Fa-f]{2}){5}\\b"),
    EMAIL_ADDRESS(Category.COMPUTER_AND_DATE, "email address", "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b"),
    /**
     * Two forms: year-month-day with dashes, or month/day/year with slashes, with years from 1900
     * to 2099.
     */
    DATE(Category.COMPUTER_AND_DATE, "date", "\\b(?:19|20)\\d{2}-(?:0[1-9]|1[0-2])-(?:0[1-9]|[12]\\d|3[01])\\b|\\b(?:0[1-9]|1[0-2])/(?:0[1-9]|[12]\\d|3[01])/(?:19|20)\\d{2}\\b");

    private enum Category { HEALTH, FINANCIAL, COMPUTER_AND_DATE }

    private final Category category;
    private final String displayName;
    private final Pattern pattern;

    /**
     * Because the pattern is compiled here, a pattern error surfaces when the enum first loads
     * rather than at match time.
     */
    IdentifierEnum(Category category, String displayName, String regex) {
        this.category = category;
        this.displayName = displayName;
        this.pattern = Pattern.compile(regex);
    }

    public String getDisplayName() {
        return displayName;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public static IdentifierEnum[] healthValues() {
        return of(Category.HEALTH);
    }

    public static IdentifierEnum[] financialValues() {
        return of(Category.FINANCIAL);
    }

    public static IdentifierEnum[] computerAndDateValues() {
        return of(Category.COMPUTER_AND_DATE);
    }

    private static IdentifierEnum[] of(Category category) {
        // values() gives a fresh array and the filter keeps declaration order, so each call
        // returns a new array.
        return Arrays.stream(values()).filter(v -> v.category == category).toArray(IdentifierEnum[]::new);
    }
}
