package com.dradedex.liquibase.ext.checks;

import liquibase.exception.LiquibaseBusinessException;

/**
 * Checked business exception with no state beyond the serialization id.
 */
public class PythonEnvironmentVersionMismatchException extends LiquibaseBusinessException {
    private static final long serialVersionUID=1L;
}
