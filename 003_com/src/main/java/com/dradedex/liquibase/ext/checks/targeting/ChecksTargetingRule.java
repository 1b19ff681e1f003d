package com.dradedex.liquibase.ext.checks.targeting;

import com.dradedex.liquibase.ext.checks.config.model.CheckSettingsConfig;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import liquibase.changelog.ChangeSet;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldNameConstants;

/**
 * A single targeting rule: a check name, an optional source file, an optional expiration and an optional filter
 * that decides which changeSets the rule applies to. A rule with no filter applies to every changeSet.
 * <p>
 * The check name and source file setters turn blank input into {@code null}.
 */
@Getter
@NoArgsConstructor
@FieldNameConstants
public class ChecksTargetingRule {

    /**
     * The identifier of the rule.
     */
    private String id;

    /**
     * The name of the check to target.
     */
    private String checkName;

    /**
     * Optional: the check settings file the targeted check is configured in.
     */
    private String sourceFile;

    /**
     * The reason for having a targeting rule for the checks and changeSet
     */
    private String reason;

    /**
     * The expiration of the rule, stored as an ISO-8601 date or date-time.
     */
    private String expiration;

    private String created;

    /**
     * The filter criteria that decide which changeSets the rule targets; null/absent criteria are wildcards.
     */
    private ChecksTargetingFilter filter;

    public ChecksTargetingRule(String id, String checkName, String sourceFile, String reason, String expiration,
                               String created, ChecksTargetingFilter filter) {
        this.id = id;
        // Blank check names and source files become null. The id, reason, expiration and created
        // values are stored verbatim, and the expiration is not validated here.
        this.setCheckName(checkName);
        this.setSourceFile(sourceFile);
        this.reason = reason;
        this.expiration = expiration;
        this.created = created;
        this.filter = filter;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCheckName(String checkName) {
        this.checkName = blankToNull(checkName);
    }

    public void setSourceFile(String sourceFile) {
        this.sourceFile = blankToNull(sourceFile);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFilter(ChecksTargetingFilter filter) {
        this.filter = filter;
    }

    private static String blankToNull(String value) {
        return (value == null || value.trim().isEmpty()) ? null : value;
    }

    /**
     * @return true when the rule names no check at all.
     */
    public boolean hasMissingCheckName() {
        return this.checkName == null || this.checkName.trim().isEmpty();
    }

    /**
     * @return true when the rule carries at least one filter criterion.
     */
    public boolean hasAnyFilter() {
        return this.filter != null && this.filter.hasAnyValue();
    }

    /**
     * Expects the stored ISO form. A raw duration such as "2h" stored here counts as invalid.
     */
    public boolean hasInvalidExpiration() {
        return this.expiration != null && ExpirationParser.isMalformed(this.expiration);
    }

    /**
     * An absent or malformed expiration never expires. A date-only value stays valid through
     * 23:59:59 UTC of that day, and the rule expires only once asOf is strictly later.
     */
    public boolean isExpired(Date asOf) {
        if (this.expiration == null || this.hasInvalidExpiration()) {
            return false;
        }
        Date parsed = ExpirationParser.parseAbsolute(this.expiration);
        return parsed != null && parsed.before(asOf);
    }

    public boolean matches(ChangeSet changeSet) {
        // A filter with no criteria also matches everything, because its matches returns true.
        return this.filter == null || this.filter.matches(changeSet);
    }

    /**
     * A rule without a source file is never stale. A source file without a check name is always
     * stale. Otherwise the rule is stale unless some config rule has the same short name, ignoring
     * case, and comes from that file.
     */
    public static boolean hasStaleSourceFile(ChecksTargetingRule rule, CheckSettingsConfig config) {
        if (rule.getSourceFile() == null) {
            return false;
        }
        String checkName = rule.getCheckName();
        if (checkName == null) {
            return true;
        }
        return config.getRules().stream()
                .noneMatch(r -> checkName.equalsIgnoreCase(r.getShortName())
                        && r.checkSettingsConfigFilenameMatches(rule.getSourceFile()));
    }

    /**
     * A rule with no expiration never expires, so the first such rule wins. Otherwise the rule
     * with the latest parsed expiration is returned. The list must be non-empty, because
     * matches.get(0) is evaluated even when max finds a rule. A malformed expiration makes
     * parseAbsolute throw during the comparison.
     */
    public static ChecksTargetingRule latestExpiring(List<ChecksTargetingRule> matches) {
        return matches.stream()
                .filter(r -> r.getExpiration() == null)
                .findFirst()
                .orElseGet(() -> matches.stream()
                        .max(Comparator.comparing(
                                (ChecksTargetingRule r) -> ExpirationParser.parseAbsolute(r.getExpiration()),
                                Comparator.nullsLast(Comparator.naturalOrder())))
                        .orElse(matches.get(0)));
    }
}
