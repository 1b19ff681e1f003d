/*
 * Collects a long count per key for path profiling and writes a summary report. The profiler
 * creates one ConcurrentHashMap and passes it to every CounterValidationPhase that createPhase
 * builds, so those phases and the report writer share the same map. CounterReportWriter, returned
 * by createDumper, reads the map when writeDump runs. It reports the total, the rounded average,
 * the largest count with its key, and the number of entries.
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

import org.graalvm.collections.Pair;
import org.graalvm.compiler.options.OptionValues;

public class PathCounterProfiler extends PathProfilingInstrumentation {

    /**
     * Each entry counts as one instrumented graph. The concurrent map allows entries to be read
     * without locking while other threads may still be adding them.
     */
    private final ConcurrentHashMap<Long, Long> counters;

    public PathCounterProfiler(OptionValues options) {
        super(options);
        this.counters = new ConcurrentHashMap<>();
    }

    @Override
    public PathProfilingPhase createPhase(OptionValues options) {
        return new CounterValidationPhase(counters);
    }

    @Override
    protected PathProfileDumper createDumper() {
        return new CounterReportWriter();
    }

    private class CounterReportWriter extends PathProfileDumper {

        @Override
        protected void writeDump(Path dump) throws IOException {
            BigInteger totalCounts = totalCounters();
            BigDecimal graphCnt = BigDecimal.valueOf(counters.size());
            // The quotient keeps the dividend's scale of zero, so the average is a whole number
            // rounded half up: 7 counters over 2 graphs gives 3.5, printed as 4. With no entries,
            // graphCnt is zero and the average is reported as 0.
            BigDecimal counterPerGraph = graphCnt.signum() == 0 ? BigDecimal.ZERO : new BigDecimal(totalCounts).divide(graphCnt, RoundingMode.HALF_UP);
            appendLine(dump, "Total number of counters necessary: " + totalCounts.toString());
            appendLine(dump, "Average counter per graphs: " + counterPerGraph.toString());
            Pair<Long, Long> peak = findPeakCounter();
            appendLine(dump, "Max number of counters allocated for a graph: " + peak.getRight() + " (for key: " + peak.getLeft() + ")");
            appendLine(dump, "Number of graphs instrumented: " + counters.size());
        }

        /**
         * A strict comparison keeps the first largest count that iteration reaches, and
         * ConcurrentHashMap does not define that order. With {9→7, 2→7} the returned key may be
         * either 9 or 2. On an empty map the result is (null, Long.MIN_VALUE), and those values
         * are written as they are.
         */
        private Pair<Long, Long> findPeakCounter() {
            long maxHash = Long.MIN_VALUE;
            Long maxKey = null;
            for (Map.Entry<Long, Long> entry : counters.entrySet()) {
                long hash = entry.getKey();
                long count = entry.getValue();
                if (count > maxHash) {
                    maxHash = count;
                    maxKey = hash;
                }
            }
            return Pair.create(maxKey, maxHash);
        }

        /**
         * The sum is held in a BigInteger so that large counts cannot overflow: two entries of
         * Long.MAX_VALUE add up to a value no long can hold.
         */
        private BigInteger totalCounters() {
            BigInteger total = BigInteger.valueOf(0);
            for (long count : counters.values()) {
                total = total.add(BigInteger.valueOf(count));
            }
            return total;
        }
    }
}
