/*
 * Turns a profile into one JSON object once, at creation, and can then write it to a file. toJson
 * walks the metadata for types and methods, the calling-context forest for virtual call payloads,
 * and the sample tree for sampled contexts. The payload counts are read from the counter storage.
 * Calling contexts are formatted in the same callee-first form that parseCallingContext reads
 * back.
 */
package com.oracle.svm.enterprise.profiling.framework;

import com.oracle.svm.enterprise.profiling.framework.collection.CallingContext;
import com.oracle.svm.enterprise.profiling.framework.collection.CodePosition;
import com.oracle.svm.enterprise.profiling.framework.collection.PrefixTree;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.zip.GZIPOutputStream;

import jdk.graal.compiler.nodes.ProfileData;

import org.graalvm.collections.EconomicSet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes a profile as an .iprof file: a JSON object with the profile's {@code source}, its
 * {@code categories}, its {@code types} and {@code methods}, the {@code virtualInvokeMethodProfiles}
 * (a calling context with the IDs of its callees and their counts), the
 * {@code samplingProfiles} (a calling context with its number of samples) and, where recorded,
 * the {@code experimentalOptions} it was made with.
 * <p>
 * A calling context is written callee first, each code position as {@code methodID:bci} and
 * separated by {@code <}: {@code "71:3<70:12"} is method 71 at BCI 3 called from method 70 at
 * BCI 12.
 */
public final class ProfileDumper {

    /**
     * These names serve both as JSON keys and as the category names that readers match against, so
     * changing one changes the file format.
     */
    public static final String SAMPLING_PROFILES = "samplingProfiles";
    public static final String VIRTUAL_INVOKE_METHOD_PROFILES = "virtualInvokeMethodProfiles";

    public interface SampleProvider {
        PrefixTree<Long> samples();
    }

    public interface DumpableData {
        Metadata metadata();

        PGOInstrumentationData instrumentationData();

        SampleProvider samplingData();

        ProfileData.ProfileSource source();

        EconomicSet<String> recordedProfileCategories();
    }

    /**
     * Built in full by create, so later changes to the profile data are not reflected in what is
     * written.
     */
    private final JSONObject profile;
    private final boolean prettyPrint;

    private ProfileDumper(JSONObject profile, boolean prettyPrint) {
        this.profile = profile;
        this.prettyPrint = prettyPrint;
    }

    /**
     * @param nameMapper applied to every type and method name written
     * @param prettyPrint whether the JSON is indented
     */
    public static ProfileDumper create(DumpableData data, Function<String, String> nameMapper, boolean prettyPrint) {
        return new ProfileDumper(toJson(data, nameMapper), prettyPrint);
    }

    /**
     * Like {@link #create(DumpableData, Function, boolean)}, and also records the experimental
     * options the profile was made with, unless {@code omitExperimentalOptions}.
     */
    public static ProfileDumper create(PGOData data, Function<String, String> nameMapper, boolean prettyPrint, ExperimentalOptions experimentalOptions,
                    boolean omitExperimentalOptions) {
        JSONObject profile = toJson(data, nameMapper);
        if (!omitExperimentalOptions) {
            // Only this overload writes the options; the other create never adds the key.
            profile.put("experimentalOptions", new JSONArray(experimentalOptions.enabled()));
        }
        return new ProfileDumper(profile, prettyPrint);
    }

    /**
     * Writes the profile to {@code file}, gzip-compressed if {@code compress}.
     */
    public static void dumpToFile(ProfileDumper dumper, Path file, boolean compress) throws IOException {
        // The file is opened before the try and closed through the writer: closing the writer
        // closes the gzip stream, which writes its trailer, and then the file stream.
        OutputStream out = Files.newOutputStream(file);
        try (Writer writer = new OutputStreamWriter(compress ? new GZIPOutputStream(out) : out, StandardCharsets.UTF_8)) {
            // Pretty printing indents nested values by two spaces.
            writer.write(dumper.prettyPrint ? dumper.profile.toString(2) : dumper.profile.toString());
        }
    }

    /**
     * Reads a calling context in the form the profiles are written in. A position that is not
     * {@code methodID:bci} throws a {@link NumberFormatException} or an
     * {@link IndexOutOfBoundsException}.
     */
    public static CallingContext parseCallingContext(String context) {
        List<CodePosition> positions = new ArrayList<>();
        // Example: "71:3<70:12" splits into "71:3" and "70:12", giving positions (71, 3) and (70,
        // 12) in that order, callee first. Spaces around the numbers are stripped, and a position
        // without a colon fails at index 1.
        for (String position : context.split("<")) {
            String[] methodAndBci = position.split(":");
            positions.add(new CodePosition(Integer.parseInt(methodAndBci[0].strip()), Integer.parseInt(methodAndBci[1].strip())));
        }
        return CallingContext.create(positions);
    }

    private static String formatCallingContext(CallingContext context) {
        StringJoiner joiner = new StringJoiner("<");
        // traverseFromCallee yields the callee first, matching the order parseCallingContext
        // expects, so a context survives a write and a read.
        context.traverseFromCallee(position -> joiner.add(position.methodID() + ":" + position.bci()));
        return joiner.toString();
    }

    private static JSONObject toJson(DumpableData data, Function<String, String> nameMapper) {
        JSONObject profile = new JSONObject();
        // The source is written by its enum constant name, which IprofContent reads back with
        // valueOf.
        profile.put("source", data.source().name());
        JSONArray categories = new JSONArray();
        data.recordedProfileCategories().forEach(categories::put);
        profile.put("categories", categories);

        JSONArray types = new JSONArray();
        for (ProfilingType type : data.metadata().types()) {
            // nameMapper changes only names; IDs are written as they are, since contexts and
            // signatures refer to them.
            types.put(new JSONObject().put("id", type.id()).put("name", nameMapper.apply(type.name())));
        }
        profile.put("types", types);
        JSONArray methods = new JSONArray();
        for (ProfilingMethod method : data.metadata().methods()) {
            methods.put(new JSONObject().put("id", method.id()).put("name", nameMapper.apply(method.name())).put("signature", new JSONArray(method.signature())));
        }
        profile.put("methods", methods);

        JSONArray invokeProfiles = new JSONArray();
        // Payloads of other kinds are skipped, so only method-tracking virtual call payloads
        // become entries.
        data.metadata().contexts().forEach((cursor, context) -> cursor.forEachPayload(payload -> {
            if (payload instanceof CommonInstrumentationData.MethodTrackingVirtualCallPayload callPayload) {
                JSONArray counts = new JSONArray();
                for (int i = 0; i < callPayload.calleeIDs().length; i++) {
                    // counts[i] is read from the payload's first slot plus i, so it lines up with
                    // calleeIDs[i].
                    counts.put(callPayload.readComponentValue(data.instrumentationData().storage(), i));
                }
                invokeProfiles.put(new JSONObject().put("ctx", formatCallingContext(context)).put("calleeIDs", new JSONArray(callPayload.calleeIDs())).put("counts", counts));
            }
        }));
        profile.put(VIRTUAL_INVOKE_METHOD_PROFILES, invokeProfiles);

        JSONArray samples = new JSONArray();
        // topDown gives each node its full context, callee first, and visits parents before
        // children.
        data.samplingData().samples().topDown((context, count) -> {
            // Inner nodes of the tree that were never sampled themselves are left out.
            if (count > 0) {
                samples.put(new JSONObject().put("ctx", formatCallingContext(context)).put("count", count));
            }
        });
        profile.put(SAMPLING_PROFILES, samples);
        return profile;
    }
}
