/*
 * Sets up path profiling when it is enabled: a per-CPU counter array keyed by graph id and path
 * id, and a concurrent map from graph id to graph information. The phases built by
 * createPathProfilingPhase receive these same two objects. When a dump file name is given, the
 * constructor registers a shutdown hook that uses a DumpGenerator to write a text report. The
 * report goes into a temporary file in the target's directory and is then moved onto the target,
 * atomically when the file system allows it. When profiling is disabled, both structures stay null
 * and no hook is registered.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.phases.pathspec.DefaultPathProfilingPhase;
import com.oracle.graal.phases.pathspec.FrequencyAgnosticPathProfilingPhase;
import com.oracle.graal.phases.pathspec.GraphInformation;
import com.oracle.graal.phases.pathspec.PathInformation;
import com.oracle.graal.phases.pathspec.PathProfilingPhase;
import com.oracle.graal.phases.pathspec.collection.CounterToolkitFactory;
import com.oracle.graal.phases.pathspec.collection.CpuLocalCounterArray;
import com.oracle.graal.phases.pathspec.collection.HotSpotCounterToolkitFactory;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import jdk.graal.compiler.core.Instrumentation;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.options.ExcludeFromJacocoGeneratedReport;
import jdk.graal.compiler.options.OptionValues;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.MapCursor;
import org.graalvm.collections.Pair;

@ExcludeFromJacocoGeneratedReport("GR-40786")
public class EnterpriseInstrumentation implements Instrumentation {

    /**
     * Shutdown hook thread, null until schedulePathProfileDump registers one; that null check
     * stops a second call from adding another hook.
     */
    private Thread dumpPathProfileData;
    /**
     * Per-CPU counters whose keys, as read back in countersToList, are pairs of graph id and path
     * id with Long counts; null when path profiling is disabled.
     */
    protected final CpuLocalCounterArray<Long> pathProfilingCounters;
    /**
     * Graph id to the per-graph path data that the profiling phases fill in; null when disabled,
     * and iteration over a ConcurrentHashMap in generateDump does not fail if entries are added at
     * the same time.
     */
    protected final ConcurrentHashMap<Long, GraphInformation> compilationInformation;

    public EnterpriseInstrumentation(OptionValues options) {
        this(DefaultPathProfilingPhase.Options.PathProfilePolicy.getValue(options).isEnabled(),
                        DefaultPathProfilingPhase.Options.PathProfileMaxTotalCounters.getValue(options),
                        PathProfilingPhase.Options.PathProfileDumpFile.getValue(options),
                        CpuLocalCounterArray.Options.getLocalsPerCounter(options));
    }

    /**
     * With profiling disabled nothing else happens, so later calls such as
     * createPathProfilingPhase see null structures; a null dumpFileName creates the structures but
     * registers no hook.
     */
    public EnterpriseInstrumentation(boolean isPathProfilingEnabled, int maxNumberOfCounters, String dumpFileName, int localsPerCounter) {
        if (!isPathProfilingEnabled) {
            this.pathProfilingCounters = null;
            this.compilationInformation = null;
        } else {
            this.pathProfilingCounters = new CpuLocalCounterArray<>(
                            "Path profiling",
                            createCounterToolkitFactory(maxNumberOfCounters),
                            localsPerCounter,
                            false);
            this.compilationInformation = new ConcurrentHashMap<>();
            // Runs after both fields are assigned, and the hook only reads them through
            // DumpGenerator when it runs, at shutdown.
            schedulePathProfileDump(dumpFileName);
        }
    }

    /**
     * Overridable factory; the int option value from the constructor is widened to long on the way
     * in.
     */
    protected CounterToolkitFactory<Long> createCounterToolkitFactory(long maxNumberOfCounters) {
        return new HotSpotCounterToolkitFactory<>(maxNumberOfCounters);
    }

    /**
     * A frequency-based policy selects DefaultPathProfilingPhase and any other policy the
     * frequency-agnostic phase; both share this instance's counters and map, so their data ends up
     * in the same dump.
     */
    public PathProfilingPhase createPathProfilingPhase(OptionValues options) {
        var pathProfilingPolicy = DefaultPathProfilingPhase.Options.PathProfilePolicy.getValue(options);
        PathProfilingPhase pathProfilingPhase;
        if (pathProfilingPolicy.isFrequencyBased()) {
            pathProfilingPhase = new DefaultPathProfilingPhase(pathProfilingCounters, compilationInformation);
        } else {
            pathProfilingPhase = new FrequencyAgnosticPathProfilingPhase(pathProfilingCounters, compilationInformation);
        }

        return pathProfilingPhase;
    }

    private void schedulePathProfileDump(final String fileName) {
        if (dumpPathProfileData == null && fileName != null) {
            Runnable dumpToFile = () -> {
                // Made absolute so that a bare name such as "profile.txt" gets the working
                // directory as its parent; otherwise Path.getParent would return null and
                // dumpToFile would reject it.
                File dumpFile = new File(fileName).getAbsoluteFile();
                // Created when the hook runs, through the overridable factory, so a subclass's
                // generator is used.
                DumpGenerator dumper = createDumpGenerator();
                dumper.dump(dumpFile.toPath());
            };
            dumpPathProfileData = new Thread(dumpToFile, "Dump Path Profiling Data on Exit");
            // As a shutdown hook this thread is only started by the runtime at exit.
            dumpPathProfileData.setDaemon(true);
            Runtime.getRuntime().addShutdownHook(dumpPathProfileData);
        }
    }

    /**
     * Inner class, so each generator reads the enclosing instance's counters and compilation map.
     */
    @ExcludeFromJacocoGeneratedReport("GR-40786")
    public class DumpGenerator {

        /**
         * Returns null on success; otherwise the error text, which is also printed to standard
         * error.
         */
        public String dump(Path file) {
            String err = dumpToFile(file);
            if (err != null) {
                System.err.println(err);
            }
            return err;
        }

        /**
         * Checks run in order (null path, existing directory, missing parent) and each reports its
         * problem as a string instead of throwing.
         */
        private String dumpToFile(Path file) {
            if (file == null) {
                return "Error: Path profile dump path is null.";
            }
            if (Files.exists(file) && Files.isDirectory(file)) {
                return "Error: Path profile dump path is a directory (" + file.toAbsolutePath() + ").";
            }
            Path parent = file.getParent();
            if (parent == null) {
                return "Error: directory for " + file.toAbsolutePath() + " does not exist.";
            } else if (!Files.exists(parent)) {
                return "Error: directory " + parent.toAbsolutePath() + " does not exist.";
            }
            // Gives the temporary file the name prefix "path-profile-" followed by a random UUID.
            String prefix = String.format("path-profile-%s", UUID.randomUUID());
            try {
                // The temporary file is created next to the target, so the final move stays inside
                // that one directory.
                Path tempFile = Files.createTempFile(parent, prefix, ".tmp");
                if (tempFile == null) {
                    return "Error: an error occurred while creating the temporary file for the path profile dump.";
                }

                // The whole report is written before the move, so the target name only ever
                // receives a complete dump.
                generateDump(tempFile);
                tryAtomicMove(tempFile, file);
            } catch (IOException e) {
                // An IOException from creating, writing or moving the file becomes this message,
                // and no exception leaves dump.
                return String.format("Error: Specified profiling file can not be created in: (%s), Due to: (%s)", file.toAbsolutePath(), e.getMessage());
            }
            return null;
        }

        protected void generateDump(Path tempFile) throws IOException {

            // Only an instance built with profiling enabled has these structures; dumping without
            // them counts as an internal error.
            if (pathProfilingCounters == null || compilationInformation == null) {
                GraalError.shouldNotReachHere("The path-profile data structures should not be null when dumping, pathProfilingCounters: " + pathProfilingCounters + ", compilationInformation: " +
                                compilationInformation);
            }

            writeLine(tempFile, "=== Path Profile Dump Start ===");
            // The statistics text is appended as is, with no line separator added.
            write(tempFile, pathProfilingCounters.computeStatistics().dump());

            // For each graph: one header line, then one line per recorded path with its blocks and
            // counted-loop flag.
            for (Map.Entry<Long, GraphInformation> graphEntry : compilationInformation.entrySet()) {
                long graphId = graphEntry.getKey();
                GraphInformation graphInformation = graphEntry.getValue();
                long numberOfPaths = graphInformation.getNumberOfPaths();
                String methodName = graphInformation.getMethodName();
                String compilationId = graphInformation.getCompilationIdString();
                writeLine(tempFile,
                                "GRAPH-ID: " + graphId + ", METHOD-NAME: " + methodName + ", COMPILATION-ID: " + compilationId + ", numberOfPaths: " + numberOfPaths);

                EconomicMap<Long, PathInformation> pathInformation = graphInformation.getPathInformation();
                MapCursor<Long, PathInformation> pathEntry = pathInformation.getEntries();
                while (pathEntry.advance()) {
                    long pathId = pathEntry.getKey();
                    PathInformation path = pathEntry.getValue();
                    writeLine(tempFile, "GRAPH: " + graphId + ", PATH: " + pathId + " => " + path.getBlocks() + ", isCountedLoop: " + path.isCountedLoop());
                }
            }

            // Counter values are summed as BigInteger so the total cannot overflow; for example,
            // two counters of Long.MAX_VALUE each give 18446744073709551614 exactly.
            List<CounterInformation> aggregatedCounters = countersToList();
            BigInteger totalIncrementCount = BigInteger.valueOf(0);
            for (CounterInformation counterInformation : aggregatedCounters) {
                writeLine(tempFile,
                                "Graph: " + counterInformation.getGraphId() +
                                                ", Path: " + counterInformation.getPathId() +
                                                ", Counter: " + counterInformation.getValue());
                totalIncrementCount = totalIncrementCount.add(BigInteger.valueOf(counterInformation.getValue()));
            }
            writeLine(tempFile, "Total increment count: " + totalIncrementCount.toString());

            writeLine(tempFile, "=== Path Profile Dump End ===");
        }

        /**
         * Collects every counter through the dumpCounters callback into a new list; the Integer
         * path id of each key is widened to long.
         */
        public List<CounterInformation> countersToList() {
            assert pathProfilingCounters != null;
            List<CounterInformation> aggregatedCounters = new ArrayList<>();
            pathProfilingCounters.dumpCounters(new BiConsumer<>() {
                @Override
                public void accept(Pair<Long, Integer> key, Long value) {
                    long graphId = key.getLeft();
                    long pathId = key.getRight();
                    aggregatedCounters.add(CounterInformation.create(graphId, pathId, value));
                }
            });
            return aggregatedCounters;
        }

        /**
         * APPEND without CREATE requires the file to exist already, which createTempFile
         * guarantees; each call opens and closes the file again.
         */
        protected void write(Path tempFile, String text) throws IOException {
            Files.write(tempFile, text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        }

        protected void writeLine(Path tempFile, String text) throws IOException {
            // Uses the platform line separator, so line endings in the report depend on the host.
            write(tempFile, text + System.lineSeparator());
        }

    }

    @ExcludeFromJacocoGeneratedReport("GR-40786")
    protected static final class CounterInformation {
        private final long graphId;
        private final long pathId;
        private long value;

        private CounterInformation(long graphId, long pathId, long value) {
            this.graphId = graphId;
            this.pathId = pathId;
            this.value = value;
        }

        private static CounterInformation create(long graphId, long pathId, long value) {
            return new CounterInformation(graphId, pathId, value);
        }

        public long getGraphId() {
            return graphId;
        }

        public long getPathId() {
            return pathId;
        }

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }

    }

    /**
     * Subclasses can override this to supply their own DumpGenerator for the shutdown dump.
     */
    protected DumpGenerator createDumpGenerator() {
        return new DumpGenerator();
    }

    /*
     * Moves source to target, atomically if the file system supports it.
     */
    private static void tryAtomicMove(Path source, Path target) throws IOException {
        try {
            // REPLACE_EXISTING lets a dump from an earlier run be overwritten.
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            System.err.println(String.format("WARNING: Could not move temporary path profile (%s) to (%s) atomically." +
                            " This might result in inconsistencies while reading the file.", source.toAbsolutePath(), target.toAbsolutePath()));
            // Fallback move: the target can briefly be seen partly replaced, which is what the
            // warning above reports.
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

}
