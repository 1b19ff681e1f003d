/*
 * Handles mongosh script changes, which are found by exact class name, and splits their text at
 * semicolons.
 */
package com.dradedex.liquibase.ext.checks.text;

import java.util.Arrays;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;

/**
 * Splits the mongosh script of a MongoDB shell change into its statements at semicolons.
 */
public class MongoshChangeTextExtractor implements ChangeTextExtractor {

    private static final String MONGOSH_CHANGE = "com.ralvizo.ext.change.MongoshChange";

    @Override
    public String[] extractStatements(String text, ChangeSet changeSet) {
        // Pieces are trimmed and empty ones dropped: "a; ;b;" gives ["a", "b"].
        return Arrays.stream(text.split(";")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    @Override
    public boolean supports(Change change) {
        // Only that exact class matches; subclasses do not.
        return MONGOSH_CHANGE.equals(change.getClass().getName());
    }
}
