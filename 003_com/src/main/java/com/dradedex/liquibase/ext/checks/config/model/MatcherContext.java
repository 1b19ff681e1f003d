/*
 * A mutable holder with public fields; start and end are offsets into sqlText.
 */
package com.dradedex.liquibase.ext.checks.config.model;

/**
 * Where a check's pattern matched: the text scanned and the match's start and end in it.
 */
public class MatcherContext {
    public boolean matchResult;
    public int start;
    public int end;
    public String sqlText;
}
