package com.dradedex.liquibase.ext.checks.config.cli;

/**
 * Takes a directory path.
 */
public class DirectoryGetter extends StringGetter {
}
