/*
 * A separate exception type that adds only a fixed serialVersionUID to
 * LiquibaseUncheckedBusinessException.
 */
package com.dradedex.liquibase.ext.checks;

import liquibase.exception.LiquibaseUncheckedBusinessException;

public class ChecksExportInvalidArgumentException extends LiquibaseUncheckedBusinessException {
    private static final long serialVersionUID=1L;
}
