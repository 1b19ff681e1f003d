/*
 * Takes a database snapshot by running Liquibase's "snapshot" command as a nested command through
 * InternalCommandScopeValidationFilter, giving it the database, the schemas and a SnapshotControl
 * built here. That control leaves out the tables named by LiquibaseTableNamesFactory, matched
 * case-insensitively, and asks for every standard object type known to DatabaseObjectFactory.
 * Connection arguments are added only when they are non-null, so the short overload sets just the
 * database, schemas and control. Any failure comes back as a DatabaseException: a
 * SnapshotValidationException keeps its own message, and any other failure gets a fixed message
 * chosen by whether the connection is offline.
 */
package com.dradedex.liquibase.ext.checks.snapshot;

import com.dradedex.liquibase.ext.command.InternalCommandScopeValidationFilter;
import com.dradedex.liquibase.ext.exception.SnapshotValidationException;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import liquibase.Scope;
import liquibase.command.CommandResults;
import liquibase.command.CommandScope;
import liquibase.command.core.SnapshotCommandStep;
import liquibase.command.core.helpers.DbUrlConnectionArgumentsCommandStep;
import liquibase.database.Database;
import liquibase.database.LiquibaseTableNamesFactory;
import liquibase.database.OfflineConnection;
import liquibase.diff.output.ObjectChangeFilter;
import liquibase.diff.output.StandardObjectChangeFilter;
import liquibase.exception.DatabaseException;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.SnapshotControl;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.DatabaseObjectFactory;
import liquibase.util.StringUtil;

public class DatabaseSnapshotHelper {
    private DatabaseSnapshotHelper() {
        // Prevent instantiation
    }

    /**
     * Short form with no URL, credentials, driver or driver properties, so none of those arguments
     * is added to the command.
     */
    public static DatabaseSnapshot takeSnapshot(String url, Database database, String schemas) throws DatabaseException {
        return takeSnapshot(url, database, schemas, null, null, null, null);
    }

    public static DatabaseSnapshot takeSnapshot(
            String url,
            Database database,
            String schemas,
            String username,
            String password,
            String driver,
            String driverPropertiesFile)
            throws DatabaseException {
        // Filled inside the try and read after it; if anything in the try throws, the method
        // throws too and never reaches the return.
        AtomicReference<DatabaseSnapshot> snapshot = new AtomicReference<>();

        try {
            // Run the snapshot as a nested CommandScope execution
            CommandScope snapshotCommand = new CommandScope("snapshot");

            snapshotCommand.addArgumentValue(DbUrlConnectionArgumentsCommandStep.DATABASE_ARG, database);
            snapshotCommand.addArgumentValue(SnapshotCommandStep.SCHEMAS_ARG, schemas);
            snapshotCommand.addArgumentValue(
                    SnapshotCommandStep.SNAPSHOT_CONTROL_ARG, createSnapshotControl(database));

            // Only set database connection properties if they are provided
            if (url != null) {
                snapshotCommand.addArgumentValue(DbUrlConnectionArgumentsCommandStep.URL_ARG, url);
            }
            if (username != null) {
                snapshotCommand.addArgumentValue(DbUrlConnectionArgumentsCommandStep.USERNAME_ARG, username);
            }
            if (password != null) {
                snapshotCommand.addArgumentValue(DbUrlConnectionArgumentsCommandStep.PASSWORD_ARG, password);
            }
            if (driver != null) {
                snapshotCommand.addArgumentValue(DbUrlConnectionArgumentsCommandStep.DRIVER_ARG, driver);
            }
            if (driverPropertiesFile != null) {
                snapshotCommand.addArgumentValue(
                        DbUrlConnectionArgumentsCommandStep.DRIVER_PROPERTIES_FILE_ARG, driverPropertiesFile);
            }
            // Suppress the console output of the snapshot command
            snapshotCommand.setOutput(null);

            // The result is read from the "snapshot" key of the nested command's results.
            CommandResults results = InternalCommandScopeValidationFilter.executeAsNested(snapshotCommand);
            // A result of another type fails this cast, and that ClassCastException is wrapped by
            // buildSnapshotException like any other failure.
            snapshot.set((DatabaseSnapshot) results.getResult("snapshot"));
        } catch (Exception e) {
            throw buildSnapshotException(e, database);
        }

        return snapshot.get();
    }

    /**
     * Package-private so callers in this package can reuse the same wording; in each branch the
     * original exception is kept as the cause.
     */
    static DatabaseException buildSnapshotException(Exception e, Database database) {
        if (e instanceof SnapshotValidationException) {
            return new DatabaseException(e.getMessage(), e);
        }
        String message;
        // An OfflineConnection means the URL named a stored snapshot rather than a live database,
        // which is why the two messages differ only in that wording.
        if (database.getConnection() instanceof OfflineConnection) {
            message =
                    "The snapshot specified in the URL property cannot be accessed. Database-scoped checks cannot be completed.\nPlease check all database properties and credentials and try again.";
        } else {
            message =
                    "The database target specified in the URL property cannot be accessed. Database-scoped checks cannot be completed.\nPlease check all database properties and credentials and try again.";
        }
        return new DatabaseException(message, e);
    }

    /**
     * Looks up Liquibase's own tracking table names for this database through the current Scope,
     * so those tables are kept out of the snapshot.
     */
    private static SnapshotControl createSnapshotControl(final Database database) {
        LiquibaseTableNamesFactory liquibaseTableNamesFactory =
                Scope.getCurrentScope().getSingleton(LiquibaseTableNamesFactory.class);
        List<String> liquibaseTableNames = liquibaseTableNamesFactory.getLiquibaseTableNames(database);

        return createSnapshotControlExcludingTables(database, liquibaseTableNames);
    }

    public static SnapshotControl createSnapshotControlExcludingTables(
            final Database database, final List<String> excludedTableNames) {
        // Joining with ", table:(?i)" and prefixing "table:(?i)" gives one case-insensitive
        // exclude pattern per name, e.g. ["A", "B"] becomes "table:(?i)A, table:(?i)B".
        StandardObjectChangeFilter filterLiquibaseTables = new StandardObjectChangeFilter(
                StandardObjectChangeFilter.FilterType.EXCLUDE, "table:(?i)" + StringUtil.join(excludedTableNames, ", "
                        + "table:(?i)"));
        // Every standard object type is requested, so only the filter above narrows what the
        // snapshot contains.
        Set<Class<? extends DatabaseObject>> typesSet =
                DatabaseObjectFactory.getInstance().getStandardTypes();
        // Copying into an array of the raw Class type is an unchecked conversion.
        Class<? extends DatabaseObject>[] typesArray = typesSet.toArray(new Class[0]);

        return new SnapshotControl(database, (ObjectChangeFilter) filterLiquibaseTables, typesArray);
    }
}
