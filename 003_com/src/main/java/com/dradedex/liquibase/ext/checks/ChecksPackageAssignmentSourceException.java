/*
 * A CommandExecutionException that implements ClassifiedFailure and always reports BUSINESS, so
 * any handler reading the classification files it as a business failure and not under another
 * category.
 */
package com.dradedex.liquibase.ext.checks;

import liquibase.exception.ClassifiedFailure;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.FailureClassification;

public class ChecksPackageAssignmentSourceException extends CommandExecutionException implements
    ClassifiedFailure {
    private static final long serialVersionUID=1L;

    @Override
    public FailureClassification getFailureClassification() {
        return FailureClassification.BUSINESS;
    }
}
