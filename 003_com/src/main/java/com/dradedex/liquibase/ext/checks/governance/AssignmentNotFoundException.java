package com.dradedex.liquibase.ext.checks.governance;

import liquibase.exception.ClassifiedFailure;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.FailureClassification;

/**
 * Thrown when the Liquibase Platform answers that the requested assignment(s) were not found, or
 * that the caller has no access to them.
 *
 * <p>Classified as {@link FailureClassification#BUSINESS}: the assignment uuid should be fixed.
 */
public class AssignmentNotFoundException extends CommandExecutionException implements ClassifiedFailure {

    private static final long serialVersionUID = 1L;

    @Override
    public FailureClassification getFailureClassification() {
        // BUSINESS, not a transient failure: the fix is a corrected assignment uuid or granted
        // access, so retrying the same request does not help.
        return FailureClassification.BUSINESS;
    }
}
