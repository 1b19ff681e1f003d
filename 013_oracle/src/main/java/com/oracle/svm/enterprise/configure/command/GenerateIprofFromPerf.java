/*
 * Converts perf script text output into a PGO profile file, using a JSON source-mapping file that
 * maps offset ranges inside compiled symbols to calling contexts. apply first loads the mapping
 * JSON into a shared Metadata.Builder and a per-symbol map of offset ranges, then reads the perf
 * output one sample at a time. It resolves each native frame of a sample to a calling context and
 * adds the joined stack to PGOSamplingData. If an experimental option asks for it, callee counts
 * per virtual call site are derived from those sampled stacks by one of two strategies and written
 * into instrumentation data. The result goes through ProfileDumper, and decode statistics, kept in
 * instance counters that are never reset, are printed.
 */
package com.oracle.svm.enterprise.configure.command;

import com.oracle.svm.configure.ConfigurationUsageException;
import com.oracle.svm.configure.command.ConfigurationCommand;
import com.oracle.svm.enterprise.profiling.ProfilingJsonUtils;
import com.oracle.svm.enterprise.profiling.framework.CommonInstrumentationData;
import com.oracle.svm.enterprise.profiling.framework.ExperimentalOptions;
import com.oracle.svm.enterprise.profiling.framework.Metadata;
import com.oracle.svm.enterprise.profiling.framework.PGOData;
import com.oracle.svm.enterprise.profiling.framework.PGOInstrumentationData;
import com.oracle.svm.enterprise.profiling.framework.PGOSamplingData;
import com.oracle.svm.enterprise.profiling.framework.ProfileDumper;
import com.oracle.svm.enterprise.profiling.framework.ProfilingMethod;
import com.oracle.svm.enterprise.profiling.framework.ProfilingType;
import com.oracle.svm.enterprise.profiling.framework.collection.CallingContext;
import com.oracle.svm.enterprise.profiling.framework.collection.CodePosition;
import com.oracle.svm.enterprise.profiling.framework.collection.PrefixTree;
import com.oracle.svm.enterprise.profiling.loaders.ArrayBackedStorage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import jdk.graal.compiler.nodes.ProfileData;
import jdk.graal.compiler.util.json.JsonParser;

import org.graalvm.collections.EconomicSet;

/**
 * The command is registered under the name returned by getName and reads its settings only from
 * --option=value arguments.
 */
public final class GenerateIprofFromPerf extends ConfigurationCommand {

    /**
     * Prefix of the errors raised when the mapping JSON has the wrong shape or version.
     */
    private static final String SOURCE_MAPPINGS_NOT_AS_EXPECTED = "Source mappings not as expected";
    /**
     * Prefix of the errors raised when a perf frame line does not start with a tab.
     */
    private static final String PERF_DATA_NOT_AS_EXPECTED = "Perf data not as expected";

    /**
     * Only these experimental options pass parseArgs, even though other ExperimentalOptions values
     * exist.
     */
    private static final EnumSet<ExperimentalOptions.Values> SUPPORTED_EXPERIMENTAL_OPTIONS =
                    EnumSet.of(ExperimentalOptions.Values.SampledVirtualInvokeProfilesMultipleCallees, ExperimentalOptions.Values.SampledVirtualInvokeProfilesAll);

    /**
     * Compared with equals against the JSON "version" value, so a numeric version such as 0.0.1
     * written without quotes does not match.
     */
    public static final String SOURCE_MAPPING_VERSION = "0.0.1";
    /**
     * Samples with at least one parsed frame whose frames produced a non-empty calling context.
     */
    private int decodedSuccessCount = 0;
    /**
     * Samples with at least one parsed frame where no frame matched any source mapping.
     */
    private int decodedFailureCount = 0;
    /**
     * Every sample block in the perf output, including those with no parsed frames, so it can
     * exceed success plus failure.
     */
    private int nativeSampleCount = 0;

    @Override
    public String getName() {
        return "generate-iprof-from-perf";
    }

    @Override
    public void apply(Iterator<String> argumentsIterator) throws IOException {
        // Order matters: metadata from the mappings must be in the builder before decoding, and
        // createPGOData may still add invoke-profile contexts to it before it is built.
        Args args = parseArgs(argumentsIterator);

        SourceMappingData sourceMappingData = parseSourceMappingData(args);

        PGOSamplingData pgoSamplingData = decodeSamplingData(sourceMappingData, args.perf);
        // The set is changed later by createInstrumentationData when virtual invoke profiles are
        // produced, so it is passed down rather than fixed here.
        EconomicSet<String> recordedProfileCategories = EconomicSet.create();
        recordedProfileCategories.add("samplingProfiles");

        PGOData pgoData = createPGOData(sourceMappingData, pgoSamplingData, recordedProfileCategories, args);

        ProfileDumper.dumpToFile(ProfileDumper.create(pgoData, Function.identity(), false, args.experimentalOptions, false), args.output, false);

        // For example, 200 native samples of which 150 had frames and 120 decoded print "Attempted
        // decoding 150 (75.00%). Decoded 120 (80.00%)".
        System.out.printf("Found %d native samples. Attempted decoding %d (%.2f%%). Decoded %d (%.2f%%).%n", nativeSampleCount, decodedSuccessCount + decodedFailureCount,
                        100d * (decodedSuccessCount + decodedFailureCount) / nativeSampleCount, decodedSuccessCount, 100d * decodedSuccessCount / (decodedSuccessCount + decodedFailureCount));
    }

    /**
     * The instrumentation data is built before metadataBuilder.build() because
     * addInvokeProfilesToInstrumentationData registers call-site contexts in that same builder.
     */
    private static PGOData createPGOData(SourceMappingData sourceMappingData, PGOSamplingData pgoSamplingData, EconomicSet<String> recordedProfileCategories, Args args) {
        Metadata.Builder metadataBuilder = sourceMappingData.metadataBuilder;
        PGOInstrumentationData instrumentationData = createInstrumentationData(metadataBuilder, pgoSamplingData, recordedProfileCategories, args);

        return new PGOData(metadataBuilder.build(), instrumentationData, pgoSamplingData, ProfileData.ProfileSource.PROFILED, recordedProfileCategories);
    }

    private static PGOInstrumentationData createInstrumentationData(Metadata.Builder metadataBuilder, PGOSamplingData pgoSamplingData, EconomicSet<String> recordedProfileCategories, Args args) {
        // Starts empty; it stays empty and no invoke category is recorded unless one of the two
        // sampled-invoke options is enabled.
        PGOInstrumentationData instrumentationData = new PGOInstrumentationData(new ArrayBackedStorage(), true);

        boolean invokeProfilesAllEnabled = args.experimentalOptions.hasEnabled(ExperimentalOptions.Values.SampledVirtualInvokeProfilesAll);
        boolean invokeProfilesMultipleCalleesEnabled = args.experimentalOptions.hasEnabled(ExperimentalOptions.Values.SampledVirtualInvokeProfilesMultipleCallees);

        if (!invokeProfilesAllEnabled && !invokeProfilesMultipleCalleesEnabled) {
            return instrumentationData;
        }

        Map<CallingContext, Map<Integer, Long>> invokeProfiles;
        // The two options pick exclusive strategies: All reports every sampled call,
        // MultipleCallees reports only call sites that have shown two or more callees.
        if (invokeProfilesAllEnabled) {
            if (invokeProfilesMultipleCalleesEnabled) {
                throw new IllegalArgumentException("Should not enable both SampledVirtualInvokeProfilesAll and SampledVirtualInvokeProfilesMultipleCallees.");
            }
            invokeProfiles = parseSampledVirtualCallProfiles(pgoSamplingData, new AllParsingStrategy());
        } else {
            invokeProfiles = parseSampledVirtualCallProfiles(pgoSamplingData, new DetectVirtualParsingStrategy());
        }

        recordedProfileCategories.add("virtualInvokeMethodProfiles");
        addInvokeProfilesToInstrumentationData(instrumentationData, metadataBuilder, invokeProfiles);

        return instrumentationData;
    }

    /**
     * Turns each caller context's callee-to-count map into a MethodTrackingVirtualCallPayload plus
     * one counter per callee in the instrumentation storage.
     */
    private static void addInvokeProfilesToInstrumentationData(CommonInstrumentationData instrumentationData, Metadata.Builder metadataBuilder,
                    Map<CallingContext, Map<Integer, Long>> recordsMap) {
        for (Map.Entry<CallingContext, Map<Integer, Long>> entry : recordsMap.entrySet()) {
            // Both arrays below come from this one list, so index i of calleeIDs and index i of
            // occurrenceCount always refer to the same callee.
            List<Map.Entry<Integer, Long>> calleeToOccurrenceCount = new ArrayList<>(entry.getValue().entrySet());

            int[] calleeIDs = calleeToOccurrenceCount.stream().mapToInt(Map.Entry::getKey).toArray();
            CommonInstrumentationData.MethodTrackingVirtualCallPayload payload = new CommonInstrumentationData.MethodTrackingVirtualCallPayload(calleeIDs);

            long[] occurrenceCount = calleeToOccurrenceCount.stream().mapToLong(Map.Entry::getValue).toArray();

            // The supplier asks for one striped counter slot per callee; the returned counter ID
            // is the base that the per-callee components below are written against.
            int counterID = metadataBuilder.addIfAbsent(entry.getKey(), payload,
                            () -> instrumentationData.reserveStripedUniqueCounterIDSlots(occurrenceCount.length));

            // For example, callees {7=3, 9=5} give calleeIDs [7, 9], counts [3, 5], two reserved
            // slots, and components 0 and 1 set to 3 and 5.
            for (int i = 0; i < occurrenceCount.length; i++) {
                payload.writeComponentValueToSingleStrip(instrumentationData.storage(), counterID, i, occurrenceCount[i]);
            }
        }
    }

    /**
     * Reads perf script output as blocks: a header line per sample, then tab-indented frame lines,
     * then a blank line that ends the block.
     */
    private PGOSamplingData decodeSamplingData(SourceMappingData sourceMappingData, Path perfScriptOutput) throws IOException {
        PGOSamplingData pgoSamplingData = new PGOSamplingData();

        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(perfScriptOutput.toFile()))) {
            // The header line's content is never used; it only marks that another sample follows.
            String sampleTrigger = bufferedReader.readLine();
            while (sampleTrigger != null) {
                nativeSampleCount++;
                // nativeSample consumes the frames and the blank separator, so the next readLine
                // returns the next sample's header.
                NativeSample nativeSample = nativeSample(bufferedReader);

                if (!nativeSample.frames.isEmpty()) {
                    decodeSample(sourceMappingData, nativeSample, pgoSamplingData);
                }

                sampleTrigger = bufferedReader.readLine();
            }
        }
        return pgoSamplingData;
    }

    /**
     * Frames arrive leaf first, so each matched mapping's context is appended as caller of what
     * was built so far, giving a context whose head is the innermost position.
     */
    private void decodeSample(SourceMappingData sourceMappingData, NativeSample sample, PGOSamplingData pgoSamplingData) {
        // A one-element array lets the lambda below replace the context, which is immutable and
        // rebuilt by each withCaller call.
        CallingContext[] callingContext = new CallingContext[]{CallingContext.empty()};
        boolean leafFrame = true;
        for (NativeFrame nativeFrame : sample.frames) {
            // Frames whose symbol has no mapping, or whose offset lies in no range, are skipped,
            // so a decoded context can have gaps between its matched frames.
            CompilationResultMapping sourceMapping = sourceMappingData.sourceMappings.get(nativeFrame.uniqueShortName);
            // Not all frames are compilations, and not all compilations exist in source mappings
            if (sourceMapping != null) {
                SourceMapping mapping = findSourceMapping(sourceMapping, nativeFrame.offset, leafFrame);
                if (mapping != null) {
                    // A mapping's context can hold several positions, for example inlined frames,
                    // and traverseFromCallee adds them innermost first so the order stays callee
                    // to caller.
                    mapping.callingContext.traverseFromCallee(codePosition -> callingContext[0] = CallingContext.withCaller(callingContext[0], codePosition));
                }
            }
            leafFrame = false;
        }
        if (!callingContext[0].isEmpty()) {
            decodedSuccessCount++;
            pgoSamplingData.addSample(callingContext[0], 1L);
        } else {
            decodedFailureCount++;
        }
    }

    /**
     * Only the leaf frame holds the sampled instruction itself; any other frame holds a return
     * address, which can fall on the first byte after the call instruction's range.
     */
    static SourceMapping findSourceMapping(CompilationResultMapping sourceMapping, long offset, boolean leafFrame) {
        if (!leafFrame && offset > 0) {
            // With ranges [6,20) and [20,30), a caller frame at offset 20 looks up 19 and resolves
            // to the first range, the call itself; a leaf frame at 20 resolves to the second.
            SourceMapping returnAddressMapping = findSourceMapping(sourceMapping, offset - 1);
            // maybe call site return address
            if (returnAddressMapping != null) {
                return returnAddressMapping;
            }
        }
        return findSourceMapping(sourceMapping, offset);
    }

    /**
     * Linear scan in file order; the first range with start <= offset < end wins, and null means
     * no range covers the offset.
     */
    private static SourceMapping findSourceMapping(CompilationResultMapping sourceMapping, long offset) {
        for (SourceMapping mapping : sourceMapping.mappings) {
            if (mapping.contains(offset)) {
                return mapping;
            }
        }
        return null;
    }

    /**
     * Collects frame lines until a blank line or end of input; the blank line itself is consumed
     * here.
     */
    private static NativeSample nativeSample(BufferedReader bufferedReader) throws IOException {
        NativeSample nativeSample = new NativeSample();
        String line = bufferedReader.readLine();
        while (line != null && !line.isEmpty()) {
            NativeFrame nativeFrame = NativeFrame.parse(line);
            // Undecodable frames seen before any frame is collected are skipped, so the sample may
            // still start at a later frame.
            if (nativeFrame != null) {
                nativeSample.frames.add(nativeFrame);
            } else if (!nativeSample.frames.isEmpty()) {
                do {
                    line = bufferedReader.readLine();
                } while (!line.isEmpty()); // don't try to decode the remainder of the sample
                return nativeSample;
            }
            line = bufferedReader.readLine();
        }
        return nativeSample;
    }

    /**
     * Checks the version first, then fills the builder with types and then methods before reading
     * the per-symbol range lists.
     */
    private static SourceMappingData parseSourceMappingData(Args args) throws IOException {
        Object sourceMappingsJson = parseSourceMappings(args.sourceMappings);

        Object version = ProfilingJsonUtils.getValue(sourceMappingsJson, "version");
        if (!version.equals(GenerateIprofFromPerf.SOURCE_MAPPING_VERSION)) {
            throw new IllegalArgumentException(GenerateIprofFromPerf.SOURCE_MAPPINGS_NOT_AS_EXPECTED + ": Unexpected version, " + "expected " + GenerateIprofFromPerf.SOURCE_MAPPING_VERSION +
                            ", got " + version + ".");
        }
        Metadata.Builder metadataBuilder = new Metadata.Builder();
        Object metadataJson = ProfilingJsonUtils.getValue(sourceMappingsJson, "metadata");
        addTypesToMetadataBuilder(metadataJson, metadataBuilder);
        addMethodsToMetadataBuilder(metadataJson, metadataBuilder);

        Map<String, CompilationResultMapping> sourceMappings = parseSourceMappings(sourceMappingsJson);
        return new SourceMappingData(metadataBuilder, sourceMappings);
    }

    /**
     * Keyed by the symbol name that perf prints; if a name appears twice, the later entry replaces
     * the earlier one.
     */
    private static Map<String, CompilationResultMapping> parseSourceMappings(Object sourceMappingsJson) {
        Map<String, CompilationResultMapping> sourceMappings = new HashMap<>();

        for (Object sourceMappingJson : ensureList(ProfilingJsonUtils.getValue(sourceMappingsJson, "sourceMappings"))) {
            String uniqueShortName = ensureString(ProfilingJsonUtils.getValue(sourceMappingJson, "uniqueShortName"));

            List<?> mappingsJson = ensureList(ProfilingJsonUtils.getValue(sourceMappingJson, "mappings"));
            CompilationResultMapping sourceMapping = new CompilationResultMapping(uniqueShortName, new ArrayList<>());
            for (Object mapping : mappingsJson) {
                parseSingleMapping(mapping, sourceMapping);
            }
            sourceMappings.put(uniqueShortName, sourceMapping);
        }
        return sourceMappings;
    }

    /**
     * "6:20" gives start 6 and end 20, and contains treats end as exclusive; a range without ':'
     * or with non-numeric parts becomes IllegalArgumentException.
     */
    private static void parseSingleMapping(Object mapping, CompilationResultMapping sourceMapping) {
        try {
            // e.g. { "range": "6:20", "ctx": "71:0" },
            String range = (String) ProfilingJsonUtils.getValue(mapping, "range");
            String[] startAndEnd = range.split(":");
            int start = Integer.parseInt(startAndEnd[0]);
            int end = Integer.parseInt(startAndEnd[1]);

            String ctx = ProfilingJsonUtils.getString(mapping, "ctx");
            sourceMapping.mappings.add(new SourceMapping(start, end, ProfileDumper.parseCallingContext(ctx)));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            throw new IllegalArgumentException(SOURCE_MAPPINGS_NOT_AS_EXPECTED + ": Unexpected format of mapping.", e);
        }
    }

    /**
     * The (int) cast on an Object unboxes an Integer, so an id that the JSON parser did not
     * produce as an Integer fails with ClassCastException.
     */
    private static void addMethodsToMetadataBuilder(Object metadataJson, Metadata.Builder metadataBuilder) {
        List<?> methodsJson = ensureList(ProfilingJsonUtils.getValue(metadataJson, "methods"));
        for (Object methodJson : methodsJson) {
            int id = (int) ProfilingJsonUtils.getValue(methodJson, "id");
            String name = ensureString(ProfilingJsonUtils.getValue(methodJson, "name"));
            int[] signature = (int[]) ProfilingJsonUtils.getPrimitiveArray(methodJson, "signature", int[].class);

            metadataBuilder.add(new ProfilingMethod(id, name, signature));
        }
    }

    /**
     * Types are added before methods by parseSourceMappingData; each entry needs an Integer id and
     * a string name.
     */
    private static void addTypesToMetadataBuilder(Object metadataJson, Metadata.Builder metadataBuilder) {
        List<?> typesJson = ensureList(ProfilingJsonUtils.getValue(metadataJson, "types"));
        for (Object typeJson : typesJson) {
            int id = (int) ProfilingJsonUtils.getValue(typeJson, "id");
            String name = ensureString(ProfilingJsonUtils.getValue(typeJson, "name"));
            metadataBuilder.add(new ProfilingType(id, name));
        }
    }

    /**
     * The builder here is the same object later built into the profile's Metadata, so contexts
     * added to it after parsing are kept.
     */
    private record SourceMappingData(Metadata.Builder metadataBuilder, Map<String, CompilationResultMapping> sourceMappings) {
    }

    /**
     * Rejects any non-string JSON value with the generic source-mapping error.
     */
    private static String ensureString(Object json) {
        if (json instanceof String value) {
            return value;
        }
        throw new IllegalArgumentException(SOURCE_MAPPINGS_NOT_AS_EXPECTED);
    }

    /**
     * Returns the parsed JSON tree as nested maps, lists and scalar values, read through
     * ProfilingJsonUtils.
     */
    private static Object parseSourceMappings(Path sourceMappings) throws IOException {
        try (FileReader reader = new FileReader(sourceMappings.toFile())) {
            return new JsonParser(reader).parse();
        }
    }

    /**
     * Rejects any non-list JSON value with the generic source-mapping error.
     */
    private static List<?> ensureList(Object json) {
        if (json instanceof List<?> list) {
            return list;
        }
        throw new IllegalArgumentException(SOURCE_MAPPINGS_NOT_AS_EXPECTED);
    }

    /**
     * Repeated path options keep the last value; repeated experimental options just add to the
     * set.
     */
    private static Args parseArgs(Iterator<String> argumentsIterator) throws IOException {
        Path outputFilePath = null;
        Path perfFilePath = null;
        Path sourceMappingsPath = null;

        EnumSet<ExperimentalOptions.Values> experimentalOptionValues = EnumSet.noneOf(ExperimentalOptions.Values.class);

        while (argumentsIterator.hasNext()) {
            String argument = argumentsIterator.next();
            // Exactly one '=' is required: "--perf=out.txt" gives two parts, while "--perf="
            // splits to one part because trailing empty strings are dropped and is rejected, as is
            // any value containing '='.
            String[] optionValue = argument.split("=");
            if (optionValue.length != 2) {
                throw new ConfigurationUsageException(String.format("Format is not valid: %s. Options should be in format --<option>=<value>. ", argument));
            }
            String option = optionValue[0];
            String value = optionValue[1];

            switch (option) {
                case "--perf" -> perfFilePath = getOrCreateFile(option, value);
                case "--source-mappings" -> sourceMappingsPath = getOrCreateFile(option, value);
                case "--output-file" -> outputFilePath = getOrCreateFile(option, value);
                case "--enable-experimental-option" -> {
                    ExperimentalOptions.Values experimentalOptionValue;
                    try {
                        // valueOf throws for names outside the enum, which is turned into a usage
                        // error here.
                        experimentalOptionValue = ExperimentalOptions.Values.valueOf(value);
                    } catch (IllegalArgumentException e) {
                        throw new ConfigurationUsageException("Unknown experimental option: " + value);
                    }
                    if (!SUPPORTED_EXPERIMENTAL_OPTIONS.contains(experimentalOptionValue)) {
                        throw new ConfigurationUsageException("Unsupported experimental option for generate-iprof-from-perf: " + value);
                    }

                    experimentalOptionValues.add(experimentalOptionValue);
                }
                default -> throw new ConfigurationUsageException("Unknown option: " + option);
            }
        }

        // Missing required paths raise IllegalArgumentException, not ConfigurationUsageException
        // as the format errors above do.
        if (perfFilePath == null || sourceMappingsPath == null || outputFilePath == null) {
            throw new IllegalArgumentException("""
                            All three options are required: --perf (currently set to %s), --source-mappings (currently set to %s) and --output-file (currently set to %s)""".formatted(perfFilePath,
                            sourceMappingsPath, outputFilePath));
        }

        return new Args(perfFilePath, sourceMappingsPath, outputFilePath, new ExperimentalOptions(experimentalOptionValues));
    }

    @Override
    protected String getDescription0() {
        return "Experimental feature, not for use in production.";
    }

    /**
     * The canonical constructor makes every component non-null, so later code reads args fields
     * without checks.
     */
    record Args(Path perf, Path sourceMappings, Path output, ExperimentalOptions experimentalOptions) {

        Args(Path perf, Path sourceMappings, Path output, ExperimentalOptions experimentalOptions) {
            this.perf = Objects.requireNonNull(perf);
            this.sourceMappings = Objects.requireNonNull(sourceMappings);
            this.output = Objects.requireNonNull(output);
            this.experimentalOptions = Objects.requireNonNull(experimentalOptions);
        }
    }

    record NativeFrame(String uniqueShortName, long offset) {
        /*
         * Parses a tab-indented perf script frame line of the form "<address> <symbol>+0x<offset>
         * <dso>". Returns null if the frame can't be decoded.
         */
        public static NativeFrame parse(String line) {
            // Any non-tab line inside a sample block is treated as malformed input and stops the
            // whole run.
            if (!line.startsWith("\t")) {
                throw new IllegalArgumentException(PERF_DATA_NOT_AS_EXPECTED);
            }
            if (line.contains("[unknown]")) {
                // can't be decoded
                return null;
            }
            String strippedLine = line.strip();
            int firstSpaceIndex = strippedLine.indexOf(' ');
            int lastSpaceIndex = strippedLine.lastIndexOf(' ');
            // For "\t 4a3b2c Foo+0x1f (lib)", the text between the first and last spaces is
            // "Foo+0x1f", giving name "Foo" and offset 31.
            String symbolPlusOffset = strippedLine.substring(firstSpaceIndex + 1, lastSpaceIndex);
            String[] symbolAndOffset = symbolPlusOffset.split("\\+");
            // A symbol that itself contains '+' splits into more than two parts and is treated as
            // undecodable.
            if (symbolAndOffset.length != 2) {
                assert false : "Native frame format not as expected " + line;
                return null;
            }
            String uniqueShortName = symbolAndOffset[0];

            // The part after 'x' is read as hex, so "0x1f" becomes 31.
            long offset = Long.parseLong(symbolAndOffset[1].split("x")[1], 16);
            return new NativeFrame(uniqueShortName, offset);
        }
    }

    /**
     * Holds frames in perf order, leaf first.
     */
    record NativeSample(List<NativeFrame> frames) {

        NativeSample() {
            this(new ArrayList<>());
        }

    }

    /**
     * Covers offsets from start up to but not including end.
     */
    record SourceMapping(long start, long end, CallingContext callingContext) {
        boolean contains(long offset) {
            return start <= offset && offset < end;
        }
    }

    /**
     * Ranges are kept in file order, which is the order findSourceMapping scans them.
     */
    record CompilationResultMapping(String uniqueShortName, List<SourceMapping> mappings) {
    }

    /**
     * Decides which (caller context, callee, count) triples go into the invoke profiles for each
     * sampled call edge.
     */
    private interface SampledVirtualInvokeParsingStrategy {

        /**
         * Records {@code count} calls of {@code calleeID} at {@code ctx} and returns the entries
         * that have to be added to the invoke profiles as a result.
         */
        List<Entry> addCallAndGetNewEntries(CallingContext ctx, int calleeID, long count);

        /**
         * One count to add for calleeID at ctx in the resulting profile map.
         */
        record Entry(CallingContext ctx, int calleeID, long count) {
        }

    }

    /**
     * Holds per-call-site state, so one instance must see all edges of one run. For example, at
     * context C callee 5 with counts 3 then 2 emits nothing; callee 8 with count 4 then emits
     * (5,5) and (8,4); a later callee 5 with count 1 emits (5,1).
     */
    private static final class DetectVirtualParsingStrategy implements SampledVirtualInvokeParsingStrategy {

        /*
         * Entries for a call site are only reported once at least two different callees have been
         * seen at that call site.
         */

        private static final class PotentialVirtualInvoke {

            /**
             * Once set it is never cleared, so every later call at this site is emitted at once.
             */
            private boolean definitelyVirtual = false;
            /**
             * The first callee seen at this call site; sites that only ever show this callee
             * produce no entries.
             */
            public final int targetID;

            // Number of samples for targetID counted until the call site is known to be virtual.
            private long numSamples;

            PotentialVirtualInvoke(int targetID, long numSamples) {
                this.targetID = targetID;
                this.numSamples = numSamples;
            }

            public boolean isDefinitelyVirtual() {
                return definitelyVirtual;
            }

            public void setDefinitelyVirtual() {
                this.definitelyVirtual = true;
            }

            public void incNumOfSamples(long inc) {
                numSamples += inc;
            }

            public long getNumOfSamples() {
                return numSamples;
            }
        }

        /**
         * Keyed by the caller's full context, so the same call site reached through different
         * callers is tracked separately.
         */
        private final Map<CallingContext, PotentialVirtualInvoke> invokeLocationToTarget = new HashMap<>();

        @Override
        public List<SampledVirtualInvokeParsingStrategy.Entry> addCallAndGetNewEntries(CallingContext ctx, int calleeID, long count) {
            if (ctx.isEmpty()) {
                throw new RuntimeException("Empty caller during parsing of virtual invoke profiles.");
            }
            List<Entry> newEntries = new ArrayList<>();
            // A new site starts at zero and then takes the matching-callee branch, so its first
            // count goes into numSamples.
            PotentialVirtualInvoke invokeData = invokeLocationToTarget.computeIfAbsent(ctx, context -> new PotentialVirtualInvoke(calleeID, 0));
            if (!invokeData.isDefinitelyVirtual()) {
                if (invokeData.targetID == calleeID) {
                    invokeData.incNumOfSamples(count);
                } else {
                    // The held-back count of the first callee is emitted exactly once, at the
                    // moment the site turns virtual.
                    invokeData.setDefinitelyVirtual();
                    newEntries.add(new Entry(ctx, invokeData.targetID, invokeData.getNumOfSamples()));
                }
            }

            // Also true right after the flip above, so the call that revealed the second callee is
            // emitted together with the held-back one.
            if (invokeData.isDefinitelyVirtual()) {
                newEntries.add(new Entry(ctx, calleeID, count));
            }

            return newEntries;
        }
    }

    /**
     * Stateless: every call edge is reported with its count unchanged, even at sites with only one
     * callee.
     */
    private static final class AllParsingStrategy implements SampledVirtualInvokeParsingStrategy {

        @Override
        public List<Entry> addCallAndGetNewEntries(CallingContext ctx, int calleeID, long count) {
            List<Entry> entries = new ArrayList<>();
            entries.add(new Entry(ctx, calleeID, count));
            return entries;
        }
    }

    /**
     * The head of each sampled context is the innermost callee. For context [c, b, a] with count
     * 2, the strategy sees callee c at context [b, a], then callee b at context [a], each with
     * count 2.
     */
    private static Map<CallingContext, Map<Integer, Long>> parseSampledVirtualCallProfiles(ProfileDumper.SampleProvider sampleProvider, SampledVirtualInvokeParsingStrategy parsingStrategy) {
        PrefixTree<Long> samples = sampleProvider.samples();
        Map<CallingContext, Map<Integer, Long>> profiles = new HashMap<>();
        samples.topDown((callingContext, count) -> {
            // Nodes with no samples of their own and the empty root context add nothing.
            if (count < 1 || callingContext.isEmpty()) {
                return;
            }
            CodePosition callee = callingContext.head();
            CallingContext callerContext = callingContext.tail();

            // if there is just the callee with no caller, ignore
            if (callerContext.isEmpty()) {
                return;
            }

            /*
             * Note: the last caller doesn't appear as callee anywhere in the sampled call trace,
             * so we just use it to calculate the current CallingContext for each callee
             * (callerContext).
             */
            while (!callerContext.isEmpty()) {
                CodePosition caller = callerContext.head();
                List<SampledVirtualInvokeParsingStrategy.Entry> newProfileData = parsingStrategy.addCallAndGetNewEntries(callerContext, callee.methodID(), count);
                for (SampledVirtualInvokeParsingStrategy.Entry entry : newProfileData) {
                    // Counts for the same callee at the same context are summed across stacks and
                    // across strategy entries.
                    profiles.putIfAbsent(entry.ctx, new HashMap<>());
                    Map<Integer, Long> recordsForThisContext = profiles.get(entry.ctx);
                    recordsForThisContext.merge(entry.calleeID, entry.count, Long::sum);
                }
                // Moves one frame outward: the caller becomes the next callee and its context
                // loses the head.
                callerContext = callerContext.tail();
                callee = caller;
            }
        });
        return profiles;
    }
}
