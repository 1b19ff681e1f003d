package liquibase.exception;

/**
 * Stand-in for the commercial host's failure classes: a business failure is the user's to fix.
 */
public enum FailureClassification {
    BUSINESS
}
