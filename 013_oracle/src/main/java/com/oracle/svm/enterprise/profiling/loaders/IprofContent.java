/*
 * Reads one .iprof file into plain lists and maps. The whole JSON tree is parsed first, then
 * categories are filtered. Types and methods are always read, while the invoke and sampling
 * profiles are read only for categories that were kept. Repeated contexts within a file are merged
 * by summing their counts.
 */
package com.oracle.svm.enterprise.profiling.loaders;

import com.oracle.svm.enterprise.profiling.ProfilingJsonUtils;
import com.oracle.svm.enterprise.profiling.framework.ProfileDumper;
import com.oracle.svm.enterprise.profiling.framework.ProfilingMethod;
import com.oracle.svm.enterprise.profiling.framework.ProfilingType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

import jdk.graal.compiler.nodes.ProfileData;
import jdk.graal.compiler.util.json.JsonParser;

/**
 * The content of an .iprof file, in the form {@link ProfileDumper} writes. Calling contexts stay
 * in their written form; their counts are keyed by it.
 */
public record IprofContent(ProfileData.ProfileSource source, List<String> categories, List<ProfilingType> types, List<ProfilingMethod> methods,
                Map<String, Map<Integer, Long>> virtualInvokeProfiles, Map<String, Long> samples) {

    /**
     * Reads {@code file}, gzip-compressed if {@code compressed}. The profiles of a category in
     * {@code ignoredCategories}, or of one this reader does not know, are left out, and
     * {@code messages} is told so.
     */
    public static IprofContent parseFromIprof(Path file, Consumer<String> messages, boolean compressed, List<?> ignoredCategories) throws IOException {
        Object json;
        InputStream in = Files.newInputStream(file);
        // Closing the reader also closes the gzip stream and the file stream beneath it.
        try (Reader reader = new InputStreamReader(compressed ? new GZIPInputStream(in) : in, StandardCharsets.UTF_8)) {
            json = new JsonParser(reader).parse();
        }
        List<String> categories = new ArrayList<>();
        for (Object category : (List<?>) ProfilingJsonUtils.getValue(json, "categories")) {
            // Ignored categories are checked first, so a known category that is also ignored is
            // reported as ignored; only the two known categories are kept.
            if (ignoredCategories.contains(category)) {
                messages.accept("Ignoring the " + category + " of " + file);
            } else if (!ProfileDumper.SAMPLING_PROFILES.equals(category) && !ProfileDumper.VIRTUAL_INVOKE_METHOD_PROFILES.equals(category)) {
                messages.accept("Skipping the unknown profile category " + category + " of " + file);
            } else {
                categories.add((String) category);
            }
        }

        List<ProfilingType> types = new ArrayList<>();
        for (Object type : (List<?>) ProfilingJsonUtils.getValue(json, "types")) {
            // The id is unboxed through Integer, so an id parsed as another number type throws
            // ClassCastException.
            types.add(new ProfilingType((int) ProfilingJsonUtils.getValue(type, "id"), ProfilingJsonUtils.getString(type, "name")));
        }
        List<ProfilingMethod> methods = new ArrayList<>();
        for (Object method : (List<?>) ProfilingJsonUtils.getValue(json, "methods")) {
            methods.add(new ProfilingMethod((int) ProfilingJsonUtils.getValue(method, "id"), ProfilingJsonUtils.getString(method, "name"),
                            (int[]) ProfilingJsonUtils.getPrimitiveArray(method, "signature", int[].class)));
        }

        Map<String, Map<Integer, Long>> invokeProfiles = new LinkedHashMap<>();
        // The profile array of a category that was not kept is never looked up, so it may be
        // missing from the file.
        if (categories.contains(ProfileDumper.VIRTUAL_INVOKE_METHOD_PROFILES)) {
            for (Object profile : (List<?>) ProfilingJsonUtils.getValue(json, ProfileDumper.VIRTUAL_INVOKE_METHOD_PROFILES)) {
                int[] calleeIDs = (int[]) ProfilingJsonUtils.getPrimitiveArray(profile, "calleeIDs", int[].class);
                long[] counts = (long[]) ProfilingJsonUtils.getPrimitiveArray(profile, "counts", long[].class);
                Map<Integer, Long> callees = invokeProfiles.computeIfAbsent(ProfilingJsonUtils.getString(profile, "ctx"), context -> new LinkedHashMap<>());
                for (int i = 0; i < calleeIDs.length; i++) {
                    // counts[i] belongs to calleeIDs[i]; a counts array shorter than calleeIDs
                    // throws ArrayIndexOutOfBoundsException. Example: two entries for the same
                    // context, each with callee 5 counted 3, give {5: 6}.
                    callees.merge(calleeIDs[i], counts[i], Long::sum);
                }
            }
        }
        Map<String, Long> samples = new LinkedHashMap<>();
        if (categories.contains(ProfileDumper.SAMPLING_PROFILES)) {
            for (Object sample : (List<?>) ProfilingJsonUtils.getValue(json, ProfileDumper.SAMPLING_PROFILES)) {
                // The count is read as any Number, so both integer and long values are accepted.
                samples.merge(ProfilingJsonUtils.getString(sample, "ctx"), ((Number) ProfilingJsonUtils.getValue(sample, "count")).longValue(), Long::sum);
            }
        }
        // The source must be the name of a ProfileSource constant, or valueOf throws
        // IllegalArgumentException.
        return new IprofContent(ProfileData.ProfileSource.valueOf(ProfilingJsonUtils.getString(json, "source")), categories, types, methods, invokeProfiles, samples);
    }
}
