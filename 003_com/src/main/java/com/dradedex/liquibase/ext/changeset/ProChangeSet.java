/*
 * Extends the Liquibase changeset with four free-text attributes that are read from the changelog
 * entry when it loads. The teams, releases, keywords and conditions filters then fetch them
 * through the Lombok getters. Its three constructors pass their arguments straight to the matching
 * ChangeSet constructors, so the creation service can build one in every way the standard service
 * does.
 */
package com.dradedex.liquibase.ext.changeset;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.ObjectQuotingStrategy;
import liquibase.parser.core.ParsedNode;
import liquibase.parser.core.ParsedNodeException;
import liquibase.resource.ResourceAccessor;

import lombok.Getter;
import lombok.Setter;

/**
 * A changeset with the teams, releases, keywords and conditions attributes that checks targeting
 * filters on, each a comma-separated list, read from the changeset's entry in the changelog.
 */
@Getter
@Setter
public class ProChangeSet extends ChangeSet {

    /**
     * Each field holds the raw comma-separated text; the filters do the splitting, trimming and
     * case folding.
     */
    private String teams;
    private String releases;
    private String keywords;
    private String conditions;

    public ProChangeSet(DatabaseChangeLog databaseChangeLog) {
        super(databaseChangeLog);
    }

    public ProChangeSet(String id, String author, boolean alwaysRun, boolean runOnChange, String filePath, String contextFilter,
                        String dbmsList, DatabaseChangeLog databaseChangeLog) {
        super(id, author, alwaysRun, runOnChange, filePath, contextFilter, dbmsList, databaseChangeLog);
    }

    public ProChangeSet(String id, String author, boolean alwaysRun, boolean runOnChange, String filePath, String contextFilter,
                        String dbmsList, String runWith, String runWithSpoolFile, boolean runInTransaction,
                        ObjectQuotingStrategy quotingStrategy, DatabaseChangeLog databaseChangeLog) {
        super(id, author, alwaysRun, runOnChange, filePath, contextFilter, dbmsList, runWith, runWithSpoolFile, runInTransaction,
                quotingStrategy, databaseChangeLog);
    }

    @Override
    public void load(ParsedNode node, ResourceAccessor resourceAccessor) throws ParsedNodeException {
        // The standard attributes are read first. The four extra ones are then set on every load,
        // which replaces any value set earlier through the setters.
        super.load(node, resourceAccessor);
        teams = node.getChildValue(null, "teams", String.class);
        releases = node.getChildValue(null, "releases", String.class);
        keywords = node.getChildValue(null, "keywords", String.class);
        conditions = node.getChildValue(null, "conditions", String.class);
    }
}
