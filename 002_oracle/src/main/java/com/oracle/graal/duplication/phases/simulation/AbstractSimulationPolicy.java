/*
 * Holds four fixed settings given at construction and answers each DuplicationConfig query
 * straight from one of them, so the OptionValues passed to getBudgetLimit and isEnabled are
 * ignored. Subclasses supply only toString. The two ready-made configs below are a disabled test
 * config and an enabled factory config per depth.
 */
package com.oracle.graal.duplication.phases.simulation;

import jdk.graal.compiler.options.OptionValues;

public abstract class AbstractSimulationPolicy implements DuplicationConfig {

    private final int depth;
    private final boolean loopAware;
    private final boolean tailDuplicating;
    private final boolean enabled;

    public AbstractSimulationPolicy(int depth, boolean loopAware, boolean tailDuplicating, boolean enabled) {
        this.depth = depth;
        this.loopAware = loopAware;
        this.tailDuplicating = tailDuplicating;
        this.enabled = enabled;
    }

    @Override
    public int getBudgetLimit(OptionValues options) {
        return depth;
    }

    @Override
    public boolean isSizeLimited() {
        return loopAware;
    }

    @Override
    public boolean isBenefitLimited() {
        return tailDuplicating;
    }
    @Override
    public boolean isEnabled(OptionValues options) {
        return enabled;
    }

    @Override
    public abstract String toString();

    /**
     * Depth -1 with both flags set and enabled false.
     */
    public static final DuplicationConfig testConfig = new AbstractSimulationPolicy(-1, true, true, false) {
        @Override
        public String toString() {
            return "CONFIG_TEST";
        }
    };

    /**
     * Each call returns a new instance with every flag true; toString captures the depth, so 3
     * gives "Default for depth 3".
     */
    public static DuplicationConfig defaultForDepth(int depth) {
        return new AbstractSimulationPolicy(depth, true, true, true) {
            @Override
            public String toString() {
                return "Default for depth " + depth;
            }
        };
    }
}
