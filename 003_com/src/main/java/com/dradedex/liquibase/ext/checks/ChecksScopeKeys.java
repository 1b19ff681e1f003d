/*
 * Holds, as string constants, the key names for check-run settings and accumulators: the bulk-data
 * skip flag, the current check name, the check timeouts, verbosity, and the skipped-check and
 * targeting-stats accumulators. The class is final and has a private constructor, so it serves
 * only as a namespace. Each value is distinct, so no two constants name the same entry.
 */
package com.dradedex.liquibase.ext.checks;

public final class ChecksScopeKeys {

    public static final String SKIP_BULK_DATA = "checksRunSkipBulkData";

    public static final String CURRENT_CHECK_NAME = "checksRunCurrentCheckName";

    public static final String CHECK_TIMEOUT_SECONDS = "checksRunCheckTimeoutSeconds";

    public static final String CUSTOM_CHECK_TIMEOUT_SECONDS =
            "checksRunCustomCheckTimeoutSeconds";

    public static final String SKIPPED_CHECKS_ACCUMULATOR =
            "checksRunSkippedChecksAccumulator";

    public static final String RESTRICT_SKIPPED_ACCUMULATOR =
            "checksRunRestrictSkippedAccumulator";

    public static final String RESTRICT_TARGETING_STATS_ACCUMULATOR =
            "checksRunRestrictTargetingStatsAccumulator";

    public static final String VERBOSE =
            "checksRunVerbose";

    public static final String EXEMPT_TARGETING_STATS_ACCUMULATOR =
            "checksRunExemptTargetingStatsAccumulator";

    private ChecksScopeKeys() {
        // Constants holder; do not instantiate.
    }
}
