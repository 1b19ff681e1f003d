package com.dradedex.liquibase.ext.checks.text;

import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;

/**
 * Strategy interface for extracting scannable text from Liquibase changes.
 * 
 * Each change type that needs text extraction (SQL statements, code, etc.)
 * should implement this interface to provide raw text content and split it
 * into statements for processing.
 * 
 */
public interface ChangeTextExtractor {
    
    /**
     * Extract statements from the given text for processing.
     * 
     * This method handles the conversion from raw text to executable statements,
     * which may involve operations like:
     * - Splitting multi-line SQL into individual statements
     * - Processing different delimiters
     * 
     * @param text The raw text to extract statements from
     * @param changeSet The changeset context (needed for SQL processing)
     * @return Array of processed statements ready for analysis
     */
    String[] extractStatements(String text, liquibase.changelog.ChangeSet changeSet);
    
    /**
     * Check if this extractor supports the given change.
     * 
     * @param change The Liquibase change to check
     * @return true if this extractor can handle the change
     */
    boolean supports(Change change);
    
    /**
     * Get the raw text content from the change.
     * 
     * This extracts the unprocessed text that needs to be extracted for 
     * processing. For example, this might be the raw SQL from RawSQLChange.
     * 
     * 
     * @param change The change to extract text from
     * @return The raw text content, or null if no scannable text is available
     */
    default String getRawText(Change change) {
        // The default covers any AbstractSQLChange, and other change types override it. A blank
        // result is treated like null by the registry, so that change is skipped.
        if (change instanceof AbstractSQLChange) {
            return ((AbstractSQLChange) change).getSql();
        }
        
        // Null means the change has no scannable text, so callers must check for it rather than
        // expect an empty string.
        return null;
    }
}
