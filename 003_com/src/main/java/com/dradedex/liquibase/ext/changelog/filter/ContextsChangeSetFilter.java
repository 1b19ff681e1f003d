/*
 * Feeds a changeset's context expression text into the shared value matching of
 * AbstractAttributeChangeSetFilter.
 */
package com.dradedex.liquibase.ext.changelog.filter;

import liquibase.changelog.ChangeSet;

/**
 * Filters changesets by their contexts, as plain values.
 */
public class ContextsChangeSetFilter extends AbstractAttributeChangeSetFilter {

    public ContextsChangeSetFilter(String expression) {
        super(expression);
    }

    @Override
    protected String attribute(ChangeSet changeSet) {
        // A null or empty context filter counts as unset; otherwise the base class splits the
        // expression's original text on commas.
        return changeSet.getContextFilter() == null || changeSet.getContextFilter().isEmpty() ? null
                : changeSet.getContextFilter().getOriginalString();
    }

    @Override
    protected String attributeName() {
        return "contexts";
    }
}
