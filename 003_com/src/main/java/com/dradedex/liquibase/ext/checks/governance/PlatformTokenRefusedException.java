package com.dradedex.liquibase.ext.checks.governance;

import liquibase.exception.ClassifiedFailure;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.FailureClassification;

/**
 * A Liquibase Platform request was refused because the API token itself was refused (HTTP 401/403).
 *
 * <p>Classified {@link FailureClassification#BUSINESS}.
 */
public class PlatformTokenRefusedException extends CommandExecutionException implements ClassifiedFailure {

    private static final long serialVersionUID = 1L;

    @Override
    public FailureClassification getFailureClassification() {
        // BUSINESS, like AssignmentNotFoundException: the refused token must be replaced, because
        // repeating the request with it cannot succeed.
        return FailureClassification.BUSINESS;
    }
}
