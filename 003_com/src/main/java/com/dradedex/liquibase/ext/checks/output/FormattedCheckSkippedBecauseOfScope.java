/*
 * Plain mutable holder with public fields for one named check and the names of checks skipped
 * under it, a list that starts empty.
 */
package com.dradedex.liquibase.ext.checks.output;

import java.util.ArrayList;
import java.util.List;

public class FormattedCheckSkippedBecauseOfScope {
    public String name;
    public String shortName;
    public String logicConditional;
    public List<String> skippedChecks = new ArrayList<>();
}
