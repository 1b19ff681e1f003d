/*
 * Table constraint kinds for the CONSTRAINT dynamic-check parameter.
 */
package com.dradedex.liquibase.ext.checks.config;

/**
 * Kinds of table constraint a check can require.
 */
public enum Constraint {
    PRIMARY_KEY,
    FOREIGN_KEY,
    UNIQUE,
    NOT_NULL,
    CHECK
}
