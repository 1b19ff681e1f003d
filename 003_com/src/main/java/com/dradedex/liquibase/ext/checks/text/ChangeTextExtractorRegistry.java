package com.dradedex.liquibase.ext.checks.text;

import java.util.ArrayList;
import java.util.List;

import liquibase.Scope;
import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;

/**
 * Registry that manages different ChangeTextExtractor instances and routes changes to the appropriate extractor.
 */
public class ChangeTextExtractorRegistry {
    
    /**
     * Searched in insertion order, and the first extractor whose supports() returns true is used.
     * Optional, more specific extractors must therefore be added before the SQL fallback.
     */
    private final List<ChangeTextExtractor> textExtractors = new ArrayList<>();
    private final List<ChangeContentGenerator> contentGenerators = new ArrayList<>();
    
    /**
     * Each optional extension is probed by class name before its extractor or generator is
     * created, so the registry still builds when those extensions are not on the classpath.
     */
    public ChangeTextExtractorRegistry() {
        // Register available text extractors (order matters - more specific first)
        registerMongoshExtractorIfAvailable();  // Optional MongoshChange support
        registerDynamoPartiqlExtractorIfAvailable();  // Optional DynamoPartiqlChange support
        
        // Register fallback SQL extractor (always last)
        textExtractors.add(new SqlChangeTextExtractor());
        
        // Register available content generators
        registerMongoGeneratorIfAvailable();  // Optional AbstractMongoChange support
        
        // Register fallback SQL generator (always last)
        contentGenerators.add(new SqlChangeContentGenerator());
    }
    
    /**
     * Extract scannable text from the changes of a changeset and gather all potentially scannable text,
     * including structured data from modern Liquibase changes.
     * 
     * @param changeSet The ChangeSet being scanned
     * @param database The database to use for generating content
     * @return List of SqlWithChangeInfo objects containing all scannable text from the changeset
     */
    public List<SqlWithChangeInfo> extractTextFromChangeSet(ChangeSet changeSet, Database database) {
        List<SqlWithChangeInfo> results = new ArrayList<>();

        // Each change takes exactly one path: AbstractSQLChange by its raw text, anything else
        // through a content generator. Results keep the order of the changes and of the statements
        // within each change.
        for (Change change : changeSet.getChanges()) {
            if (change instanceof AbstractSQLChange) {
                // Handle legacy changes with raw SQL/code text
                AbstractSQLChange sqlChange = (AbstractSQLChange) change;
                extractFromRawTextChange(sqlChange, changeSet, results);
            } else {
                // Handle modern structured changes
                extractFromStructuredChange(change, database, results);
            }
        }

        return results;
    }
    
    /**
     * Extract text from legacy changes that have raw SQL/code text.
     */
    private void extractFromRawTextChange(AbstractSQLChange change, ChangeSet changeSet, List<SqlWithChangeInfo> results) {
        ChangeTextExtractor extractor = findTextExtractor(change);
        String rawText = extractor.getRawText(change);
        
        // Null or whitespace-only text adds no entries for this change, and extractStatements is
        // never called with it.
        if (StringUtils.isBlank(rawText)) {
            return;
        }
        
        // Extract statements from the raw text for processing
        String[] statements = extractor.extractStatements(rawText, changeSet);
        // A null array counts as no statements, and blank statements are dropped.
        if (statements != null) {
            for (String statement : statements) {
                if (!StringUtils.isBlank(statement)) {
                    results.add(new SqlWithChangeInfo(statement, change));
                }
            }
        }
    }
    
    /**
     * Extract text from modern structured changes using content generators.
     */
    private void extractFromStructuredChange(Change change, Database database, List<SqlWithChangeInfo> results) {
        ChangeContentGenerator generator = findContentGenerator(change);
        List<String> contentStrings = generator.generateScannableText(change, database);
        
        // The returned list is iterated directly, so it must not be null. Blank items are skipped
        // the same way blank statements are.
        for (String content : contentStrings) {
            if (!StringUtils.isBlank(content)) {
                results.add(new SqlWithChangeInfo(content, change));
            }
        }
    }
    
    /**
     * Find the appropriate text extractor for the given change.
     */
    private ChangeTextExtractor findTextExtractor(Change change) {
        for (ChangeTextExtractor extractor : textExtractors) {
            if (extractor.supports(change)) {
                return extractor;
            }
        }
        
        // No registered extractor supports the change; fall back to the SQL extractor
        Scope.getCurrentScope().getLog(getClass()).warning(
            "No text extractor found for change type: " + change.getClass().getName() + 
            ". Using SQL extractor as fallback."
        );
        
        // A new instance is created on each call. Reaching this line means no registered
        // extractor, including the registered SQL one, claimed the change.
        return new SqlChangeTextExtractor();
    }
    
    /**
     * Find the appropriate content generator for the given change.
     */
    private ChangeContentGenerator findContentGenerator(Change change) {
        for (ChangeContentGenerator generator : contentGenerators) {
            if (generator.supports(change)) {
                return generator;
            }
        }
        
        // No registered generator supports the change; fall back to the SQL generator
        Scope.getCurrentScope().getLog(getClass()).warning(
            "No content generator found for change type: " + change.getClass().getName() + 
            ". Using SQL generator as fallback."
        );
        
        return new SqlChangeContentGenerator();
    }
    
    /**
     * Conditionally register MongoDB shell extractor if the extension is present.
     */
    private void registerMongoshExtractorIfAvailable() {
        try {
            // ClassNotFoundException means the extension is absent, and the extractor is not
            // registered. Creating it without that class would fail, because it references the
            // class directly.
            Class.forName("com.ralvizo.ext.change.MongoshChange");
            textExtractors.add(new MongoshChangeTextExtractor());
        } catch (ClassNotFoundException e) {
            // MongoshChange class not available, don't register extractor
        }
    }
    
    /**
     * Conditionally register DynamoDB Partiql extractor if the extension is present.
     */
    private void registerDynamoPartiqlExtractorIfAvailable() {
        try {
            Class.forName("com.ralvizo.ext.dynamodb.change.DynamoPartiqlChange");
            textExtractors.add(new DynamoPartiqlChangeTextExtractor());
        } catch (ClassNotFoundException e) {
            // DynamoPartiqlChange class not available, don't register extractor
        }
    }
    
    /**
     * Conditionally register MongoDB content generator if the extension is present.
     */
    private void registerMongoGeneratorIfAvailable() {
        try {
            Class.forName("liquibase.ext.mongodb.change.AbstractMongoChange");
            contentGenerators.add(new MongoChangeContentGenerator());
        } catch (ClassNotFoundException e) {
            // AbstractMongoChange class not available, don't register generator
        }
    }

    /**
     * Result of gathering SQL scannable text from a change.
     */
    public record SqlWithChangeInfo(String sql, Change change) {
    }
}
