/*
 * Supplies PartiQL text for the DynamoDB extension's change types. getRawText prefers a non-blank
 * PartiQL string and otherwise falls back to the SQL text of an AbstractSQLChange.
 * extractStatements then splits that text on semicolons using Liquibase's multi-line SQL
 * processing.
 */
package com.dradedex.liquibase.ext.checks.text;

import com.ralvizo.ext.dynamodb.change.DynamoPartiqlChange;
import com.ralvizo.ext.dynamodb.change.DynamoPartiqlFileChange;

import liquibase.change.AbstractSQLChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Text extractor for DynamoPartiqlChange and DynamoPartiqlFileChange.
 */
public class DynamoPartiqlChangeTextExtractor implements ChangeTextExtractor {
    
    @Override
    public String[] extractStatements(String text, ChangeSet changeSet) {
        // Both flags are true, so comments are stripped and the text is split on ';'. For example,
        // 'SELECT * FROM t; DELETE FROM t WHERE id=1;' yields two statements.
        return StringUtil.processMultiLineSQL(text, true, true, ";", changeSet);
    }
    
    @Override
    public boolean supports(Change change) {
        return change instanceof DynamoPartiqlChange || change instanceof DynamoPartiqlFileChange;
    }
    
    @Override
    public String getRawText(Change change) {
        if (change instanceof com.ralvizo.ext.dynamodb.change.DynamoPartiqlChange) {
            com.ralvizo.ext.dynamodb.change.DynamoPartiqlChange partiqlChange = 
                (com.ralvizo.ext.dynamodb.change.DynamoPartiqlChange) change;
            
            // Use the public getPartiql() method
            String partiql = partiqlChange.getPartiql();
            // A blank PartiQL string counts as absent, so the AbstractSQLChange path below still
            // gets a chance.
            if (StringUtils.isNotBlank(partiql)) {
                return partiql;
            }
        }
        
        // For DynamoPartiqlFileChange or if no PartiQL text is set, try AbstractSQLChange
        if (change instanceof AbstractSQLChange) {
            return ((AbstractSQLChange) change).getSql();
        }
        
        // The registry treats null like blank text and adds nothing for the change.
        return null;
    }
}
