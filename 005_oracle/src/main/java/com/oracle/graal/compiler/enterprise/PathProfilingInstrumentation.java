/*
 * Collects per-path execution counts from instrumented compilations and writes them to a text file
 * when the JVM shuts down. When profiling is enabled, the constructor builds a shared counter
 * collection and a map of per-graph compilation data, then registers a shutdown hook. createPhase
 * hands both structures to a profiling phase, which fills them during compilation. At exit the
 * hook builds a PathProfileDumper, which writes the whole dump into a temporary file beside the
 * target and then moves it over the target.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.phases.pathspec.CompilationInformation;
import com.oracle.graal.phases.pathspec.DefaultPathProfilingPhase;
import com.oracle.graal.phases.pathspec.FrequencyAgnosticPathProfilingPhase;
import com.oracle.graal.phases.pathspec.PathInformation;
import com.oracle.graal.phases.pathspec.PathProfilingPhase;
import com.oracle.graal.phases.pathspec.collection.CounterCollection;
import com.oracle.graal.phases.pathspec.collection.CounterStorage;
import com.oracle.graal.phases.pathspec.collection.DefaultCounterStorage;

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

/**
 * Instruments the compiler to profile path executions of a program.
 */
public class PathProfilingInstrumentation implements Instrumentation {

    /**
     * Hook which dumps the data of {@link #pathCounters} and {@link #compilationInformation} to a
     * file.
     */
    private Thread dumpThread;

    /**
     * Counts keyed by a pair of graph id and int path id, as collectPathCounters reads them. Null
     * when profiling is disabled.
     */
    protected final CounterCollection<Long> pathCounters;
    /**
     * Method name, compilation id and path descriptions for each graph, keyed by graph id. Null
     * when disabled, just like pathCounters.
     */
    protected final ConcurrentHashMap<Long, CompilationInformation> compilationInformation;

    /**
     * Reads the enabled flag from the profiling mode, along with the initial capacity, the dump
     * file path and the maximum counter-collection size.
     */
    public PathProfilingInstrumentation(OptionValues values) {
        this(DefaultPathProfilingPhase.DefaultPathProfilingOptions.profilingMode.getValue(values).isEnabled(),
                        DefaultPathProfilingPhase.DefaultPathProfilingOptions.initialCapacity.getValue(values),
                        PathProfilingPhase.PathProfilingOptions.dumpFile.getValue(values),
                        CounterCollection.Options.maximumSize.getValue(values));
    }

    public PathProfilingInstrumentation(boolean enabled, int initialCapacity, String dumpPath, int maximumSize) {
        // When disabled, both structures stay null and no hook is installed, so nothing is dumped
        // at exit.
        if (!enabled) {
            pathCounters = null;
            compilationInformation = null;
        } else {
            this.pathCounters = new CounterCollection<>(initialCapacity, "Path profiling", createPathCounters(), maximumSize);
            compilationInformation = new ConcurrentHashMap<>();
            installDumpHook(dumpPath);
        }
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized.
     */
    protected CounterStorage<Long> createPathCounters() {
        return new DefaultCounterStorage<>();
    }

    public PathProfilingPhase createPhase(OptionValues values) {
        DefaultPathProfilingPhase phase;
        // Frequency-aware mode gets DefaultPathProfilingPhase and any other mode gets the
        // frequency-agnostic variant. Both receive this instance's structures, so whatever they
        // record is what the hook later dumps.
        if (DefaultPathProfilingPhase.DefaultPathProfilingOptions.profilingMode.getValue(values).isFrequencyAware()) {
            phase = new DefaultPathProfilingPhase(pathCounters, compilationInformation);
        } else {
            phase = new FrequencyAgnosticPathProfilingPhase(pathCounters, compilationInformation);
        }
        return phase;
    }

    private void installDumpHook(String dumpPath) {
        // A null dumpPath installs no hook, and the dumpThread check keeps an instance from
        // registering a second one.
        if (this.dumpThread == null && dumpPath != null) {
            Runnable r = () -> {
                // The path is made absolute when the hook runs, so a relative path resolves
                // against the working directory at shutdown.
                File file = new File(dumpPath).getAbsoluteFile();
                PathProfileDumper pathProfileDumper = createDumper();
                pathProfileDumper.dump(file.toPath());
            };
            this.dumpThread = new Thread(r, "Dump Path Profiling Data on Exit");
            this.dumpThread.setDaemon(true);
            Runtime.getRuntime().addShutdownHook(this.dumpThread);
        }
    }

    protected PathProfileDumper createDumper() {
        return new PathProfileDumper();
    }

    public class PathProfileDumper {
        /**
         * Returns null on success. On failure it returns the message and also prints it to
         * standard error.
         */
        public String dump(Path dumpPath) {
            String error = writeDumpToFile(dumpPath);
            if (error != null) {
                System.err.println(error);
            }
            return error;
        }

        /**
         * Checks the target before writing anything. A null path, an existing directory, a path
         * with no parent such as a bare dump.txt, or a missing parent directory each return an
         * error message instead.
         */
        private String writeDumpToFile(Path dumpPath) {
            if (dumpPath == null) {
                return "Error: Path profile dump path is null.";
            } else if (Files.exists(dumpPath) && Files.isDirectory(dumpPath)) {
                return "Error: Path profile dump path is a directory (" + dumpPath.toAbsolutePath() + ").";
            }
            Path parentDirectory = dumpPath.getParent();
            if (parentDirectory == null) {
                return "Error: directory for " + dumpPath.toAbsolutePath() + " does not exist.";
            } else if (!Files.exists(parentDirectory)) {
                return "Error: directory " + parentDirectory.toAbsolutePath() + " does not exist.";
            }
            // The random UUID prefix keeps temporary names distinct, and createTempFile adds its
            // own random part plus the .tmp suffix.
            String prefix = String.format("path-profile-%s", UUID.randomUUID());
            try {
                // The temporary file is created in the target's own directory, so the final move
                // stays within one directory, where an atomic rename can be tried.
                Path tempFile = Files.createTempFile(parentDirectory, prefix, ".tmp");
                if (tempFile == null) {
                    return "Error: an error occurred while creating the temporary file for the path profile dump.";
                }
                // The dump is fully written before the move. An IOException from either step
                // becomes an error message naming the target path.
                writeDump(tempFile);
                PathProfilingInstrumentation.moveFile(tempFile, dumpPath);
                return null;
            } catch (IOException e) {
                return String.format("Error: Specified profiling file can not be created in: (%s), Due to: (%s)", dumpPath.toAbsolutePath(), e.getMessage());
            }

        }

        /**
         * Appends, in order: a start marker, the counter summary, a header line per graph followed
         * by its path lines, one line per counter, the total, and an end marker. Each line opens
         * the file anew.
         */
        protected void writeDump(Path dumpPath) throws IOException {
            if (pathCounters != null && compilationInformation != null) {

                // appendText opens with APPEND only and no CREATE, so the file must already exist,
                // as the temporary file created earlier does.
                appendLine(dumpPath, "=== Path Profile Dump Start ===");
                appendText(dumpPath, pathCounters.getSummary().format());

                for (Map.Entry<Long, CompilationInformation> graphInfoeEntry : compilationInformation.entrySet()) {
                    long graphId = graphInfoeEntry.getKey();
                    CompilationInformation graphInfo = graphInfoeEntry.getValue();
                    final long numberOfPaths = graphInfo.getNumberOfPaths();
                    appendLine(dumpPath,
                                    "GRAPH-ID: " + graphId + ", " +
                                    "METHOD-NAME: " + graphInfo.getMethodName() + ", " +
                                    "COMPILATION-ID: " + graphInfo.getCompilationId() + ", " +
                                    "numberOfPaths: " + numberOfPaths);

                    MapCursor<Long, PathInformation> cursor = graphInfo.getPaths().getEntries();
                    while (cursor.advance()) {
                        long pathId = cursor.getKey();
                        PathInformation pathInfo = cursor.getValue();
                        appendLine(dumpPath,
                                        "GRAPH: " + graphId + ", " +
                                        "PATH: " + pathId + " => " + pathInfo.getDescription() + ", " +
                                        "isCountedLoop: " + pathInfo.isCountedLoop());
                    }
                }

                List<PathCounter> pathCounters = collectPathCounters();
                // Summed as a BigInteger so the total cannot overflow: two counters of
                // Long.MAX_VALUE add up to 2^64 - 2, which no long can hold.
                BigInteger totalIncrementCount = BigInteger.valueOf(0);
                for (PathCounter pathCounter : pathCounters) {
                    appendLine(dumpPath, "Graph: " + pathCounter.getGraphId() + ", Path: " + pathCounter.getPathId() + ", Counter: " + pathCounter.getCounter());
                    totalIncrementCount = totalIncrementCount.add(BigInteger.valueOf(pathCounter.getCounter()));
                }
                appendLine(dumpPath, "Total increment count: " + totalIncrementCount.toString());

                appendLine(dumpPath, "=== Path Profile Dump End ===");
            } else {
                // Reaching the dump with either structure null is treated as an internal error,
                // and shouldNotReachHere raises a GraalError.
                GraalError.shouldNotReachHere("The path-profile data structures should not be null when dumping, " +
                                "pathProfilingCounters: " + pathCounters + ", compilationInformation: " + compilationInformation);
            }
        }

        /**
         * Flattens the collection into a new list of PathCounter values, in whatever order forEach
         * visits the entries.
         */
        public List<PathCounter> collectPathCounters() {
            assert pathCounters != null;
            List<PathCounter> counters = new ArrayList<>();
            pathCounters.forEach(new BiConsumer<Pair<Long, Integer>, Long>() {
                @Override
                public void accept(Pair<Long, Integer> graphPathPair, Long value) {
                    long graphId = graphPathPair.getLeft();
                    // The int path id is widened to long to match PathCounter.
                    long pathId = (long) graphPathPair.getRight();
                    counters.add(PathCounter.create(graphId, pathId, value));
                }

            });

            return counters;
        }

        protected void appendText(Path dumpPath, String text) throws IOException {
            // Encodes the text as UTF-8 and appends it at the end of the existing file.
            Files.write(dumpPath, text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        }

        protected void appendLine(Path dumpPath, String line) throws IOException {
            appendText(dumpPath, line + System.lineSeparator());
        }
    }

    /**
     * Holds one graph and path count for the dump. The two ids are fixed, while the count can be
     * changed through setCounter.
     */
    protected static final class PathCounter {
        private final long graphId;
        private final long pathId;
        private long counter;

        private PathCounter(long graphId, long pathId, long counter) {
            this.graphId = graphId;
            this.pathId = pathId;
            this.counter = counter;
        }

        private static PathCounter create(long graphId, long pathId, long counter) {
            return new PathCounter(graphId, pathId, counter);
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

    /**
     * Wraps the {@link java.nio.file.Files#move(Path, Path, java.nio.file.CopyOption...)} call. Since
     * the "atomic move" option is not supported on all platforms it first tries to move the file
     * atomically, but on failure it attempts a simple move of the file.
     */
    private static void moveFile(Path source, Path destination) throws IOException {
        // REPLACE_EXISTING overwrites an earlier dump at the destination. IOExceptions other than
        // AtomicMoveNotSupportedException propagate to writeDumpToFile, which turns them into an
        // error message.
        try {
            Files.move(source, destination,
                            StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            System.err.println(String.format(
                            "WARNING: Could not move temporary path profile (%s) to (%s) atomically. This might result in inconsistencies while reading the file.",
                            source.toAbsolutePath(),
                            destination.toAbsolutePath()));
            Files.move(source, destination,
                            StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
