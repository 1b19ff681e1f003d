/*
 * Collects per-graph counter counts during path profiling and writes a summary of them.
 * createPhase hands the one shared map to each CounterValidationPhase it creates. createDumper
 * returns a StatisticsWriter that later reads the same map to report the counter total, the
 * average per graph, the graph with the most counters and how many graphs were recorded.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.phases.pathspec.CounterValidationPhase;
import com.oracle.graal.phases.pathspec.PathProfilingPhase;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jdk.graal.compiler.options.OptionValues;

import org.graalvm.collections.Pair;

public class PathCounterStatistics extends PathProfilingInstrumentation {

    /**
     * Maps a Long key to that graph's counter count, and the writer reports one graph per entry;
     * every phase built by createPhase gets this same map instance.
     */
    private final ConcurrentHashMap<Long, Long> counters = new ConcurrentHashMap<>();

    public PathCounterStatistics(OptionValues options) {
        super(options);
    }

    @Override
    public PathProfilingPhase createPhase(OptionValues options) {
        return new CounterValidationPhase(counters);
    }

    @Override
    protected PathProfileDumper createDumper() {
        return new StatisticsWriter();
    }

    private class StatisticsWriter extends PathProfileDumper {

        @Override
        protected void writeDump(Path path) throws IOException {
            // The counts are summed as a BigInteger, so a total over many long values cannot
            // overflow.
            BigInteger totalCounterNeeded = totalCounterCount();
            BigDecimal methodsInstrumented = BigDecimal.valueOf(counters.size());
            // The quotient keeps the dividend's scale of zero, so the average is a whole number
            // rounded half up. Example: 7 counters over 2 graphs gives 4. With an empty map the
            // average is reported as zero.
            BigDecimal averageCounterPerMethod = methodsInstrumented.signum() == 0 ? BigDecimal.ZERO
                            : new BigDecimal(totalCounterNeeded).divide(methodsInstrumented, RoundingMode.HALF_UP);

            appendLine(path, "Total number of counters necessary: " + totalCounterNeeded.toString());
            appendLine(path, "Average counter per graphs: " + averageCounterPerMethod.toString());
            // With an empty map the pair holds a null key and Long.MIN_VALUE as the count.
            Pair<Long, Long> max = findMaxCounterGraph();
            appendLine(path, "Max number of counters allocated for a graph: " + max.getRight() + " (for key: " + max.getLeft() + ")");
            appendLine(path, "Number of graphs instrumented: " + counters.size());
        }

        private Pair<Long, Long> findMaxCounterGraph() {
            long maxValue = Long.MIN_VALUE;
            Long variableWithMaxValue = null;

            for (Map.Entry<Long, Long> entry : counters.entrySet()) {
                long currentKey = entry.getKey();
                long currentValue = entry.getValue();

                // The strict greater-than keeps the first entry met among equal maxima, and
                // ConcurrentHashMap gives no fixed iteration order.
                if (currentValue > maxValue) {
                    maxValue = currentValue;
                    variableWithMaxValue = currentKey;
                }
            }
            return Pair.create(variableWithMaxValue, maxValue);
        }

        private BigInteger totalCounterCount() {
            BigInteger recordedCounterCount = BigInteger.valueOf(0);
            for (Long counter : counters.values()) {
                recordedCounterCount = recordedCounterCount.add(BigInteger.valueOf(counter));
            }
            return recordedCounterCount;
        }

    }
}
