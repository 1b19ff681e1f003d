/*
 * The base class of checks without user parameters. A subclass implements three boolean
 * evaluations, each receiving the check's BasicRule configuration: one for a forward changeset,
 * one for a database object, and one for a changeset's rollback changes.
 */
package com.dradedex.liquibase.ext.rules.core;

import com.dradedex.liquibase.ext.checks.config.model.BasicRule;

import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.structure.DatabaseObject;

/**
 * Base of the checks that have no parameters.
 */
public abstract class AbstractLiquibaseBasicForecastRule extends AbstractLiquibaseRule {

    public abstract boolean internalEvaluate(ChangeSet changeSet, BasicRule basicRule);

    public abstract boolean internalEvaluate(DatabaseObject databaseObject, BasicRule basicRule);

    /**
     * The rollback changes are passed separately from the changeset, so the subclass judges the
     * given list rather than reading it from the changeset.
     */
    public abstract boolean internalRollbackEvaluate(ChangeSet changeSet, List<Change> changes, BasicRule basicRule);
}
