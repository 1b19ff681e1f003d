/*
 * Asks Liquibase's SQL generators for the statements a change would run on the given database, one
 * string per generated Sql.
 */
package com.dradedex.liquibase.ext.checks.text;

import java.util.ArrayList;
import java.util.List;

import liquibase.change.Change;
import liquibase.database.Database;
import liquibase.sql.Sql;
import liquibase.sqlgenerator.SqlGeneratorFactory;

/**
 * The SQL statements that a change generates for the database.
 */
public class SqlChangeContentGenerator implements ChangeContentGenerator {

    @Override
    public boolean supports(Change change) {
        // Accepts every change; whether any text comes out depends on generateScannableText.
        return true;
    }

    @Override
    public List<String> generateScannableText(Change change, Database database) {
        List<String> statements = new ArrayList<>();
        // With no database, or one the change does not support, the result is an empty list, so
        // nothing of that change is scanned.
        if (database == null || !change.supports(database)) {
            return statements;
        }
        for (Sql sql : SqlGeneratorFactory.getInstance().generateSql(change, database)) {
            statements.add(sql.toSql());
        }
        return statements;
    }
}
