package com.dradedex.liquibase.ext.checks.targeting;

import com.dradedex.liquibase.ext.changelog.filter.ConditionsChangeSetFilter;
import com.dradedex.liquibase.ext.changelog.filter.ContextsChangeSetFilter;
import com.dradedex.liquibase.ext.changelog.filter.KeywordsChangeSetFilter;
import com.dradedex.liquibase.ext.changelog.filter.LabelsChangeSetFilter;
import com.dradedex.liquibase.ext.changelog.filter.ReleasesChangeSetFilter;
import com.dradedex.liquibase.ext.changelog.filter.TeamsChangeSetFilter;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import liquibase.changelog.ChangeSet;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldNameConstants;

/**
 * Holds the filter criteria of a targeting rule. Absent criteria (null fields) are wildcards and do not restrict
 * matching.
 */
@Getter
@NoArgsConstructor
@FieldNameConstants
public class ChecksTargetingFilter {

    /**
     * A null field means the criterion is not set. Blank input never reaches these fields, because
     * every setter turns it into null.
     */
    private String teams;
    private String releases;
    private String keywords;
    private String conditions;
    private String labels;
    private String contexts;

    // Delegate filters, built lazily from the criteria above on first use and cached afterwards.
    private TeamsChangeSetFilter teamsFilter;
    private ReleasesChangeSetFilter releasesFilter;
    private KeywordsChangeSetFilter keywordsFilter;
    private ConditionsChangeSetFilter conditionsFilter;
    private LabelsChangeSetFilter labelsFilter;
    private ContextsChangeSetFilter contextsFilter;

    public ChecksTargetingFilter(String teams, String releases, String keywords, String conditions, String labels,
                                 String contexts) {
        // Goes through the setters so that blank arguments are stored as null, the same as with
        // later setter calls.
        this.setTeams(teams);
        this.setReleases(releases);
        this.setKeywords(keywords);
        this.setConditions(conditions);
        this.setLabels(labels);
        this.setContexts(contexts);
    }

    public void setTeams(String teams) {
        this.teams = blankToNull(teams);
    }

    public void setReleases(String releases) {
        this.releases = blankToNull(releases);
    }

    public void setKeywords(String keywords) {
        this.keywords = blankToNull(keywords);
    }

    public void setConditions(String conditions) {
        this.conditions = blankToNull(conditions);
    }

    public void setLabels(String labels) {
        this.labels = blankToNull(labels);
    }

    public void setContexts(String contexts) {
        this.contexts = blankToNull(contexts);
    }

    private static String blankToNull(String value) {
        // Only a fully blank value becomes null. Other values are stored untrimmed, so " dev"
        // keeps its space. Entries are trimmed only later, in requireExplicitAttribute.
        return (value == null || value.trim().isEmpty()) ? null : value;
    }

    /**
     * Builds a filter from raw option values, returning {@code null} when no criterion was provided.
     */
    public static ChecksTargetingFilter orNullIfEmpty(String teams, String releases, String keywords, String conditions,
                                                      String labels, String contexts) {
        ChecksTargetingFilter filter = new ChecksTargetingFilter(teams, releases, keywords, conditions, labels
                , contexts);
        // When all inputs are null or blank, the result is null rather than an empty filter.
        return filter.hasAnyValue() ? filter : null;
    }

    /**
     * @return true if at least one filter criterion is set.
     */
    public boolean hasAnyValue() {
        return teams != null
                || releases != null
                || keywords != null
                || conditions != null
                || labels != null
                || contexts != null;
    }

    /**
     * Returns true when every set criterion accepts the changeSet (AND across criteria; each criterion's value list
     * holds the OR). Reuses the existing changeSet filters rather than reimplementing the matching logic.
     */
    public boolean matches(ChangeSet changeSet) {
        // Criteria are checked in a fixed order and the first rejection returns. Later delegate
        // filters are then neither built nor consulted.
        if (teams != null) {
            if (teamsFilter == null) {
                teamsFilter = new TeamsChangeSetFilter(requireExplicitAttribute(teams));
            }
            if (!teamsFilter.accepts(changeSet).isAccepted()) {
                return false;
            }
        }
        if (releases != null) {
            if (releasesFilter == null) {
                releasesFilter = new ReleasesChangeSetFilter(requireExplicitAttribute(releases));
            }
            if (!releasesFilter.accepts(changeSet).isAccepted()) {
                return false;
            }
        }
        if (keywords != null) {
            if (keywordsFilter == null) {
                keywordsFilter = new KeywordsChangeSetFilter(requireExplicitAttribute(keywords));
            }
            if (!keywordsFilter.accepts(changeSet).isAccepted()) {
                return false;
            }
        }
        if (conditions != null) {
            if (conditionsFilter == null) {
                conditionsFilter = new ConditionsChangeSetFilter(requireExplicitAttribute(conditions));
            }
            if (!conditionsFilter.accepts(changeSet).isAccepted()) {
                return false;
            }
        }
        if (labels != null) {
            if (labelsFilter == null) {
                labelsFilter = new LabelsChangeSetFilter(requireExplicitAttribute(labels));
            }
            if (!labelsFilter.accepts(changeSet).isAccepted()) {
                return false;
            }
        }
        if (contexts != null) {
            if (contextsFilter == null) {
                contextsFilter = new ContextsChangeSetFilter(requireExplicitAttribute(contexts));
            }
            if (!contextsFilter.accepts(changeSet).isAccepted()) {
                return false;
            }
        }
        // Reached when every set criterion accepted the changeSet, or when no criterion is set at
        // all.
        return true;
    }

    /**
     * Gives every comma-separated value an explicit @-attribute: values without a leading "@" get one prepended,
     * values that already have one are kept, and empty entries are dropped.
     */
    private static String requireExplicitAttribute(String filterExpression) {
        // For example, "dev, @qa,," becomes "@dev,@qa".
        return Arrays.stream(filterExpression.split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .map(s -> s.startsWith("@") ? s : "@" + s)
                .collect(java.util.stream.Collectors.joining(","));
    }

    /**
     * Semantic equality of two filters. Compares the six criteria strings; a {@code null} or criteria-less filter is
     * equivalent to another {@code null} or criteria-less filter.
     */
    public static boolean sameCriteria(ChecksTargetingFilter a, ChecksTargetingFilter b) {
        // Both a null filter and a filter with no criteria accept every changeSet, so they are
        // treated as equal to each other.
        boolean aEmpty = a == null || !a.hasAnyValue();
        boolean bEmpty = b == null || !b.hasAnyValue();
        if (aEmpty || bEmpty) {
            return aEmpty == bEmpty;
        }
        // Compares the stored strings as they are. "dev,qa" against "qa,dev", or values that
        // differ only in inner spaces, count as different criteria.
        return Objects.equals(a.teams, b.teams)
                && Objects.equals(a.releases, b.releases)
                && Objects.equals(a.keywords, b.keywords)
                && Objects.equals(a.conditions, b.conditions)
                && Objects.equals(a.labels, b.labels)
                && Objects.equals(a.contexts, b.contexts);
    }
}
