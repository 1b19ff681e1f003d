package liquibase.exception;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the commercial host's error catalog: enrich gives an exception the message that the
 * catalog (liquibase-errors.properties beside this class) holds for a code, filled with the
 * arguments, and sets the cause when one is passed.
 */
public final class LiquibaseErrors {

    private static final ResourceBundle CATALOG = ResourceBundle.getBundle("liquibase.exception.liquibase-errors");

    private LiquibaseErrors() {
    }

    public static <T extends Throwable> T enrich(T ex, String code, Throwable cause, Object... args) {
        if (cause != null && ex.getCause() == null) {
            ex.initCause(cause);
        }
        return enrich(ex, code, args);
    }

    public static <T extends Throwable> T enrich(T ex, String code, Object... args) {
        String message = message(code, args);
        if (ex instanceof CommandExecutionException e) {
            e.enrichedMessage = message;
        } else if (ex instanceof LiquibaseBusinessException e) {
            e.enrichedMessage = message;
        } else if (ex instanceof LiquibaseUncheckedBusinessException e) {
            e.enrichedMessage = message;
        }
        return ex;
    }

    public static String message(String code, Object... args) {
        String pattern;
        try {
            pattern = CATALOG.getString(code);
        } catch (MissingResourceException e) {
            pattern = "";
        }
        return "[" + code + "] " + new MessageFormat(pattern).format(args);
    }
}
