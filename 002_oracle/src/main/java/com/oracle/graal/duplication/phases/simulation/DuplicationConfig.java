/*
 * Configuration for duplication: a budget limit, size and benefit limiting, and enablement.
 * Duplication is allowed when ScheduledDuplicationSimulation is set.
 */
package com.oracle.graal.duplication.phases.simulation;

import jdk.graal.compiler.options.OptionValues;

public interface DuplicationConfig {
    int getBudgetLimit(OptionValues values);

    boolean isSizeLimited();

    boolean isBenefitLimited();

    boolean isEnabled(OptionValues values);

    default boolean isDuplicationAllowed(OptionValues values) {
        return SimulationOptions.ScheduledDuplicationSimulation.getValue(values);
    }
}
