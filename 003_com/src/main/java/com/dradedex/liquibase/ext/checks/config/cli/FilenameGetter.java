package com.dradedex.liquibase.ext.checks.config.cli;

/**
 * Takes a file path.
 */
public class FilenameGetter extends StringGetter {
}
