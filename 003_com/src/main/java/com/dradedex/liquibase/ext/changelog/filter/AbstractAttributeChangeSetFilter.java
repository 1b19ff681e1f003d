/*
 * Decides whether a changeset passes a targeting filter by comparing a list of configured values
 * with one attribute that each subclass reads from the changeset. The constructor parses the
 * filter expression once. Each call to accepts parses the changeset's attribute again and returns
 * on the first configured value that matches, so the order of the values only changes the reason
 * text.
 */
package com.dradedex.liquibase.ext.changelog.filter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.filter.ChangeSetFilterResult;

/**
 * Accepts a changeset whose attribute holds one of the expression's comma-separated values,
 * ignoring case. A value written "@value" needs the changeset to name it; a plain value also
 * accepts a changeset that does not set the attribute at all.
 */
abstract class AbstractAttributeChangeSetFilter implements ChangeSetFilter {

    private final List<String> values;

    protected AbstractAttributeChangeSetFilter(String expression) {
        // A null expression, or one holding only commas and blanks, leaves the list empty, and
        // accepts then rejects every changeset.
        this.values = Arrays.stream(expression == null ? new String[0] : expression.split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    /**
     * The attribute's comma-separated values, or null when the changeset does not set it.
     */
    protected abstract String attribute(ChangeSet changeSet);

    protected abstract String attributeName();

    @Override
    public ChangeSetFilterResult accepts(ChangeSet changeSet) {
        String attribute = attribute(changeSet);
        List<String> held = attribute == null || attribute.isBlank() ? List.of()
                : Arrays.stream(attribute.split(",")).map(s -> s.trim().toLowerCase(Locale.ROOT)).collect(Collectors.toList());
        for (String value : values) {
            boolean explicit = value.startsWith("@");
            String wanted = (explicit ? value.substring(1) : value).toLowerCase(Locale.ROOT);
            // Example: values ["@Blue", "red"] against attribute "RED" give held ["red"]; "@Blue"
            // fails and "red" matches. With no attribute at all, "@Blue" still fails, but "red"
            // passes because held is empty.
            if (held.contains(wanted) || (!explicit && held.isEmpty())) {
                return new ChangeSetFilterResult(true, "Changeset " + attributeName() + " match '" + value + "'", getClass(), getMdcName(), getDisplayName());
            }
        }
        return new ChangeSetFilterResult(false, "Changeset " + attributeName() + " do not match " + values, getClass(), getMdcName(), getDisplayName());
    }
}
