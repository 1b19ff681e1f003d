/*
 * Maps the four partial-redundancy scheduling option names to descriptors and lists them in a
 * fixed order. `get` builds a new descriptor on each call by switching on the exact name, and
 * binds each one to a static field of PartialRedundancySchedulePhase.PartialRedundancyOptions. The
 * iterator calls `get` with the same four names, so a new option must be added to both switches
 * and to the count in `hasNext`.
 */
package com.oracle.graal.phases.preciseinline;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class PartialRedundancyOptionDescriptors implements OptionDescriptors {
    public PartialRedundancyOptionDescriptors() {
    }

    /**
     * The match is exact and case-sensitive, and an unknown name returns null instead of throwing,
     * so callers must check the result; a null argument throws NullPointerException from the
     * string switch.
     */
    public OptionDescriptor get(String value) {
        switch (value) {
            case "DominatorUsageTreeMaxDepth" -> {
                return OptionDescriptor.create("DominatorUsageTreeMaxDepth", OptionType.Debug, Integer.class, "", PartialRedundancySchedulePhase.PartialRedundancyOptions.class, "DominatorUsageTreeMaxDepth", PartialRedundancySchedulePhase.PartialRedundancyOptions.dominatorUsageTreeMaxDepth, OptionStability.EXPERIMENTAL, false, "");
            }
            case "MaxSplitsPerNode" -> {
                return OptionDescriptor.create("MaxSplitsPerNode", OptionType.Debug, Integer.class, "", PartialRedundancySchedulePhase.PartialRedundancyOptions.class, "MaxSplitsPerNode", PartialRedundancySchedulePhase.PartialRedundancyOptions.maxSplitsPerNode, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PartialRedundancyScheduling" -> {
                // This is the only Expert option with help text; the other three are Debug options
                // with empty help.
                return OptionDescriptor.create("PartialRedundancyScheduling", OptionType.Expert, Boolean.class, "Enables partial redundancy scheduling. This is a special form of code scheduling that can revert the effects of partial redundancy elimination (for example, global value numbering) by duplicating expressions into branches. This can improve performance if partially redundant expressions are only used in cold branches but the global value numbered version not. ", PartialRedundancySchedulePhase.PartialRedundancyOptions.class, "PartialRedundancyScheduling", PartialRedundancySchedulePhase.PartialRedundancyOptions.partialRedundancyScheduling, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PruneLargeDominatorUsageTrees" -> {
                return OptionDescriptor.create("PruneLargeDominatorUsageTrees", OptionType.Debug, Boolean.class, "", PartialRedundancySchedulePhase.PartialRedundancyOptions.class, "PruneLargeDominatorUsageTrees", PartialRedundancySchedulePhase.PartialRedundancyOptions.pruneLargeDominatorUsageTrees, OptionStability.EXPERIMENTAL, false, "");
            }
            default -> {
                return null;
            }
        }
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator() {
            // Position in the fixed sequence; each `nextDescriptor` call advances it, even when
            // that call throws.
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 4 must equal the number of cases (0 to 3) in `nextDescriptor`;
                // otherwise entries are skipped or NoSuchElementException is thrown early.
                return this.index < 4;
            }

            public OptionDescriptor nextDescriptor() {
                // Post-increment returns the entry for the current index and then moves on; for
                // example, the third call sees index 2, returns PartialRedundancyScheduling and
                // leaves index at 3.
                switch (this.index++) {
                    case 0 -> {
                        return PartialRedundancyOptionDescriptors.this.get("DominatorUsageTreeMaxDepth");
                    }
                    case 1 -> {
                        return PartialRedundancyOptionDescriptors.this.get("MaxSplitsPerNode");
                    }
                    case 2 -> {
                        return PartialRedundancyOptionDescriptors.this.get("PartialRedundancyScheduling");
                    }
                    case 3 -> {
                        return PartialRedundancyOptionDescriptors.this.get("PruneLargeDominatorUsageTrees");
                    }
                    default -> {
                        // Reached once all four are consumed, which keeps the Iterator contract
                        // for a `next` call after `hasNext` is false.
                        throw new NoSuchElementException();
                    }
                }
            }

            @Override
            public Object next() {
                // Returns Object because the anonymous class implements the raw Iterator type; the
                // typed work is done in `nextDescriptor`.
                return nextDescriptor();
            }
        };
    }
}
