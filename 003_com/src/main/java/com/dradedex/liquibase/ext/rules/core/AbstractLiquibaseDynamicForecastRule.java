/*
 * The base class of checks configured through a DynamicRule, whose parameter values each
 * configured copy carries. A subclass evaluates forward changesets, database objects and rollback
 * changes against that rule. The database-aware forward overload defaults to the plain one, so
 * only checks that need the database override it.
 */
package com.dradedex.liquibase.ext.rules.core;

import com.dradedex.liquibase.ext.checks.config.model.DynamicRule;

import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;
import liquibase.structure.DatabaseObject;

/**
 * Base of the checks whose parameters a user sets; each configured copy runs with its own values.
 */
public abstract class AbstractLiquibaseDynamicForecastRule extends AbstractLiquibaseRule {

    @Override
    public boolean isConfigurable() {
        return true;
    }

    public abstract boolean internalEvaluate(ChangeSet changeSet, DynamicRule dynamicRule);

    /**
     * Checks that generate SQL for the database override this; the others ignore it.
     */
    public boolean internalEvaluate(ChangeSet changeSet, Database database, DynamicRule dynamicRule) {
        // The default drops the database and delegates, so a subclass that does not need it
        // implements only the two-argument form.
        return internalEvaluate(changeSet, dynamicRule);
    }

    public abstract boolean internalEvaluate(DatabaseObject databaseObject, DynamicRule dynamicRule);

    /**
     * The rollback evaluation always receives the database, unlike the forward evaluation, whose
     * database-aware form is optional to override.
     */
    public abstract boolean internalRollbackEvaluate(ChangeSet changeSet, List<Change> changes, Database database,
                                                     DynamicRule dynamicRule);
}
