/*
 * Sets up path profiling for compiled code. When the policy is instrumented, it creates one
 * counter table and one concurrent map of per-graph profile data and passes both to every path
 * profiler it creates. It also registers a shutdown hook that writes a text report. At exit the
 * dumper validates the target path, writes the report line by line into a temporary file in the
 * target's directory, then moves that file over the target, atomically where the file system
 * allows. When the policy is not instrumented, both structures stay null and no hook is
 * registered.
 */
package com.oracle.graal.enterprise.lowering;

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

import org.graalvm.collections.MapCursor;
import org.graalvm.collections.Pair;
import org.graalvm.compiler.core.Instrumentation;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.options.OptionValues;

import com.oracle.graal.enterprise.x.CounterStorageFactory;
import com.oracle.graal.enterprise.x.PathCounters;
import com.oracle.graal.enterprise.x.ThreadCountersArrayFactory;
import com.oracle.graal.enterprise.pathprofile.CutPathProfiler;
import com.oracle.graal.enterprise.pathprofile.PathProfileData;
import com.oracle.graal.enterprise.pathprofile.PathProfilePhase;
import com.oracle.graal.enterprise.pathprofile.PathProfiler;
import com.oracle.graal.enterprise.pathprofile.PathSequence;

public class PathProfileInstrumentation implements Instrumentation {

    /**
     * Null when instrumentation is off; otherwise shared by every profiler from createPathProfiler
     * and read by the dumper.
     */
    protected final PathCounters<Long> pathCounters;
    protected final ConcurrentHashMap<Long, PathProfileData> compilationInfo;
    /**
     * Shutdown hook thread; it stays null when no dump file is configured, and its null check
     * prevents a second hook from being registered.
     */
    private Thread dumpThread;

    public PathProfileInstrumentation(OptionValues options) {
        this(PathProfilePhase.PathProfileOptions.PathProfilePolicy.getValue(options).isInstrumented(),
                        PathProfilePhase.PathProfileOptions.PathProfileMaxTotalCounters.getValue(options),
                        PathProfiler.DumpOptions.PathProfileDumpFile.getValue(options),
                        PathCounters.CpuLocalOptions.MaxCpuLocalsPerCounter.getValue(options));
    }

    public PathProfileInstrumentation(boolean instrumented, int maxTotalCounters, String path, int maxCpuLocals) {
        if (!instrumented) {
            this.pathCounters = null;
            this.compilationInfo = null;
        } else {
            this.pathCounters = new PathCounters<>(maxTotalCounters, "Path profiling", createCounterStore(), maxCpuLocals);
            this.compilationInfo = new ConcurrentHashMap<>();
            registerDumpOnExit(path);
        }
    }

    /**
     * Overridable source of counter storage; the constructor calls it, so an override runs before
     * any subclass fields are assigned.
     */
    protected CounterStorageFactory<Long> createCounterStore() {
        return new ThreadCountersArrayFactory<>();
    }

    public PathProfiler createPathProfiler(OptionValues options) {
        // Frequency-aware policies get PathProfilePhase and all others get CutPathProfiler; both
        // receive the same counters and map, so every profiler feeds one dump, and both receive
        // nulls when instrumentation is off.
        if (PathProfilePhase.PathProfileOptions.PathProfilePolicy.getValue(options).isFrequencyAware()) {
            return new PathProfilePhase(pathCounters, compilationInfo);
        } else {
            return new CutPathProfiler(pathCounters, compilationInfo);
        }
    }

    private void registerDumpOnExit(String dumpPathfile) {
        if (this.dumpThread == null && dumpPathfile != null) {
            Runnable dumpRunnable = () -> {
                // The path is made absolute only when the hook runs, against the working directory
                // at that time, so it has a parent directory unless it names a root.
                File dumpFile = new File(dumpPathfile).getAbsoluteFile();
                // createDumper is called inside the hook, so a subclass override of the dumper
                // takes effect.
                createDumper().dump(dumpFile.toPath());
            };
            this.dumpThread = new Thread(dumpRunnable, "Dump Path Profiling Data on Exit");
            dumpThread.setDaemon(true);
            Runtime.getRuntime().addShutdownHook(dumpThread);
        }
    }

    /**
     * Inner class, so it reads the enclosing instance's counters and map; dump returns null on
     * success, or returns the error text and also prints it to standard error.
     */
    public class PathProfileDumper {
        public String dump(Path dumpFile) {
            String error = dumpToFile(dumpFile);
            if (error != null) {
                System.err.println(error);
            }
            return error;
        }

        private String dumpToFile(Path dumpFile) {
            // The checks run in order and return an error string instead of throwing; for example,
            // a bare relative name such as profile.txt has no parent and fails the third check.
            if (dumpFile == null) {
                return "Error: Path profile dump path is null.";
            }
            if (Files.exists(dumpFile) && Files.isDirectory(dumpFile)) {
                return "Error: Path profile dump path is a directory (" + dumpFile.toAbsolutePath() + ").";
            }
            Path dumpDir = dumpFile.getParent();
            if (dumpDir == null) {
                return "Error: directory for " + dumpFile.toAbsolutePath() + " does not exist.";
            }
            if (!Files.exists(dumpDir)) {
                return "Error: directory " + dumpDir.toAbsolutePath() + " does not exist.";
            }

            // The temporary file is created in the target's own directory, so the final move stays
            // inside one directory; the UUID prefix keeps concurrent dumps from sharing a name.
            String tempFile = String.format("path-profile-%s", UUID.randomUUID());

            try {
                Path path = Files.createTempFile(dumpDir, tempFile, ".tmp");
                if (path == null) {
                    return "Error: an error occurred while creating the temporary file for the path profile dump.";
                } else {
                    writeDump(path);
                    // The file is moved over the target only after the whole report is written, so
                    // with an atomic move a reader sees either the old file or the complete new
                    // one.
                    tryAtomicMove(path, dumpFile);
                    return null;
                }
            } catch (IOException e) {
                return String.format("Error: Specified profiling file can not be created in: (%s), Due to: (%s)", dumpFile.toAbsolutePath(), e.getMessage());
            }
        }

        protected void writeDump(Path path) throws IOException {
            // Both structures exist only when instrumented, and the dump hook is registered only
            // then; otherwise GraalError aborts the dump.
            if (pathCounters == null || compilationInfo == null) {
                GraalError.shouldNotReachHere("The path-profile data structures should not be null when dumping, pathProfilingCounters: " + pathCounters + ", compilationInformation: " +
                                compilationInfo);
            }
            // Report layout: start marker, raw storage dump, a header line per graph followed by
            // one line per recorded path, one line per counter, the total, then the end marker.
            appendLine(path, "=== Path Profile Dump Start ===");
            append(path, pathCounters.getStorage().dump());

            for (Map.Entry<Long, PathProfileData> entryEnry : compilationInfo.entrySet()) {
                long entryId = entryEnry.getKey();
                PathProfileData pathProfileData = entryEnry.getValue();
                long numberOfPaths = pathProfileData.getNumberOfPaths();
                String methName = pathProfileData.getMethodName();
                String compId = pathProfileData.getCompilationId();

                appendLine(path, "GRAPH-ID: " + entryId + ", METHOD-NAME: " + methName + ", COMPILATION-ID: " + compId + ", numberOfPaths: " + numberOfPaths);

                MapCursor<Long, PathSequence> listMapCursor = pathProfileData.getCounts().getEntries();
                while (listMapCursor.advance()) {
                    long pathId = listMapCursor.getKey();
                    PathSequence seq = listMapCursor.getValue();
                    appendLine(path, "GRAPH: " + entryId + ", PATH: " + pathId + " => " + seq.getBlocks() + ", isCountedLoop: " + seq.isCountedLoop());
                }
            }

            List<PathCounterEntry> increments = collectCounters();
            // The sum is kept as a BigInteger so it cannot overflow: counters of Long.MAX_VALUE
            // and 1 total 9223372036854775808, which a long would wrap to a negative number.
            BigInteger totalCounters = BigInteger.valueOf(0);
            for (PathCounterEntry incrementData : increments) {
                appendLine(path, "Graph: " + incrementData.getGraphId() + ", Path: " + incrementData.getPathId() + ", Counter: " + incrementData.getCounter());
                totalCounters = totalCounters.add(BigInteger.valueOf(incrementData.getCounter()));
            }
            appendLine(path, "Total increment count: " + totalCounters.toString());

            appendLine(path, "=== Path Profile Dump End ===");
        }

        public List<PathCounterEntry> collectCounters() {
            assert pathCounters != null;
            List<PathCounterEntry> counterEntries = new ArrayList<>();
            // Each counter key pairs a graph id with an int path id, which is widened to long;
            // entries are listed in the order forEachCounter yields them.
            pathCounters.forEachCounter(new BiConsumer<Pair<Long, Integer>, Long>() {
                public void addCounter(Pair<Long, Integer> counter, Long increment) {
                    long graphId = counter.getLeft();
                    long pathId = counter.getRight();
                    long incrementValue = increment;
                    counterEntries.add(PathCounterEntry.create(graphId, pathId, incrementValue));
                }

                @Override
                public void accept(Pair<Long, Integer> t, Long u) {
                    addCounter(t, u);
                }
            });
            return counterEntries;
        }

        protected void append(Path path, String value) throws IOException {
            // APPEND without CREATE requires the file to exist already, which createTempFile
            // ensures; each call opens, writes and closes the file.
            Files.write(path, value.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        }

        protected void appendLine(Path path, String value) throws IOException {
            append(path, value + System.lineSeparator());
        }
    }

    /**
     * Record of one counter: graph id, path id and count, where only the count can change after
     * creation.
     */
    protected static final class PathCounterEntry {

        private final long graphId;
        private final long pathId;
        private long counter;

        private PathCounterEntry(long graphId, long pathId, long counter) {
            this.graphId = graphId;
            this.pathId = pathId;
            this.counter = counter;
        }

        private static PathCounterEntry create(long graphId, long pathId, long counter) {
            return new PathCounterEntry(graphId, pathId, counter);
        }

        public long getGraphId() {
            return graphId;
        }

        public long getPathId() {
            return pathId;
        }

        public long getCounter() {
            return counter;
        }

        public void setCounter(long counter) {
            this.counter = counter;
        }
    }

    protected PathProfileDumper createDumper() {
        return new PathProfileDumper();
    }

    private static void tryAtomicMove(Path source, Path target) throws IOException {
        try {
            // REPLACE_EXISTING overwrites a previous dump at the target; when the file system
            // cannot move atomically, the fallback still replaces the target but prints a warning
            // first.
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            System.err.println(String.format("WARNING: Could not move temporary path profile (%s) to (%s) atomically. This might result in inconsistencies while reading the file.",
                            source.toAbsolutePath(), target.toAbsolutePath()));
            Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

}
