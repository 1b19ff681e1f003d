package com.dradedex.liquibase.ext.checks.config.cli;

/**
 * Takes a comma-separated list of paths.
 */
public class PathsListGetter extends StringListGetter {
}
