package com.dradedex.liquibase.ext.changeset;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;

import lombok.Getter;
import lombok.Setter;

/**
 * A changeset with the teams, releases, keywords and conditions attributes that checks targeting
 * filters on, each a comma-separated list.
 */
@Getter
@Setter
public class ProChangeSet extends ChangeSet {

    private String teams;
    private String releases;
    private String keywords;
    private String conditions;

    public ProChangeSet(DatabaseChangeLog databaseChangeLog) {
        super(databaseChangeLog);
    }
}
