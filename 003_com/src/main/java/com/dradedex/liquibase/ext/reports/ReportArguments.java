/*
 * Lombok generates the accessors, equals, hashCode and both constructors. Both flags default to
 * false, so a report leaves nothing out unless they are set.
 */
package com.dradedex.liquibase.ext.reports;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What a report leaves out: messages that may show SQL, or exceptions.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReportArguments {
    private boolean suppressSql;
    private boolean suppressException;
}
