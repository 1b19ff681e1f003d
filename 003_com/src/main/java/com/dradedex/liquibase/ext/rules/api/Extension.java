/*
 * A closed set of check sources with a single member, so any check that records its source records
 * PROVIDED.
 */
package com.dradedex.liquibase.ext.rules.api;

/**
 * Where a check comes from. PROVIDED checks ship with this extension.
 */
public enum Extension {
    PROVIDED
}
