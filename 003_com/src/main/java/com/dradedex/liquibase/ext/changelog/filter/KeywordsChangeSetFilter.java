/*
 * Feeds the keywords text of a ProChangeSet into the shared value matching of
 * AbstractAttributeChangeSetFilter.
 */
package com.dradedex.liquibase.ext.changelog.filter;

import com.dradedex.liquibase.ext.changeset.ProChangeSet;

import liquibase.changelog.ChangeSet;

/**
 * Filters changesets by their keywords attribute.
 */
public class KeywordsChangeSetFilter extends AbstractAttributeChangeSetFilter {

    public KeywordsChangeSetFilter(String expression) {
        super(expression);
    }

    @Override
    protected String attribute(ChangeSet changeSet) {
        // Any other changeset type gives null, so only plain values can accept it.
        return changeSet instanceof ProChangeSet proChangeSet ? proChangeSet.getKeywords() : null;
    }

    @Override
    protected String attributeName() {
        return "keywords";
    }
}
