/*
 * Collects per-path execution counts for compiled graphs and writes them to a file when the JVM
 * shuts down. The instance owns a counter collection and a map from graph id to MethodPathInfo,
 * and every phase created by createPhase receives these same two objects, so all instrumented
 * compilations feed one shared profile. When profiling is disabled, both stay null and no shutdown
 * hook is installed. At exit, a PathProfileDumper writes the profile into a temporary file beside
 * the target and then moves it over the target.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.phases.pathspec.DefaultPathProfilingPhase;
import com.oracle.graal.phases.pathspec.FrequencyAgnosticPathProfilingPhase;
import com.oracle.graal.phases.pathspec.MethodPathInfo;
import com.oracle.graal.phases.pathspec.PathProfilingPhase;
import com.oracle.graal.phases.pathspec.PathSequence;
import com.oracle.graal.phases.pathspec.collection.CounterArrayFactory;
import com.oracle.graal.phases.pathspec.collection.CounterCollection;
import com.oracle.graal.phases.pathspec.collection.ThreadCountersArrayFactory;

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
import jdk.graal.compiler.options.OptionValues;

import org.graalvm.collections.MapCursor;
import org.graalvm.collections.Pair;

public class PathProfilingInstrumentation implements Instrumentation {

    // A separate thread that writes the current path profile to disk (triggered by the shutdown hook)
    private Thread dumpThread;

    /**
     * Both are shared with every created phase; both are null when the instrumentation is
     * disabled.
     */
    protected final CounterCollection<Long> pathCounters;
    protected final ConcurrentHashMap<Long, MethodPathInfo> compilations;

    /**
     * Reads the profiling switch, path limit, dump file and stripe count from the options and
     * passes them to the main constructor.
     */
    public PathProfilingInstrumentation(OptionValues options) {
        this(DefaultPathProfilingPhase.Options.strategy.getValue(options).isProfiling(),
                DefaultPathProfilingPhase.Options.maxPaths.getValue(options),
                PathProfilingPhase.Options.dumpFile.getValue(options),
                CounterCollection.Options.getMaxStripes(options));
    }

    public PathProfilingInstrumentation(boolean enable, int maxPaths, String dumpFile, int maxStripes) {

        // When disabled, the fields stay null and no hook is registered, so createPhase would hand
        // null structures to its phase.
        if (!enable) {
            pathCounters = null;
            compilations = null;
        } else {
            // createCounters is overridable and runs inside the constructor, before any subclass
            // fields are initialised.
            this.pathCounters = new CounterCollection<>("Path profiling", createCounters(maxPaths), maxStripes, false);
            this.compilations = new ConcurrentHashMap<>();
            installDumpOnExit(dumpFile);
        }
    }

    /**
     * Receives maxPaths widened from int; a subclass can supply a different counter array factory.
     */
    protected CounterArrayFactory<Long> createCounters(long maxPaths) {
        return new ThreadCountersArrayFactory<>(maxPaths);
    }

    public PathProfilingPhase createPhase(OptionValues options) {
        PathProfilingPhase phase;
        // Frequency-based strategies get DefaultPathProfilingPhase, all others the
        // frequency-agnostic phase; both share this instance's counters and compilation map.
        if (DefaultPathProfilingPhase.Options.strategy.getValue(options).isFrequencyBased()) {
            phase = new DefaultPathProfilingPhase(pathCounters, compilations);
        } else {
            phase = new FrequencyAgnosticPathProfilingPhase(pathCounters, compilations);
        }
        return phase;
    }

    private void installDumpOnExit(String dumpFilePath) {
        // A null dump path disables dumping, and the dumpThread check keeps one hook per instance.
        if (dumpThread == null && dumpFilePath != null) {
            Runnable runnable = () -> {
                // The path is made absolute only when the hook runs, so it resolves against the
                // working directory at shutdown.
                final File dumpFile = new File(dumpFilePath).getAbsoluteFile();
                final PathProfileDumper dumper = createDumper();
                dumper.dump(dumpFile.toPath());
            };
            dumpThread = new Thread(runnable, "Dump Path Profiling Data on Exit");
            dumpThread.setDaemon(true);
            // Registered with the runtime, so the dump runs as part of JVM shutdown.
            Runtime.getRuntime().addShutdownHook(dumpThread);
        }
    }

    /**
     * Factory hook so a subclass can supply its own dumper, for example one overriding writeDump
     * or appendText.
     */
    protected PathProfileDumper createDumper() {
        return new PathProfileDumper();
    }

    public class PathProfileDumper {

        /**
         * Dumps the path profiling data to the supplied path.
         *
         * This method captures the `IOExceptions` of the dump and does not rethrow them. It writes
         * the error message to `System.err` and also returns it.
         *
         * @param dumpPath the file to dump all path sequence objects to
         */
        public String dump(Path dumpPath) {
            // Errors come back as text rather than exceptions; null means the file was written.
            String errorMsg = dumpToFile(dumpPath);
            if (errorMsg != null) {
                System.err.println(errorMsg);
            }

            return errorMsg;
        }

        /**
         * Dumps the path profiles to the disk by writing them to a temporary file in the target
         * directory and moving that file to the dump path afterwards.
         *
         * @param dumpPath the file to dump path profiling data
         * @return an error message, or null on success
         */
        private String dumpToFile(Path dumpPath) {
            // Checks run in order: a null path, then a path that is an existing directory, then no
            // parent component, then a parent directory missing on disk.
            if (dumpPath == null) {
                return "Error: Path profile dump path is null.";
            } else if (Files.exists(dumpPath) && Files.isDirectory(dumpPath)) {
                return "Error: Path profile dump path is a directory (" + dumpPath.toAbsolutePath() + ").";
            }

            // getParent is null for a single-element relative path, so a dump file given as just
            // out.txt is rejected even when the working directory exists.
            final Path parent = dumpPath.getParent();
            if (parent == null) {
                return "Error: directory for " + dumpPath.toAbsolutePath() + " does not exist.";
            }

            if (!Files.exists(parent)) {
                return "Error: directory " + parent.toAbsolutePath() + " does not exist.";
            }

            // The random UUID prefix keeps the temporary names of separate dumps apart;
            // createTempFile adds its own random part as well.
            String filePrefix = String.format("path-profile-%s", UUID.randomUUID());
            try {
                // create a temporary file inside specified directory
                final Path tmpFile = Files.createTempFile(parent, filePrefix, ".tmp");
                if (tmpFile == null) {
                    return "Error: an error occurred while creating the temporary file for the path profile dump.";
                }

                // We first write the statistics to it and then move atomically
                writeDump(tmpFile);
                // Writing first and moving afterwards means a reader of the dump path sees either
                // the old file or the complete new one, as long as the move is atomic.
                moveAtomically(tmpFile, dumpPath);
            } catch (IOException e) {
                // Covers failures from creating, writing and moving the temporary file.
                return String.format("Error: Specified profiling file can not be created in: (%s), Due to: (%s)", dumpPath.toAbsolutePath(), e.getMessage());
            }

            return null;
        }

        protected void writeDump(Path dumpPath) throws IOException {
            // Both structures exist only when profiling was enabled, and the hook is installed
            // only in that case.
            if (pathCounters == null || compilations == null) {
                GraalError.shouldNotReachHere(
                        "The path-profile data structures should not be null when dumping, pathProfilingCounters: " + pathCounters + ", compilationInformation: " + compilations);
            }

            // Write counters to the temporary file
            appendLine(dumpPath, "=== Path Profile Dump Start ===");

            // The counter map's own text form goes first, appended without an added line
            // separator.
            appendText(dumpPath, pathCounters.getCounterMap().dumpToString());

            // Write the compilation information
            for (final Map.Entry<Long, MethodPathInfo> compilationEntry : compilations.entrySet()) {
                final long compilationId = compilationEntry.getKey();
                final MethodPathInfo compilationInfo = compilationEntry.getValue();
                final long numberOfPaths = compilationInfo.getNumberOfPaths();

                // One header line per compilation, keyed by the map's Long id, followed by one
                // line per path of that graph.
                String str = "GRAPH-ID: " + compilationId +
                        ", METHOD-NAME: " + compilationInfo.getMethodName() +
                        ", COMPILATION-ID: " + compilationInfo.getCompilationId() +
                        ", numberOfPaths: " + numberOfPaths;
                appendLine(dumpPath, str);

                final MapCursor<Long, PathSequence> entries = compilationInfo.getPaths().getEntries();
                // MapCursor iteration: advance must return true before getKey and getValue are
                // read.
                while (entries.advance()) {
                    long pathId = entries.getKey();
                    PathSequence ps = entries.getValue();
                    str = "GRAPH: " + compilationId +
                            ", PATH: " + pathId +
                            " => " + ps.getSequence() +
                            ", isCountedLoop: " + ps.isCountedLoop();
                    appendLine(dumpPath, str);
                }
            }

            List<PathCounter> counters = collectCounters();
            // Summed as a BigInteger so the total cannot overflow; two counters of Long.MAX_VALUE,
            // for instance, give 18446744073709551614 rather than a wrapped value of -2.
            BigInteger total = BigInteger.valueOf(0);
            for (PathCounter c : counters) {
                appendLine(dumpPath, "Graph: " + c.getGraphId() + ", Path: " + c.getPathId() + ", Counter: " + c.getCounter());
                total = total.add(BigInteger.valueOf(c.getCounter()));
            }
            appendLine(dumpPath, "Total increment count: " + total.toString());

            appendLine(dumpPath, "=== Path Profile Dump End ===");
        }

        /**
         * Flattens the counter collection into a list, one PathCounter per (graph id, path index)
         * key, in the collection's forEach order.
         */
        public List<PathCounter> collectCounters() {
            assert pathCounters != null;
            final ArrayList<PathCounter> result = new ArrayList<>();
            pathCounters.forEach(new BiConsumer<Pair<Long, Integer>, Long>() {
                public void addCounter(Pair<Long, Integer> pair, Long counter) {
                    final long graphId = pair.getLeft();
                    // The path part of the key is an Integer, widened to long for PathCounter.
                    final long pathId = pair.getRight().longValue();

                    result.add(PathCounter.create(graphId, pathId, counter));
                }

                @Override
                public void accept(Pair<Long, Integer> pair, Long counter) {
                    addCounter(pair, counter);
                }
            });

            return result;
        }

        protected void appendText(Path dumpPath, String text) throws IOException {
            // APPEND without CREATE requires the file to exist already; the temporary file from
            // createTempFile does.
            Files.write(dumpPath, text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        }

        protected void appendLine(Path dumpPath, String line) throws IOException {
            // Lines end with the platform separator, so the dump's line endings depend on the
            // host.
            appendText(dumpPath, line + System.lineSeparator());
        }
    }

    /**
     * Path profiling counters.
     */
    protected static final class PathCounter {
        private final long graphId;
        private final long pathId;
        /**
         * The only mutable field, changed through setCounter.
         */
        private long counter;

        private PathCounter(long graphId, long pathId, long counter) {
            super();
            this.graphId = graphId;
            this.pathId = pathId;
            this.counter = counter;
        }

        /**
         * Private factory used by collectCounters to build one entry per counter.
         */
        private static PathCounter create(long graphId, long pathId, long value) {
            return new PathCounter(graphId, pathId, value);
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
     * Replaces any existing dump. An AtomicMoveNotSupportedException leads to a warning on
     * System.err and a plain replacing move, while other IOExceptions propagate to dumpToFile.
     */
    private static void moveAtomically(Path temp, Path dump) throws IOException {
        try {
            // Replace the dump file with the temporary file atomically.
            Files.move(temp, dump, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            System.err.println(String.format(
                    "WARNING: Could not move temporary path profile (%s) to (%s) atomically. This might result in inconsistencies while reading the file.",
                    temp.toAbsolutePath(),
                    dump.toAbsolutePath()));
            Files.move(temp, dump, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
