package liquibase.exception;

/**
 * Stand-in for the commercial host's checked business exception; its message is set by
 * LiquibaseErrors.enrich.
 */
public class LiquibaseBusinessException extends Exception {

    String enrichedMessage;

    @Override
    public String getMessage() {
        return enrichedMessage != null ? enrichedMessage : super.getMessage();
    }
}
