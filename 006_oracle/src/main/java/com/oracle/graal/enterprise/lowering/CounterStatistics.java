/*
 * Records, for each instrumented graph, how many counters path-profile instrumentation needed, and
 * writes a summary of them. One concurrent map from a long key to a count is created in the
 * constructor and handed to every CountValidationPhase returned by createPathProfiler.
 * CounterDumper reads the same map when the dump is written, reporting the total, the rounded
 * average per entry, the largest entry with its key and the number of entries.
 */
package com.oracle.graal.enterprise.lowering;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.graalvm.collections.Pair;
import org.graalvm.compiler.options.OptionValues;

import com.oracle.graal.enterprise.pathprofile.CountValidationPhase;
import com.oracle.graal.enterprise.pathprofile.PathProfilePhase2;

public class CounterStatistics extends PathProfileInstrumentation {

    private final ConcurrentHashMap<Long, Long> counters;

    public CounterStatistics(OptionValues options) {
        super(options);
        counters = new ConcurrentHashMap<>();
    }

    @Override
    public PathProfilePhase2 createPathProfiler(OptionValues options) {
        // Every profiler gets the same map, so the counts from all of them are collected in one
        // place.
        return new CountValidationPhase(counters);
    }

    private class CounterDumper extends PathProfileInstrumentation.PathProfileDumper {

        @Override
        protected void writeDump(Path handle) throws IOException {
            // Summing as BigInteger means the total cannot overflow even if the long counts add up
            // past Long.MAX_VALUE.
            BigInteger sum = sumCounters();
            BigDecimal n = BigDecimal.valueOf(counters.size());
            // The result keeps the scale of the sum, which is 0, so the average is rounded to a
            // whole number. For example, a sum of 7 over 2 entries gives 3.5, which rounds to 4.
            // With an empty map n is zero and the average is reported as zero.
            BigDecimal average = n.signum() == 0 ? BigDecimal.ZERO : new BigDecimal(sum).divide(n, RoundingMode.HALF_UP);
            appendLine(handle, "Total number of counters necessary: " + sum.toString());
            appendLine(handle, "Average counter per graphs: " + average.toString());
            // With an empty map the pair holds a null key and Long.MIN_VALUE, and those values are
            // written as they are.
            Pair<Long, Long> max = findMaxCounters();
            appendLine(handle, "Max number of counters allocated for a graph: " + max.getRight() + " (for key: " + max.getLeft() + ")");
            appendLine(handle, "Number of graphs instrumented: " + counters.size());
        }

        private Pair<Long, Long> findMaxCounters() {
            // Starting at Long.MIN_VALUE lets any entry win, and because the comparison is strict,
            // ties keep the first entry in the map's iteration order.
            long max = Long.MIN_VALUE;
            Long maxKey = null;
            for (Map.Entry<Long, Long> entry : counters.entrySet()) {
                long key = entry.getKey();
                long current = entry.getValue();
                if (current > max) {
                    max = current;
                    maxKey = key;
                }
            }
            return Pair.create(maxKey, max);
        }

        private BigInteger sumCounters() {
            BigInteger sum = BigInteger.valueOf(0);
            for (Long current : counters.values()) {
                sum = sum.add(BigInteger.valueOf(current));
            }
            return sum;
        }

    }

    @Override
    protected PathProfileInstrumentation.PathProfileDumper createDumper() {
        return new CounterDumper();
    }
}
