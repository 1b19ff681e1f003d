package liquibase.exception;

/**
 * Stand-in for the commercial host's version of liquibase-core's class, which adds a no-argument
 * constructor whose message LiquibaseErrors.enrich supplies. It comes before liquibase-core on the
 * class path and keeps every constructor of the core class.
 */
public class CommandExecutionException extends LiquibaseException {

    String enrichedMessage;

    public CommandExecutionException() {
        super();
    }

    public CommandExecutionException(Throwable cause) {
        super(cause);
    }

    public CommandExecutionException(String message) {
        super(message);
    }

    public CommandExecutionException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String getMessage() {
        return enrichedMessage != null ? enrichedMessage : super.getMessage();
    }
}
