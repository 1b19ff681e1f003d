/*
 * Lists the changeset attributes, each pairing a declared value type with a function that reads
 * that attribute from a Liquibase ChangeSet; Lombok's @Getter exposes both fields. Applying a
 * constant's getter to a changeset returns the value as an Object, boxed for the Boolean ones.
 * Most getters read ChangeSet directly, while the last four read fields that only a ProChangeSet
 * has.
 */
package com.dradedex.liquibase.ext.checks;

import com.dradedex.liquibase.ext.changeset.ProChangeSet;

import java.util.function.Function;

import liquibase.changelog.ChangeSet;

import lombok.Getter;

@Getter
public enum ChangesetAttributes {
    ID(String.class, ChangeSet::getId),
    AUTHOR(String.class, ChangeSet::getAuthor),
    CONTEXT(String.class, changeSet -> changeSet.getContexts().getOriginalString()),
    CONTEXT_FILTER(String.class, changeSet -> changeSet.getContextFilter().getOriginalString()),
    /**
     * Labels are rendered with toString, while CONTEXT and CONTEXT_FILTER take the original string
     * of their expression.
     */
    LABELS(String.class, changeSet -> changeSet.getLabels().toString()),
    DBMS(String.class, ChangeSet::getDbmsOriginalString),
    RUN_ON_CHANGE(Boolean.class, ChangeSet::isRunOnChange),
    RUN_ALWAYS(Boolean.class, ChangeSet::isAlwaysRun),
    FAIL_ON_ERROR(Boolean.class, ChangeSet::getFailOnError),
    ON_VALIDATION_FAIL(String.class, ChangeSet::getOnValidationFail),
    RUN_IN_TRANSACTION(Boolean.class, ChangeSet::isRunInTransaction),
    LOGICAL_FILE_PATH(String.class, ChangeSet::getLogicalFilePath),
    OBJECT_QUOTING_STRATEGY(String.class, ChangeSet::getObjectQuotingStrategy),
    CREATED(String.class, ChangeSet::getCreated),
    RUN_ORDER(String.class, ChangeSet::getRunOrder),
    IGNORE(Boolean.class, ChangeSet::isIgnore),
    RUN_WITH(String.class, ChangeSet::getRunWith),
    RUN_WITH_SPOOL_FILE(String.class, ChangeSet::getRunWithSpoolFile),
    RUN_AS_ROLE(String.class, ChangeSet::getRunAsRole),
    /**
     * For a changeset that is not a ProChangeSet the cast is skipped and null is returned, so
     * TEAMS through CONDITIONS read as absent instead of throwing.
     */
    TEAMS(String.class, changeSet -> changeSet instanceof ProChangeSet ?
        ((ProChangeSet) changeSet).getTeams() : null),
    RELEASES(String.class, changeSet -> changeSet instanceof ProChangeSet ?
        ((ProChangeSet) changeSet).getReleases() : null),
    KEYWORDS(String.class, changeSet -> changeSet instanceof ProChangeSet ?
        ((ProChangeSet) changeSet).getKeywords() : null),
    CONDITIONS(String.class, changeSet -> changeSet instanceof ProChangeSet ?
        ((ProChangeSet) changeSet).getConditions() : null);

    /**
     * The type is only a declared label: nothing here checks that the getter's result is an
     * instance of it.
     */
    private final Class<?> type;
    private final Function<ChangeSet, Object> valueGetter;

    ChangesetAttributes(
        final Class<?> type,
        final Function<ChangeSet, Object> valueGetter
    ) {
        this.type = type;
        this.valueGetter = valueGetter;
    }

}
