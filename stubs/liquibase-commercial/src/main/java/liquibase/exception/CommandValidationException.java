package liquibase.exception;

/**
 * Stand-in for the commercial host's version of liquibase-core's class, which adds a no-argument
 * constructor whose message LiquibaseErrors.enrich supplies. It comes before liquibase-core on the
 * class path and keeps the constructors of the core class that liquibase-core calls.
 */
public class CommandValidationException extends CommandExecutionException {

    public CommandValidationException() {
        super();
    }

    public CommandValidationException(String message) {
        super(message);
    }

    public CommandValidationException(Throwable cause) {
        super(cause);
    }

    public CommandValidationException(String argument, String message, Throwable cause) {
        super(buildMessage(argument, message), cause);
    }

    private static String buildMessage(String argument, String message) {
        return "Invalid argument '" + argument + "': " + message;
    }
}
