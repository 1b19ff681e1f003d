/*
 * Swaps path profiling for CounterValidationPhase, which records per graph id how many counters
 * profiling all of its paths would need, and then reports figures from those records in a dump.
 * The pathCount map is shared by every phase created here and by the dump generator; its
 * concurrent type lets several compilations record entries at once. The dump lists the total, the
 * rounded average, the largest count with its graph id, and the number of graphs.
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

import jdk.graal.compiler.options.ExcludeFromJacocoGeneratedReport;
import jdk.graal.compiler.options.OptionValues;

import org.graalvm.collections.Pair;

@ExcludeFromJacocoGeneratedReport("GR-40786")
public class CounterValidationEnterpriseInstrumentation extends EnterpriseInstrumentation {

    /**
     * pathCount is where the path profiling phase will record its information. The key is the graph
     * id; value is the number of counters necessary for the graph to profile all its paths.
     */
    private final ConcurrentHashMap<Long, Long> pathCount = new ConcurrentHashMap<>();

    public CounterValidationEnterpriseInstrumentation(OptionValues options) {
        super(options);
    }

    @Override
    public PathProfilingPhase createPathProfilingPhase(OptionValues options) {
        // Each phase gets the same map, so counts from all compilations end up in one place.
        return new CounterValidationPhase(pathCount);
    }

    @ExcludeFromJacocoGeneratedReport("GR-40786")
    private final class CounterValidationDumpGenerator extends DumpGenerator {

        private CounterValidationDumpGenerator() {
        }

        @Override
        protected void generateDump(Path tempFile) throws IOException {
            // The total is summed as a BigInteger so many large per-graph counts cannot overflow a
            // long.
            BigInteger count = pathCountSum();
            BigDecimal numberOfGraphs = BigDecimal.valueOf(pathCount.size());
            BigDecimal countDecimal = new BigDecimal(count);
            // Both operands have scale 0, so the average is rounded to a whole number with
            // HALF_UP: 7 counters over 2 graphs gives 3.5, printed as 4. An empty map yields 0
            // rather than a division by zero.
            BigDecimal average = numberOfGraphs.signum() == 0 ? BigDecimal.ZERO : countDecimal.divide(numberOfGraphs, RoundingMode.HALF_UP);

            writeLine(tempFile, "Total number of counters necessary: " + count.toString());
            writeLine(tempFile, "Average counter per graphs: " + average.toString());

            Pair<Long, Long> maxCounters = findMaxNumberOfCountersAllocatedForAGraph();
            writeLine(tempFile, "Max number of counters allocated for a graph: " +
                            String.valueOf(maxCounters.getRight()) + " (for key: " + String.valueOf(maxCounters.getLeft()) + ")");
            writeLine(tempFile, "Number of graphs instrumented: " + pathCount.size());
        }

        private Pair<Long, Long> findMaxNumberOfCountersAllocatedForAGraph() {
            long max = Long.MIN_VALUE;
            Long graphIdWithMaxCount = null;
            for (Map.Entry<Long, Long> entry : pathCount.entrySet()) {
                long graphId = entry.getKey();
                long count = entry.getValue();
                // Strict comparison keeps the first graph seen on ties, and the map's iteration
                // order decides which one that is.
                if (count > max) {
                    max = count;
                    graphIdWithMaxCount = graphId;
                }
            }
            return Pair.create(graphIdWithMaxCount, max);
        }

        private java.math.BigInteger pathCountSum() {
            java.math.BigInteger sum = BigInteger.valueOf(0L);
            for (Long count : pathCount.values()) {
                sum = sum.add(BigInteger.valueOf(count));
            }
            return sum;
        }
    }

    @Override
    protected DumpGenerator createDumpGenerator() {
        return new CounterValidationDumpGenerator();
    }

}
