/*
 * Replaces the standard changeset factory so that every changeset the parsers build is a
 * ProChangeSet, whose load reads the extra targeting attributes. Each overload forwards its
 * arguments unchanged to the matching ProChangeSet constructor.
 */
package com.dradedex.liquibase.ext.changeset;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changeset.StandardChangeSetService;
import liquibase.database.ObjectQuotingStrategy;

/**
 * Makes the changelog parsers create ProChangeSets, so that the targeting attributes of a
 * changeset are read.
 */
public class ProChangeSetService extends StandardChangeSetService {

    @Override
    public int getPriority() {
        return super.getPriority() + 1;
    }

    @Override
    public ChangeSet createChangeSet(DatabaseChangeLog databaseChangeLog) {
        return new ProChangeSet(databaseChangeLog);
    }

    @Override
    public ChangeSet createChangeSet(String id, String author, boolean alwaysRun, boolean runOnChange, String filePath,
                                     String contextFilter, String dbmsList, DatabaseChangeLog databaseChangeLog) {
        // Changesets made through this overload also carry the targeting fields that the filters
        // check for with instanceof.
        return new ProChangeSet(id, author, alwaysRun, runOnChange, filePath, contextFilter, dbmsList, databaseChangeLog);
    }

    @Override
    public ChangeSet createChangeSet(String id, String author, boolean alwaysRun, boolean runOnChange, String filePath,
                                     String contextFilter, String dbmsList, String runWith, String runWithSpoolFile,
                                     boolean runInTransaction, ObjectQuotingStrategy quotingStrategy, DatabaseChangeLog databaseChangeLog) {
        return new ProChangeSet(id, author, alwaysRun, runOnChange, filePath, contextFilter, dbmsList, runWith, runWithSpoolFile,
                runInTransaction, quotingStrategy, databaseChangeLog);
    }
}
