package com.dradedex.liquibase.ext.checks.config.cli;

/**
 * Takes command line style arguments, kept as typed.
 */
public class ArgsStringGetter extends StringGetter {
}
