/*
 * Splits raw SQL text into statements with StatementSplitter, for any change that derives from
 * AbstractSQLChange.
 */
package com.dradedex.liquibase.ext.checks.text;

import com.dradedex.liquibase.ext.util.StatementSplitter;

import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;

/**
 * Splits the raw SQL of a change into its statements.
 */
public class SqlChangeTextExtractor implements ChangeTextExtractor {

    @Override
    public String[] extractStatements(String text, ChangeSet changeSet) {
        return StatementSplitter.split(text, true, null);
    }

    @Override
    public boolean supports(Change change) {
        // Matches every subclass of AbstractSQLChange, whether or not it holds SQL.
        return change instanceof AbstractSQLChange;
    }
}
