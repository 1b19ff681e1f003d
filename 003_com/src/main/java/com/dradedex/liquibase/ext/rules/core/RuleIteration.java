package com.dradedex.liquibase.ext.rules.core;

import com.dradedex.liquibase.ext.checks.config.model.MatcherContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.structure.DatabaseObject;

/**
 * One outcome of a check on one changeset or database object: a success, or a failure with its
 * messages, the change and the match that caused it.
 */
public class RuleIteration {

    /**
     * Why an iteration is recorded beside a plain match.
     */
    public enum FailureReason {
        SQL_PARSING,
        INVALID_CHANGELOG_FILE_TYPE,
        SCRIPT_NOT_FOUND,
        CUSTOM_CHECKS_DISABLED,
        MAX_AFFECTED_COULD_NOT_CHECK,
        TIMEOUT,
        OBJECT_TYPE_NOT_APPLICABLE
    }

    private final ChangeSet changeSet;
    private final DatabaseObject databaseObject;
    private final Change change;
    private final List<String> messages = new ArrayList<>();
    private final boolean success;
    private final boolean rollback;
    private final FailureReason failureReason;
    private final MatcherContext matcherContext;

    public RuleIteration(ChangeSet changeSet, DatabaseObject databaseObject, Change change, String message,
                         boolean success, boolean rollback, FailureReason failureReason, MatcherContext matcherContext) {
        this.changeSet = changeSet;
        this.databaseObject = databaseObject;
        this.change = change;
        if (message != null) {
            messages.add(message);
        }
        this.success = success;
        this.rollback = rollback;
        this.failureReason = failureReason;
        this.matcherContext = matcherContext;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isRollback() {
        return rollback;
    }

    /**
     * Only a chained check's iterations can hold an invalid chain; no chained check is built.
     */
    public boolean isValidChain() {
        return true;
    }

    public Change getChange() {
        return change;
    }

    public ChangeSet getChangeSet() {
        return changeSet;
    }

    public DatabaseObject getDatabaseObject() {
        return databaseObject;
    }

    public Collection<String> getMessages() {
        return messages;
    }

    public FailureReason getFailureReason() {
        return failureReason;
    }

    public MatcherContext getMatcherContext() {
        return matcherContext;
    }

    /**
     * The result of each check of a chain, by check name; null for a check that is not chained.
     */
    public Map<String, String> getCheckRuleResults() {
        return null;
    }

    /**
     * Where the iteration happened, followed by its messages.
     */
    public String buildDisplayMessage() {
        StringBuilder sb = new StringBuilder();
        if (changeSet != null) {
            sb.append("Changeset ID: ").append(changeSet.getId()).append(System.lineSeparator());
            sb.append("Changeset Filepath: ").append(changeSet.getFilePath()).append(System.lineSeparator());
        } else if (databaseObject != null) {
            sb.append("Object Type: ").append(databaseObject.getObjectTypeName()).append(System.lineSeparator());
            sb.append("Object Name: ").append(databaseObject.getName()).append(System.lineSeparator());
        }
        sb.append(String.join(System.lineSeparator(), messages));
        return sb.toString();
    }
}
