/*
 * Mutable record with public fields describing one check's result against a database object; it
 * implements Liquibase's CustomMdcObject so it can be attached to logging context, and
 * chainedCheckOutcomes keeps insertion order through a LinkedHashMap.
 */
package com.dradedex.liquibase.ext.checks.output;

import java.util.LinkedHashMap;
import java.util.Map;

import liquibase.logging.mdc.CustomMdcObject;

public class FormattedDatabaseChecksIssue implements CustomMdcObject {
    public String databaseObjectName;
    public String databaseObjectType;
    public String databaseObjectLocation;
    public String checkName;
    public String checkShortName;
    public String checkSeverity;
    public int checkReturnCode;
    public String checkMessage;
    public String logicConditional;
    public Map<String, String> chainedCheckOutcomes = new LinkedHashMap<>();
}
