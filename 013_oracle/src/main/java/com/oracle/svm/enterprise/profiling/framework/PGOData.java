/*
 * Merges several parsed .iprof files into one dumpable profile. Types, methods and categories are
 * collected, and samples go to the sampling data. Virtual call counts are first summed per context
 * and callee, then stored as counters whose IDs the calling-context payloads hold.
 */
package com.oracle.svm.enterprise.profiling.framework;

import com.oracle.svm.enterprise.profiling.loaders.ArrayBackedStorage;
import com.oracle.svm.enterprise.profiling.loaders.IprofContent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jdk.graal.compiler.nodes.ProfileData;

import org.graalvm.collections.EconomicSet;

/**
 * A PGO profile: its metadata, its counters, its sampled calling contexts, its source and the
 * categories of profiles it records.
 */
public record PGOData(Metadata metadata, PGOInstrumentationData instrumentationData, PGOSamplingData samplingData, ProfileData.ProfileSource source,
                EconomicSet<String> recordedProfileCategories) implements ProfileDumper.DumpableData {

    /**
     * Merges profiles read from files into one. Types and methods are joined by ID, so the
     * profiles must come from the same image; the counts of equal calling contexts and callees
     * are added up.
     */
    public static final class Builder {

        private final List<IprofContent> contents;

        public Builder(List<IprofContent> contents) {
            this.contents = contents;
        }

        public PGOData build() {
            Metadata.Builder metadataBuilder = new Metadata.Builder();
            PGOInstrumentationData instrumentationData = new PGOInstrumentationData(new ArrayBackedStorage(), true);
            PGOSamplingData samplingData = new PGOSamplingData();
            EconomicSet<String> categories = EconomicSet.create();
            // Keyed by the context string as written, then by callee ID, so all files are merged
            // before any counter is reserved.
            Map<String, Map<Integer, Long>> invokeProfiles = new LinkedHashMap<>();
            for (IprofContent content : contents) {
                content.types().forEach(metadataBuilder::add);
                content.methods().forEach(metadataBuilder::add);
                content.categories().forEach(categories::add);
                content.samples().forEach((context, count) -> samplingData.addSample(ProfileDumper.parseCallingContext(context), count));
                // Example: one file with context "71:3<70:12" and callee 5 counted 10, and another
                // with callee 5 counted 4 and callee 6 counted 1, give {5: 14, 6: 1}.
                content.virtualInvokeProfiles().forEach((context, callees) -> callees.forEach(
                                (calleeID, count) -> invokeProfiles.computeIfAbsent(context, c -> new LinkedHashMap<>()).merge(calleeID, count, Long::sum)));
            }
            invokeProfiles.forEach((context, callees) -> {
                // Callee IDs keep the order in which they were first seen; that order fixes which
                // counter slot each callee gets.
                int[] calleeIDs = callees.keySet().stream().mapToInt(Integer::intValue).toArray();
                CommonInstrumentationData.MethodTrackingVirtualCallPayload payload = new CommonInstrumentationData.MethodTrackingVirtualCallPayload(calleeIDs);
                // The allocator reserves one slot per callee, and the returned counter ID is the
                // first of them.
                int counterID = metadataBuilder.addIfAbsent(ProfileDumper.parseCallingContext(context), payload,
                                () -> instrumentationData.reserveStripedUniqueCounterIDSlots(calleeIDs.length));
                for (int i = 0; i < calleeIDs.length; i++) {
                    payload.writeComponentValueToSingleStrip(instrumentationData.storage(), counterID, i, callees.get(calleeIDs[i]));
                }
            });
            // The source is taken from the first file only; an empty list of contents throws
            // NoSuchElementException here.
            return new PGOData(metadataBuilder.build(), instrumentationData, samplingData, contents.getFirst().source(), categories);
        }
    }
}
