package com.dradedex.liquibase.ext.rules.api;

/**
 * A check that a checks run executes.
 */
public interface Rule {
}
