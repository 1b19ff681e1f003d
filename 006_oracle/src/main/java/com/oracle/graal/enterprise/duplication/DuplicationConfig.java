/*
 * Supplies fixed SimulationOptions. Each instance stores its depth and its adaptive, unlimited and
 * enabled flags at construction and returns them unchanged, so getDepth and isEnabled ignore the
 * OptionValues passed to them. Subclasses supply only toString; two anonymous ones are built here:
 * a disabled test constant and an enabled per-depth factory.
 */
package com.oracle.graal.enterprise.duplication;

import org.graalvm.compiler.options.OptionValues;

public abstract class DuplicationConfig implements SimulationOptions {
    private final int depth;
    private final boolean adaptive;
    private final boolean unlimited;
    private final boolean enabled;

    public DuplicationConfig(int depth, boolean adaptive, boolean unlimited, boolean enabled) {
        this.depth = depth;
        this.adaptive = adaptive;
        this.unlimited = unlimited;
        this.enabled = enabled;
    }

    @Override
    public int getDepth(OptionValues values) {
        return depth;
    }

    @Override
    public boolean isAdaptive() {
        return adaptive;
    }

    @Override
    public boolean isUnlimited() {
        return unlimited;
    }

    @Override
    public boolean isEnabled(OptionValues values) {
        return enabled;
    }

    @Override
    public abstract String toString();

    /**
     * Depth -1 with enabled false, so isEnabled returns false whatever options are passed.
     */
    public static final SimulationOptions TEST_CONFIG = new DuplicationConfig(-1, true, true, false) {
        @Override
        public String toString() {
            return "CONFIG_TEST";
        }
    };

    public static SimulationOptions forDepth(int depth) {
        // Each call builds a new instance with adaptive, unlimited and enabled all true.
        return new DuplicationConfig(depth, true, true, true) {
            @Override
            public String toString() {
                return "Default for depth " + depth;
            }
        };
    }
}
