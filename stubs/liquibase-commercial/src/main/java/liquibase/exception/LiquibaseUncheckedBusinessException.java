package liquibase.exception;

/**
 * Stand-in for the commercial host's unchecked business exception; its message is set by
 * LiquibaseErrors.enrich.
 */
public class LiquibaseUncheckedBusinessException extends RuntimeException {

    String enrichedMessage;

    @Override
    public String getMessage() {
        return enrichedMessage != null ? enrichedMessage : super.getMessage();
    }
}
