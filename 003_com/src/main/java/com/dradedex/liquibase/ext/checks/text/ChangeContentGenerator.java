/*
 * Contract for text sources: supports() tells whether a generator handles a change, and
 * generateScannableText() returns the strings that checks scan.
 */
package com.dradedex.liquibase.ext.checks.text;

import java.util.List;

import liquibase.change.Change;
import liquibase.database.Database;

/**
 * Gives the text that checks scan for a change that holds no raw SQL.
 */
public interface ChangeContentGenerator {

    boolean supports(Change change);

    List<String> generateScannableText(Change change, Database database);
}
