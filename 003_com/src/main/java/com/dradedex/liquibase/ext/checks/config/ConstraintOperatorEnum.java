/*
 * The values of the CONSTRAINT_OPERATOR dynamic-check parameter.
 */
package com.dradedex.liquibase.ext.checks.config;

/**
 * Whether a table must or must not have a constraint.
 */
public enum ConstraintOperatorEnum {
    MUST_HAVE,
    MUST_NOT_HAVE
}
