/*
 * Turns the MatcherContext that a check left on a RuleIteration into two report columns: the line
 * the match starts on, and the matched text. Both go through matched(), which drops contexts that
 * did not match or carry no SQL text, so both columns come back as empty strings rather than
 * failing.
 */
package com.dradedex.liquibase.ext.checks.output;

import com.dradedex.liquibase.ext.checks.config.model.MatcherContext;
import com.dradedex.liquibase.ext.rules.core.RuleIteration;

/**
 * Where in its SQL a triggered check matched, as the run report prints it.
 */
public final class ChecksOutputUtil {

    private static final int MAX_MATCH_LENGTH = 100;

    private ChecksOutputUtil() {
    }

    /**
     * "Line N" for the line of the SQL that the match starts on; empty without a match.
     */
    public static String getLineOutput(RuleIteration iteration) {
        MatcherContext context = matched(iteration);
        if (context == null) {
            return "";
        }
        int line = 1;
        // The length bound stops a start beyond the text from overrunning it; then every newline
        // in the text is counted.
        for (int i = 0; i < context.start && i < context.sqlText.length(); i++) {
            if (context.sqlText.charAt(i) == '\n') {
                line++;
            }
        }
        return "Line " + line;
    }

    /**
     * The matched text, cut at 100 characters; empty without a match.
     */
    public static String getMatchOutput(RuleIteration iteration) {
        MatcherContext context = matched(iteration);
        if (context == null) {
            return "";
        }
        // Start and end are clamped to the text, so offsets past either end still give a
        // substring, and surrounding whitespace is trimmed.
        String match = context.sqlText.substring(Math.max(0, context.start), Math.min(context.end, context.sqlText.length())).trim();
        // A 150-character match prints as its first 100 characters plus "...", 103 in all.
        return match.length() > MAX_MATCH_LENGTH ? match.substring(0, MAX_MATCH_LENGTH) + "..." : match;
    }

    private static MatcherContext matched(RuleIteration iteration) {
        MatcherContext context = iteration.getMatcherContext();
        return context != null && context.matchResult && context.sqlText != null ? context : null;
    }
}
