package liquibase.exception;

/**
 * Stand-in for the commercial host's interface of failures that carry a classification.
 */
public interface ClassifiedFailure {

    FailureClassification getFailureClassification();
}
