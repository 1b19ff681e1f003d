/*
 * Collects the counters written by instrumented code and serializes them as a JSON profile. Each
 * profiling point claims a contiguous block of slots in one shared counter space by atomically
 * advancing countersSize when it is constructed. Points are registered by string identifier in
 * per-kind concurrent maps. dump() gets type and method tables from the concrete subclass, reads
 * each point's slots through readCounters into flat long record arrays, and drops points whose
 * counts sum to zero. It then renders everything through PGOProfiles.toJson, and dumpToFile writes
 * that text through a temporary file. The singleton must be obtainable before any point is built,
 * because point constructors reserve their slots through instance().
 */
package com.oracle.graal.enterprise.profiling.dump;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import jdk.vm.ci.common.JVMCIError;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.services.Services;

import org.graalvm.compiler.api.replacements.Fold;
import org.graalvm.compiler.serviceprovider.GraalServices;
import org.graalvm.compiler.serviceprovider.JavaVersionUtil;
import org.graalvm.nativeimage.ImageSingletons;

/**
 * Base for the provider that owns the counter storage and the type and method ID tables;
 * subclasses supply readCounters, the ID lookups and the entry lists, and may hook into dump
 * through beforeDump and afterEntryCollection.
 */
public abstract class InstrumentationSupport {

    static {
        // The provider lookup runs when this class is initialized, but only while a native image
        // is being built.
        if (Services.IS_BUILDING_NATIVE_IMAGE) {
            GraalServices.load(InstrumentationSupport.class);
        }
    }

    /**
     * The annotation lets compiled callers fold the call to the resulting instance, so the lookup
     * in instance0 must give the same object on every call.
     */
    @Fold
    public static InstrumentationSupport instance() {
        return instance0();
    }

    /**
     * Caches the provider found through service loading; an instance found in ImageSingletons is
     * returned without being stored here.
     */
    private static InstrumentationSupport inst;

    /**
     * Next free slot index in the shared counter space. A HotnessProfilingPoint built first gets
     * offset 0 and moves this to 1. An InvokeProfilingPoint built next gets offset 1 and moves it
     * to 17.
     */
    private final AtomicInteger countersSize = new AtomicInteger();

    /**
     * Synchronized so that concurrent first calls load and configure only one provider. On Java 9
     * and later exactly one service provider is expected: iterator.next() throws when there is
     * none, and the assert catches a second one.
     */
    private static synchronized InstrumentationSupport instance0() {
        if (inst == null) {
            if (ImageSingletons.contains(InstrumentationSupport.class)) {
                return ImageSingletons.lookup(InstrumentationSupport.class);
            }
            if (JavaVersionUtil.JAVA_SPEC >= 9) {
                Iterator<InstrumentationSupport> iterator = ServiceLoader.load(InstrumentationSupport.class).iterator();
                inst = iterator.next();
                assert !iterator.hasNext();
            } else {
                inst = GraalServices.loadSingle(InstrumentationSupport.class, true);
            }
            // inst is already assigned here, so the nested instance() call inside the point's
            // constructor returns it. A zero-slot point takes the current size as its offset and
            // leaves the size unchanged, and it makes getMonitorsProfile usable right away.
            inst.setMonitorsProfile(new MonitorsProfilingPoint(0));
        }
        return inst;
    }

    protected final int countersSize() {
        return countersSize.get();
    }

    /**
     * Returns the value stored at the absolute slot index offset, which is a ProfilingPoint.offset
     * plus a slot position.
     */
    protected abstract long readCounters(int offset);

    /**
     * IDs returned here are written into point records, and dump requires each such ID to match
     * the id of some entry from typeEntries.
     */
    public abstract int getTypeID(ResolvedJavaType type);

    public abstract int getMethodID(ResolvedJavaMethod method);

    /**
     * dump always asks for entries with pretty set to true.
     */
    public abstract List<PGOProfiles.TypeEntry> typeEntries(boolean pretty);

    public abstract List<PGOProfiles.MethodEntry> methodEntries(boolean pretty);

    /**
     * Registries keyed by the point identifier that is written out as methodBciList. Putting a
     * second point under the same key replaces the first.
     */
    private final ConcurrentHashMap<String, HotnessProfilingPoint> hotnessPoints = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ConditionalProfilingPoint> conditionalPoints = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, InvokeProfilingPoint> invokePoints = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, OptimizedInvokeProfilingPoint> optimizedInvokePoints = new ConcurrentHashMap<>();
    private final AtomicReference<MonitorsProfilingPoint> monitorsProfilingPoint = new AtomicReference<>();

    /**
     * Clears only the registries, not countersSize. Until setMonitorsProfile is called again,
     * getMonitorsProfile and therefore dump fail.
     */
    public void resetInstrumentationPoints() {
        hotnessPoints.clear();
        conditionalPoints.clear();
        optimizedInvokePoints.clear();
        invokePoints.clear();
        monitorsProfilingPoint.set(null);
    }

    /**
     * Points constructed after this call get offsets again from 0, so they share slot indices with
     * any points built before.
     */
    public void resetCounters() {
        countersSize.set(0);
    }

    /**
     * Static record readers reach the subclass implementation through the singleton.
     */
    private static long readCountersAt(int offset) {
        return instance().readCounters(offset);
    }

    /**
     * Hook called before any entry or counter is gathered.
     */
    protected void beforeDump() {
    }

    /**
     * Hook called after every counter has been read and before the JSON text is built.
     */
    protected void afterEntryCollection() {
    }

    /**
     * Collects records in a fixed order: types and methods first, because each point's type IDs
     * are checked against that type list. Invoke and optimized invoke points share one output
     * array; when a key is present in both maps, the optimized point wins because its map is
     * copied second. The monitors profile is emitted even when it is empty.
     */
    public final String dump() {
        beforeDump();
        List<PGOProfiles.TypeEntry> types = typeEntries(true);
        List<PGOProfiles.MethodEntry> methods = methodEntries(true);
        PGOProfiles.PointEntry[] hotnessPoints = createPointEntries(instance().hotnessPoints, types);
        PGOProfiles.PointEntry[] conditionalPoints = createPointEntries(instance().conditionalPoints, types);
        Map<String, ProfilingPoint> map = new HashMap<>();
        map.putAll(instance().invokePoints);
        map.putAll(instance().optimizedInvokePoints);
        PGOProfiles.PointEntry[] invokePoints = createPointEntries(map, types);
        PGOProfiles.ProfileEntry monitorsProfile = createProfileEntry(getMonitorsProfile(), types);
        afterEntryCollection();
        return new PGOProfiles(types, methods, hotnessPoints, conditionalPoints, invokePoints, monitorsProfile).toJson();
    }

    /**
     * Prints any error message to standard error and also returns it; null means the profile was
     * written.
     */
    public final String dumpToFile(Path target) {
        String result = dumpToFileImpl(target);
        if (result != null) {
            System.err.println(result);
        }
        return result;
    }

    /**
     * Rejects a directory target and a missing parent directory. A bare file name such as
     * out.iprof has no parent path and is reported as a missing directory.
     */
    private String dumpToFileImpl(Path target) {
        if (Files.exists(target) && Files.isDirectory(target)) {
            return "Error: Profile dump path is a directory (" + target.toAbsolutePath() + ").";
        }
        if (target.getParent() == null) {
            return "Error: directory for " + target.toAbsolutePath() + " does not exist.";
        }
        if (!Files.exists(target.getParent())) {
            return "Error: directory " + target.getParent().toAbsolutePath() + " does not exist.";
        }
        // The temporary file is created in the target's own directory, so the final move stays
        // within one file system. Its name is this timestamped prefix, a part chosen by
        // createTempFile, and the .iprof suffix.
        String prefix = String.format("profile-%d", System.currentTimeMillis());
        try {
            Path resultFile = Files.createTempFile(target.getParent(), prefix, ".iprof");
            Files.write(resultFile, dump().getBytes(StandardCharsets.UTF_8));
            tryAtomicMove(resultFile, target);
        } catch (IOException e) {
            return String.format("Error: Specified profiling file can not be created in: (%s), Due to: (%s)", target.toAbsolutePath(), e.getMessage());
        }
        return null;
    }

    /**
     * Replaces any existing target. If an atomic move is not supported, it prints a warning and
     * does a plain move; other IOExceptions propagate to dumpToFileImpl.
     */
    private static void tryAtomicMove(Path resultFile, Path target) throws IOException {
        try {
            Files.move(resultFile, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            String warning = "WARNING: Could not move temporary pgo profile (%s) to (%s) atomically. This might result in inconsistencies while reading the file.";
            System.err.println(String.format(warning, resultFile.toAbsolutePath(), target.toAbsolutePath()));
            Files.move(resultFile, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Keeps only points whose counters show at least one execution, so unexecuted points are
     * absent from the dump.
     */
    private static PGOProfiles.PointEntry[] createPointEntries(Map<String, ? extends ProfilingPoint> pointsMap, List<PGOProfiles.TypeEntry> types) {
        List<PGOProfiles.PointEntry> result = new ArrayList<>();
        for (Map.Entry<String, ? extends ProfilingPoint> entry : pointsMap.entrySet()) {
            String point = entry.getKey();
            PGOProfiles.PointEntry pointEntry = new PGOProfiles.PointEntry(point, getPointRecords(entry.getValue(), types));
            if (pointExecuted(pointEntry, entry.getValue().recordSize())) {
                result.add(pointEntry);
            }
        }
        return result.toArray(new PGOProfiles.PointEntry[0]);
    }

    private static PGOProfiles.ProfileEntry createProfileEntry(ProfilingPoint profilingPoint, List<PGOProfiles.TypeEntry> types) {
        long[] records = getPointRecords(profilingPoint, types);
        return new PGOProfiles.ProfileEntry(records);
    }

    /**
     * Sums the last field of every record, which is where each record keeps its count. Conditional
     * records [12, 0, 5, 20, 1, 0] with size 3 read indices 2 and 5, giving 5 + 0 = 5, so the
     * point is kept. A hotness record with size 1 sums its single count.
     */
    private static boolean pointExecuted(PGOProfiles.PointEntry pointEntry, int entrySize) {
        long sum = 0;
        long[] records = pointEntry.records;
        for (int j = entrySize - 1; j < records.length; j += entrySize) {
            assert records[j] >= 0 : "Points must not contain negative counters! Negative counters found in " + pointEntry.methodBciList;
            sum += records[j];
        }
        return sum > 0;
    }

    /**
     * Chooses the record layout by the concrete point kind; a point of any other class throws.
     */
    private static <T extends ProfilingPoint> long[] getPointRecords(T profilingPoint, List<PGOProfiles.TypeEntry> types) {
        if (profilingPoint instanceof HotnessProfilingPoint) {
            return getHotnessPointRecords((HotnessProfilingPoint) profilingPoint);
        } else if (profilingPoint instanceof ConditionalProfilingPoint) {
            return getConditionalPointRecords((ConditionalProfilingPoint) profilingPoint);
        } else if (profilingPoint instanceof OptimizedInvokeProfilingPoint) {
            return getOptimizedInvokePointRecord((OptimizedInvokeProfilingPoint) profilingPoint, types);
        } else if (profilingPoint instanceof InvokeProfilingPoint) {
            return getInvokePointRecords((InvokeProfilingPoint) profilingPoint, types);
        } else if (profilingPoint instanceof MonitorsProfilingPoint) {
            return getMonitorsPointRecords((MonitorsProfilingPoint) profilingPoint, types);
        } else {
            throw new RuntimeException("Should not reach here. Unknown profiling point: " + profilingPoint);
        }
    }

    /**
     * Treats each slot index as a type ID and emits (typeId, count) pairs only for slots with a
     * positive count. Every such index must be an ID present in types.
     */
    private static long[] getMonitorsPointRecords(MonitorsProfilingPoint profilingPoint, List<PGOProfiles.TypeEntry> types) {
        List<Long> data = new ArrayList<>();
        for (int i = 0; i < profilingPoint.numberOfSlots(); i++) {
            long count = readCountersAt(profilingPoint.offset + i);
            if (count > 0) {
                verifyTypeId(i, types);
                data.add((long) i);
                data.add(count);
            }
        }
        return toLongArray(data);
    }

    /**
     * Stops at the first key slot that holds 0, so 0 marks the end of the filled keys. Key slots
     * [17, 42, 0, ...] with counts [5, 3, ...] give [17, 5, 42, 3]. A filled key with a zero count
     * is still emitted.
     */
    private static long[] getInvokePointRecords(InvokeProfilingPoint profilingPoint, List<PGOProfiles.TypeEntry> types) {
        List<Long> data = new ArrayList<>();
        for (int i = 0; i < InvokeProfilingPoint.MAX_PROFILED_TYPES; i++) {
            if (readCountersAt(profilingPoint.offset + i) == 0) {
                break;
            }
            long typeKey = readCountersAt(profilingPoint.offset + i);
            verifyTypeId(typeKey, types);
            data.add(typeKey);
            data.add(readCountersAt(profilingPoint.offset + InvokeProfilingPoint.MAX_PROFILED_TYPES + i));
        }
        return toLongArray(data);
    }

    /**
     * Linear scan over the type list; an unknown ID stops the whole dump with a RuntimeException.
     */
    private static void verifyTypeId(long typeKey, List<PGOProfiles.TypeEntry> types) {
        for (PGOProfiles.TypeEntry typeEntry : types) {
            if (typeEntry.id == typeKey) {
                return;
            }
        }
        throw new RuntimeException("Cannot find " + typeKey + " among " + types);
    }

    private static long[] toLongArray(List<Long> longList) {
        long[] records;
        records = new long[longList.size()];
        for (int i = 0; i < records.length; i++) {
            records[i] = longList.get(i);
        }
        return records;
    }

    /**
     * Emits (typeId, count) pairs for positive counts only, in the iteration order of the key set
     * rather than slot order.
     */
    private static long[] getOptimizedInvokePointRecord(OptimizedInvokeProfilingPoint profilingPoint, List<PGOProfiles.TypeEntry> types) {
        List<Long> data = new ArrayList<>();
        for (Integer typeID : profilingPoint.keys()) {
            long count = readCountersAt(profilingPoint.counterFor(typeID));
            if (count <= 0) {
                continue;
            }
            data.add((long) typeID);
            verifyTypeId(typeID, types);
            data.add(count);
        }
        return toLongArray(data);
    }

    /**
     * Emits one (bci, key, count) triple for every successor, including those with zero counts. A
     * successor marked with INVALID_BRANCH_BCI gets count 0 without reading a counter.
     */
    private static long[] getConditionalPointRecords(ConditionalProfilingPoint profilingPoint) {
        List<Long> data = new ArrayList<>();
        for (int i = 0; i < profilingPoint.successorsBci.length; i++) {
            int successorBci = profilingPoint.successorsBci[i];
            int key = profilingPoint.branchKeys[i];
            long count;
            if (successorBci == ConditionalProfilingPoint.INVALID_BRANCH_BCI) {
                count = 0L;
            } else {
                count = readCountersAt(profilingPoint.counterFor(successorBci));
            }
            data.add((long) successorBci);
            data.add((long) key);
            data.add(count);
        }
        return toLongArray(data);
    }

    /**
     * A single-element record holding the point's only counter.
     */
    private static long[] getHotnessPointRecords(HotnessProfilingPoint profilingPoint) {
        long[] records;
        records = new long[1];
        records[HotnessProfilingPoint.HOTNESS_RECORD_SLOT] = readCountersAt(profilingPoint.counter());
        return records;
    }

    /**
     * Base of all point kinds. The constructor reserves size slots starting at offset in the
     * shared counter space, so a subclass's numberOfSlots must match the size it passes to super.
     */
    public abstract static class ProfilingPoint {
        public final int offset;

        ProfilingPoint(int size) {
            this.offset = instance().countersSize.getAndAdd(size);
        }

        abstract int numberOfSlots();

        /**
         * Converts a slot position within this point into an absolute counter index. The assertion
         * checks only the upper bound.
         */
        int counterAt(int position) {
            assert position < numberOfSlots() : "Exceeded instrumentation point's number of slots: " + position;
            return this.offset + position;
        }

        /**
         * Stride of the records this point produces; pointExecuted reads the count as the last
         * field of each record.
         */
        abstract int recordSize();
    }

    /**
     * One slot per successor, in successorsBci order. branchKeys runs parallel to successorsBci
     * and supplies the key field of each record.
     */
    public static class ConditionalProfilingPoint extends ProfilingPoint {
        // Size of the record stored for each branch (bci, key, count)
        public static final int RECORD_SIZE = 3;
        /**
         * Marks a successor that has no counter; its record count is always 0.
         */
        public static final int INVALID_BRANCH_BCI = -5;
        static final int RECORD_BCI_POSITION = 0;
        static final int RECORD_KEY_POSITION = 1;
        public static final int RECORD_COUNTER_POSITION = 2;
        /**
         * The constructor stores the given arrays directly, so they are shared with the caller.
         */
        final int[] successorsBci;
        private int[] branchKeys;

        public ConditionalProfilingPoint(int[] successorsBci, int[] branchKeys) {
            super(successorsBci.length);
            this.successorsBci = successorsBci;
            this.branchKeys = branchKeys;
        }

        /**
         * Adds only the count field of each triple into counters, leaving bci and key alone.
         * counters must be at least as long as newCounters and use the same record order.
         */
        public static void sumCounters(long[] counters, long[] newCounters) {
            for (int i = RECORD_COUNTER_POSITION; i < newCounters.length; i += RECORD_SIZE) {
                counters[i] += newCounters[i];
            }
        }

        /**
         * Copies the bci and key fields of each complete record from oldRecords; the count fields
         * of newRecords are not touched.
         */
        public static void initializeRecords(long[] newRecords, long[] oldRecords) {
            for (int i = 0; i < recordNumber(oldRecords.length); i++) {
                newRecords[i * RECORD_SIZE + RECORD_BCI_POSITION] = oldRecords[i * RECORD_SIZE + RECORD_BCI_POSITION];
                newRecords[i * RECORD_SIZE + RECORD_KEY_POSITION] = oldRecords[i * RECORD_SIZE + RECORD_KEY_POSITION];
            }
        }

        public static boolean validBci(int bci) {
            return bci != INVALID_BRANCH_BCI;
        }

        /**
         * Drops records whose bci is negative, except INVALID_BRANCH_BCI. [-1,0,4, 7,1,2, -5,2,0]
         * becomes [7,1,2, -5,2,0]. Trailing elements that do not form a full triple are ignored.
         */
        public static long[] filterNegativeBranches(long[] records) {
            List<Long> consideredData = new ArrayList<>();
            for (int i = 0; i < recordNumber(records.length); i++) {
                // Also include branches with bci == -5, which otherwise is used to mark invalid
                // branches
                if (records[i * RECORD_SIZE + RECORD_BCI_POSITION] >= 0 || !validBci((int) records[i * RECORD_SIZE + RECORD_BCI_POSITION])) {
                    consideredData.add(records[i * RECORD_SIZE + RECORD_BCI_POSITION]);
                    consideredData.add(records[i * RECORD_SIZE + RECORD_KEY_POSITION]);
                    consideredData.add(records[i * RECORD_SIZE + RECORD_COUNTER_POSITION]);
                }
            }
            return consideredData.stream().mapToLong(a -> a).toArray();
        }

        @Override
        int numberOfSlots() {
            return successorsBci.length;
        }

        @Override
        int recordSize() {
            return RECORD_SIZE;
        }

        /**
         * Finds the successor's position by linear search and maps it to its absolute counter
         * slot.
         */
        public int counterFor(int successorBci) {
            return counterAt(indexOf(successorBci));
        }

        private int indexOf(int successorBci) {
            for (int i = 0; i < successorsBci.length; i++) {
                if (this.successorsBci[i] == successorBci) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Integer division, so a partial trailing record is not counted.
         */
        private static int recordNumber(int length) {
            return length / RECORD_SIZE;
        }

        /**
         * Extracts the count column of the triples, one entry per record.
         */
        public static long[] counts(long[] records) {
            long[] counts = new long[records.length / RECORD_SIZE];
            for (int i = RECORD_COUNTER_POSITION; i < records.length; i += RECORD_SIZE) {
                counts[i / RECORD_SIZE] = records[i];
            }
            return counts;
        }

        /**
         * Extracts the bci column of the triples, narrowed to int.
         */
        public static int[] bcis(long[] records) {
            int[] bcis = new int[records.length / RECORD_SIZE];
            for (int i = 0; i < records.length; i += RECORD_SIZE) {
                bcis[i / RECORD_SIZE] = (int) records[i + RECORD_BCI_POSITION];
            }
            return bcis;
        }

        /**
         * Extracts the key column of the triples, narrowed to int.
         */
        public static int[] mappings(long[] records) {
            int[] mappings = new int[records.length / RECORD_SIZE];
            for (int i = RECORD_KEY_POSITION; i < records.length; i += RECORD_SIZE) {
                mappings[i / RECORD_SIZE] = (int) records[i];
            }
            return mappings;
        }

        /**
         * Gives every record an equal share of the total count of its key, divided by the overall
         * total. Records (10,0,6), (20,0,2), (30,1,8) give key sums [8, 8], key sizes [2, 1] and a
         * total of 16, so the probabilities are 0.25, 0.25 and 0.5. Keys are used as array indices
         * and must be non-negative. All-zero counts return empty.
         */
        public static Optional<double[]> distributeProbabilities(long[] records) {
            int maxId = 0;
            for (int i = 0; i < records.length; i += 3) {
                if (records[i + RECORD_KEY_POSITION] > maxId) {
                    maxId = (int) records[i + RECORD_KEY_POSITION];
                }
            }
            long[] sums = new long[maxId + 1];
            int[] numbers = new int[maxId + 1];

            for (int i = 0; i < records.length; i += RECORD_SIZE) {
                numbers[(int) records[i + RECORD_KEY_POSITION]] += 1;
                sums[(int) records[i + RECORD_KEY_POSITION]] += records[i + RECORD_COUNTER_POSITION];
            }
            long totalSum = Arrays.stream(sums).sum();
            if (totalSum == 0) {
                return Optional.empty();
            }

            int nbrRecords = recordNumber(records.length);
            double[] probabilities = new double[nbrRecords];
            for (int i = 0; i < nbrRecords; i++) {
                int key = (int) records[i * RECORD_SIZE + RECORD_KEY_POSITION];
                probabilities[i] = (1.0 * sums[key]) / (numbers[key] * totalSum);
            }
            return Optional.of(clampProbabilities(probabilities));
        }

        /**
         * Raises each zero to the minimum and shrinks the others so that the total stays 1. With z
         * zeros and n nonzero entries, every nonzero p loses min*z*(p-min)/(1-n*min); these losses
         * add up to exactly z*min. For [0.5, 0.5, 0] the result is [0.5-min/2, 0.5-min/2, min].
         */
        static double[] clampProbabilities(double[] probabilities) {
            assertProbabilities(probabilities);
            final int zeros = (int) Arrays.stream(probabilities).filter(prob -> prob == 0.0).count();
            if (zeros == 0) {
                // no clamping needed
                return probabilities;
            }
            // set the minimum probability to about 1e-6
            final double minimumProbability = 1.0000000000287557e-06;
            final double slack = minimumProbability * zeros;
            final double invScale = 1.0 / (1.0 - minimumProbability * (probabilities.length - zeros));
            double[] result = Arrays.stream(probabilities).map(p -> clampProbability(p, slack, invScale)).toArray();
            assertProbabilities(result);
            return result;
        }

        /**
         * slack and invScale come from clampProbabilities and depend on the whole array, so this
         * is valid only as part of that computation.
         */
        private static double clampProbability(double probability, double slack, double invScale) {
            // set minimum probability to about 1e-6 and scale the other probabilities to maintain a
            // valid distribution of probabilities
            final double minimumProbability = 1.0000000000287557e-06;
            return probability == 0.0 ? minimumProbability : probability - slack * (probability - minimumProbability) * invScale;
        }

        /**
         * Requires the total to be within 0.001 of 1; it is checked only when assertions are
         * enabled.
         */
        private static void assertProbabilities(double[] probabilities) {
            double sum = Arrays.stream(probabilities).sum();
            assert sum > 0.999 && sum < 1.001 : "Total probability sum is :" + sum;
        }
    }

    /**
     * Counts executions of one location in a single slot and emits a one-element record.
     */
    public static class HotnessProfilingPoint extends ProfilingPoint {
        public static final int HOTNESS_RECORD_SLOT = 0;
        static final int RECORD_SIZE = 1;
        static final int SLOT_NUMBER = 1;

        public HotnessProfilingPoint() {
            super(SLOT_NUMBER);
        }

        public int counter() {
            return counterAt(HOTNESS_RECORD_SLOT);
        }

        @Override
        int numberOfSlots() {
            return SLOT_NUMBER;
        }

        @Override
        int recordSize() {
            return RECORD_SIZE;
        }
    }

    /**
     * One slot per profiled type. Type IDs are sorted, so slot i counts the type with the i-th
     * smallest ID. A type listed twice maps to its first slot and is reported once by keys().
     */
    public static class OptimizedInvokeProfilingPoint extends ProfilingPoint {
        static final int RECORD_SIZE = 1;

        final int[] typeKeys;

        /**
         * Resolves IDs through the singleton provider, which must already be available.
         */
        public OptimizedInvokeProfilingPoint(ResolvedJavaType[] profiledTypes) {
            super(profiledTypes.length);
            typeKeys = new int[profiledTypes.length];
            for (int i = 0; i < profiledTypes.length; i++) {
                typeKeys[i] = getTypeID(profiledTypes[i]);
            }
            Arrays.sort(typeKeys);
        }

        /**
         * Deduplicated view of the keys; a HashSet, so its iteration order is not slot order.
         */
        Set<Integer> keys() {
            Set<Integer> keys = new HashSet<>();
            for (int key : this.typeKeys) {
                keys.add(key);
            }
            return keys;
        }

        int counterFor(int key) {
            return counterAt(indexOf(key));
        }

        int indexOf(int key) {
            for (int i = 0; i < typeKeys.length; i++) {
                if (typeKeys[i] == key) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Converts the type to its provider ID and then to that ID's absolute counter slot.
         */
        public int counterFor(ResolvedJavaType key) {
            return counterFor(keyFor(key));
        }

        int keyFor(ResolvedJavaType key) {
            return getTypeID(key);
        }

        @Override
        int numberOfSlots() {
            return typeKeys.length;
        }

        @Override
        int recordSize() {
            return RECORD_SIZE;
        }

        private static int getTypeID(ResolvedJavaType profiledTypes) {
            return instance().getTypeID(profiledTypes);
        }
    }

    /**
     * Holds up to MAX_PROFILED_TYPES receiver types, filled from slot 0. Output records are
     * (typeKey, count) pairs.
     */
    public static class InvokeProfilingPoint extends ProfilingPoint {
        // Slots 0..7 hold the profiled type keys, slots 8..15 the matching counters.
        public static final int MAX_PROFILED_TYPES = 8;
        public static final int RECORD_SIZE = 2;

        public InvokeProfilingPoint() {
            super(MAX_PROFILED_TYPES * 2);
        }

        @Override
        int numberOfSlots() {
            return MAX_PROFILED_TYPES * 2;
        }

        @Override
        int recordSize() {
            return RECORD_SIZE;
        }
    }

    /**
     * Each slot index stands for a type ID when read back; instance0 installs one with zero slots.
     */
    public static class MonitorsProfilingPoint extends ProfilingPoint {
        static final int RECORD_SIZE = 1;
        final int slotNumber;

        public MonitorsProfilingPoint(int slotNumber) {
            super(slotNumber);
            this.slotNumber = slotNumber;
        }

        @Override
        int numberOfSlots() {
            return slotNumber;
        }

        @Override
        int recordSize() {
            return RECORD_SIZE;
        }
    }

    public ConcurrentHashMap<String, HotnessProfilingPoint> getHotnessPoints() {
        return hotnessPoints;
    }

    public ConcurrentHashMap<String, ConditionalProfilingPoint> getConditionalPoints() {
        return conditionalPoints;
    }

    public ConcurrentHashMap<String, InvokeProfilingPoint> getInvokePoints() {
        return invokePoints;
    }

    public ConcurrentHashMap<String, OptimizedInvokeProfilingPoint> getOptimizedInvokePoints() {
        return optimizedInvokePoints;
    }

    /**
     * Succeeds only while no monitors point is set and returns false otherwise, leaving the
     * existing one in place. After resetInstrumentationPoints a new one can be installed.
     */
    public boolean setMonitorsProfile(MonitorsProfilingPoint profile) {
        return monitorsProfilingPoint.compareAndSet(null, profile);
    }

    /**
     * Fails through JVMCIError.guarantee when the point was cleared by resetInstrumentationPoints
     * and not set again.
     */
    public MonitorsProfilingPoint getMonitorsProfile() {
        MonitorsProfilingPoint profiles = monitorsProfilingPoint.get();
        JVMCIError.guarantee(profiles != null, "The monitors profile should not be null.");
        return profiles;
    }

    /**
     * Union of the keys of all four registries; an identifier used in several maps appears once.
     */
    public Set<String> allPointsIdentifiers() {
        Set<String> keys = new HashSet<>();
        keys.addAll(hotnessPoints.keySet());
        keys.addAll(conditionalPoints.keySet());
        keys.addAll(optimizedInvokePoints.keySet());
        keys.addAll(invokePoints.keySet());
        return keys;
    }

    /**
     * Plain data holder for one complete profile, with public fields, rendered by toJson.
     */
    public static final class PGOProfiles {

        public static final String CURRENT_VERSION = "0.2.0";
        /**
         * Compared against CURRENT_VERSION by outdatedVersion; null counts as unknown.
         */
        public String version = CURRENT_VERSION;

        public List<TypeEntry> types;
        public List<MethodEntry> methods;
        public PointEntry[] hotnessPoints;
        public PointEntry[] conditionalPoints;
        public PointEntry[] invokePoints;
        public ProfileEntry monitorsProfile;

        public PGOProfiles(List<TypeEntry> types, List<MethodEntry> methods, PointEntry[] hotnessPoints, PointEntry[] conditionalPoints, PointEntry[] invokePoints,
                        ProfileEntry monitorsProfile) {
            this.types = types;
            this.methods = methods;
            this.hotnessPoints = hotnessPoints;
            this.conditionalPoints = conditionalPoints;
            this.invokePoints = invokePoints;
            this.monitorsProfile = monitorsProfile;
        }

        /**
         * Builds the JSON text by hand. Each list element is preceded by an empty separator the
         * first time and by ",\n" after that, so no trailing comma is produced. An empty list
         * renders as brackets around a blank line.
         */
        public String toJson() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\n").append("  \"version\": \"").append(version).append("\"");
            sb.append(",\n").append("  \"types\": [\n");
            String prefix = "";
            for (TypeEntry type : this.types) {
                sb.append(prefix);
                sb.append("    { \"id\": ").append(type.id).append(", ");
                sb.append("\"typeName\": \"").append(type.typeName).append("\"").append(" }");
                prefix = ",\n";
            }
            sb.append("\n  ],\n").append("  \"methods\": [\n");
            prefix = "";
            for (MethodEntry method : methods) {
                sb.append(prefix);
                sb.append("    { \"id\": ").append(method.id).append(", ");
                sb.append("\"methodName\": \"").append(method.methodName).append("\", ");
                sb.append("\"signature\": [ ");
                for (int i = 0; i < method.signature.length; i++) {
                    sb.append(method.signature[i]);
                    if (i < method.signature.length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(" ] ");
                sb.append("}");
                prefix = ",\n";
            }
            sb.append("\n  ],\n");

            sb.append("  \"hotnessPoints\": [\n");
            dumpPoints(sb, hotnessPoints);
            sb.append("  ],\n");

            sb.append("  \"conditionalPoints\": [\n");
            dumpPoints(sb, conditionalPoints);
            sb.append("  ],\n");

            sb.append("  \"invokePoints\": [\n");
            dumpPoints(sb, invokePoints);
            sb.append("  ],\n");

            sb.append("  \"monitorsProfile\": {\n    ");
            dumpRecords(sb, monitorsProfile);
            sb.append("\n  }");

            sb.append("\n}");
            return sb.toString();
        }

        /**
         * Writes one object per point, holding its identifier and records, using the same
         * separator scheme as the type and method lists.
         */
        private static void dumpPoints(StringBuilder sb, PointEntry[] points) {
            String prefix = "";
            for (PointEntry point : points) {
                sb.append(prefix);
                sb.append("    { \"methodBciList\": \"").append(point.methodBciList).append("\", ");
                dumpRecords(sb, point);
                sb.append("}");
                prefix = ",\n";
            }
            sb.append("\n");
        }

        /**
         * Writes records as a flat JSON number array, with no separator after the last value.
         */
        private static void dumpRecords(StringBuilder sb, ProfileEntry entry) {
            sb.append("\"records\": [ ");
            for (int i = 0; i < entry.records.length; i++) {
                sb.append(entry.records[i]);
                if (i < entry.records.length - 1) {
                    sb.append(", ");
                }
            }
            sb.append(" ] ");
        }

        /**
         * Compares up to and including the last dot of CURRENT_VERSION. For "0.2.0" that is
         * "0.2.", so "0.2.7" is current and "0.1.0" is outdated. A null version is reported as
         * unknown, not outdated.
         */
        public boolean outdatedVersion() {
            int versionPrefixLength = CURRENT_VERSION.lastIndexOf('.') + 1;
            return !unknownVersion() && !version.regionMatches(0, CURRENT_VERSION, 0, versionPrefixLength);
        }

        public boolean unknownVersion() {
            return version == null;
        }

        public String version() {
            return version;
        }

        /**
         * Maps a numeric type ID used in records to a type name.
         */
        public static class TypeEntry {
            public int id;
            public String typeName;

            public TypeEntry(int id, String typeName) {
                this.id = id;
                this.typeName = typeName;
            }

            public int getID() {
                return id;
            }

            @Override
            public String toString() {
                return "TypeEntry[id=" + id + ", typeName=" + typeName + "]";
            }
        }

        /**
         * Describes a method by ID, name and a signature made of type IDs.
         */
        public static final class MethodEntry {
            public int id;
            public String methodName;
            public int[] signature;

            public static final int DECLARING_CLASS_TYPE_ID_POSITION = 0;
            public static final int RETURN_TYPE_ID_POSITION = 1;
            public static final int PARAMETERS_STARTING_POSITION = 2;

            /**
             * Builds signature as [declaringClass, returnType, parameters...]; MethodEntry(5, "m",
             * 1, 2, 3, 4) stores [1, 2, 3, 4].
             */
            public MethodEntry(int id, String methodName, int declaringClassTypeId, int returnTypeId, int... signatureTypeIds) {
                this.id = id;
                this.methodName = methodName;
                this.signature = new int[2 + signatureTypeIds.length];
                signature[DECLARING_CLASS_TYPE_ID_POSITION] = declaringClassTypeId;
                signature[RETURN_TYPE_ID_POSITION] = returnTypeId;
                System.arraycopy(signatureTypeIds, 0, signature, PARAMETERS_STARTING_POSITION, signatureTypeIds.length);
            }

            public int getID() {
                return id;
            }
        }

        /**
         * Holds a flat record array whose layout depends on the point kind it was read from. The
         * constructor stores the array it is given.
         */
        public static class ProfileEntry {
            public long[] records;

            public ProfileEntry(long... records) {
                this.records = records;
            }
        }

        /**
         * methodBciList carries the registry key of the point the records were read from.
         */
        public static final class PointEntry extends ProfileEntry {
            public String methodBciList;

            public PointEntry(String methodBciList, long... counters) {
                super(counters);
                this.methodBciList = methodBciList;
            }
        }
    }
}
