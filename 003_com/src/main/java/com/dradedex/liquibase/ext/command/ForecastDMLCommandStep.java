package com.dradedex.liquibase.ext.command;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import liquibase.command.AbstractCommandStep;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandResultsBuilder;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.DatabaseException;

/**
 * Forecasts how many rows DML statements affect: each statement that starts with the given
 * prefix runs on the database in a transaction that is rolled back. Results are keyed
 * "rowsAffected_" followed by the statement.
 */
public class ForecastDMLCommandStep extends AbstractCommandStep {

    public static final String[] COMMAND_NAME = {"forecastDml"};

    public static final CommandArgumentDefinition<String[]> SQL_STATEMENTS_ARG;
    public static final CommandArgumentDefinition<String> DML_PREFIX_ARG;

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        SQL_STATEMENTS_ARG = builder.argument("sqlStatements", String[].class).required()
                .description("The DML statements to forecast").build();
        DML_PREFIX_ARG = builder.argument("dmlPrefix", String.class)
                .description("Only statements starting with this keyword are forecast").build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public List<Class<?>> requiredDependencies() {
        return Collections.singletonList(Database.class);
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) throws Exception {
        Database database = (Database) resultsBuilder.getCommandScope().getDependency(Database.class);
        String[] statements = resultsBuilder.getCommandScope().getArgumentValue(SQL_STATEMENTS_ARG);
        String prefix = resultsBuilder.getCommandScope().getArgumentValue(DML_PREFIX_ARG);
        if (!(database.getConnection() instanceof JdbcConnection jdbcConnection)) {
            throw new CommandExecutionException(new DatabaseException("No JDBC connection to forecast DML on"));
        }
        Connection connection = jdbcConnection.getUnderlyingConnection();
        boolean autoCommit = connection.getAutoCommit();
        try {
            connection.setAutoCommit(false);
            for (String sql : statements) {
                if (prefix != null && !sql.trim().toUpperCase(Locale.ROOT).startsWith(prefix.toUpperCase(Locale.ROOT))) {
                    continue;
                }
                try (Statement statement = connection.createStatement()) {
                    statement.execute(sql);
                    resultsBuilder.addResult("rowsAffected_" + sql, Math.max(0, statement.getUpdateCount()));
                } finally {
                    connection.rollback();
                }
            }
        } catch (SQLException e) {
            throw new CommandExecutionException(new DatabaseException(e.getMessage(), e));
        } finally {
            connection.setAutoCommit(autoCommit);
        }
    }
}
