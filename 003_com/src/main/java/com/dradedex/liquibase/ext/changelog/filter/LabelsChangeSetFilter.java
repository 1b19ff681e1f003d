/*
 * Feeds a changeset's labels into the shared value matching of AbstractAttributeChangeSetFilter.
 */
package com.dradedex.liquibase.ext.changelog.filter;

import liquibase.changelog.ChangeSet;

/**
 * Filters changesets by their labels, as plain values.
 */
public class LabelsChangeSetFilter extends AbstractAttributeChangeSetFilter {

    public LabelsChangeSetFilter(String expression) {
        super(expression);
    }

    @Override
    protected String attribute(ChangeSet changeSet) {
        // The label set is joined with commas so the base class can split it again; a changeset
        // with no labels counts as unset.
        return changeSet.getLabels() == null || changeSet.getLabels().isEmpty() ? null : String.join(",", changeSet.getLabels().getLabels());
    }

    @Override
    protected String attributeName() {
        return "labels";
    }
}
