/*
 * Three filter values: every check, only enabled checks, or only disabled checks.
 */
package com.dradedex.liquibase.ext.command.checks;

/**
 * Which checks 'checks show' lists by their status.
 */
public enum CheckStatus {
    ALL,
    ENABLED,
    DISABLED
}
