/*
 * The kinds of input a check can examine, matching the rule bases' evaluate methods, which take
 * either a ChangeSet or a DatabaseObject.
 */
package com.dradedex.liquibase.ext.rules.api;

/**
 * What a check examines: the changesets of a changelog, or the objects of a database.
 */
public enum ScopeEnum {
    CHANGELOG,
    DATABASE
}
