/*
 * End-to-end tests for the enterprise configuration tool. Each test writes its inputs into a fresh
 * temporary directory: synthetic perf script output and a source-mappings JSON, or hand-written
 * iprof files. It then runs a command, either through ConfigurationEnterpriseTool.main with stdout
 * captured or through a command's apply. Finally it parses the iprof file that was written and
 * checks its sample counts, virtual invoke profiles and method table. The perf samples and the
 * mapping ranges are built to match, so every expected count can be traced by hand from the
 * constants.
 */
package com.oracle.svm.enterprise.configure.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oracle.svm.configure.ConfigurationUsageException;
import com.oracle.svm.enterprise.configure.ConfigurationEnterpriseTool;
import com.oracle.svm.enterprise.profiling.loaders.IprofContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationEnterpriseToolTest {

    // Method 1 calls method 3 from BCI 2, and methods 3 and 4 from BCI 7.
    private static final String MAPPINGS = """
                    {"version": "0.0.1",
                     "metadata": {"types": [{"id": 1, "name": "app.Main"}, {"id": 2, "name": "app.Shape"}],
                                  "methods": [{"id": 1, "name": "app.Main.loop", "signature": [1]}, {"id": 3, "name": "app.Circle.area", "signature": [2]},
                                              {"id": 4, "name": "app.Square.area", "signature": [2]}]},
                     "sourceMappings": [{"uniqueShortName": "loop", "mappings": [{"range": "0:16", "ctx": "1:2"}, {"range": "16:48", "ctx": "1:7"}]},
                                        {"uniqueShortName": "circle", "mappings": [{"range": "0:32", "ctx": "3:0"}]},
                                        {"uniqueShortName": "square", "mappings": [{"range": "0:32", "ctx": "4:0"}]}]}
                    """;
    /**
     * Five samples, innermost frame first. loop+0x14 is offset 20, which falls in 16:48, so the
     * first three samples resolve to caller context 1:7. loop+0x8 is offset 8, which falls in
     * 0:16, so it resolves to 1:2. memcpy has no mapping, so that sample cannot be decoded. This
     * gives 4 of 5 samples decoded (80%), and contexts 3:0<1:7 twice, 4:0<1:7 once and 3:0<1:2
     * once.
     */
    private static final String PERF = sample("circle+0x4", "loop+0x14") + sample("circle+0x8", "loop+0x14") + sample("square+0x8", "loop+0x14")
                    + sample("circle+0x4", "loop+0x8") + sample("memcpy+0x20");

    @TempDir Path dir;

    /**
     * Builds one sample block in perf script text form: a header line, then one tab-indented frame
     * line per argument, then a blank line that ends the sample. Every frame gets the same
     * address, so only the symbol and offset tell the frames apart.
     */
    private static String sample(String... frames) {
        StringBuilder sample = new StringBuilder("app 100 1.0:     250000 cycles:u:\n");
        for (String frame : frames) {
            sample.append("\t    7f0000001004 ").append(frame).append(" (/tmp/app)\n");
        }
        return sample.append('\n').toString();
    }

    /**
     * Swaps System.out for an auto-flushing buffer so that main's printed summary can be compared
     * exactly. The original stream is restored in finally, so an exception from main cannot leave
     * later tests writing into the buffer.
     */
    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            ConfigurationEnterpriseTool.main(args);
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }

    /**
     * Rewrites both input files on every call. Files.writeString returns the path it wrote, so
     * that path goes straight into the option. The output file is only resolved here; the command
     * creates it. Any extra options are appended after the three file options.
     */
    private List<String> generateArgs(String output, String... options) throws IOException {
        List<String> args = new ArrayList<>(List.of("--perf=" + Files.writeString(dir.resolve("perf.txt"), PERF),
                        "--source-mappings=" + Files.writeString(dir.resolve("mappings.json"), MAPPINGS), "--output-file=" + dir.resolve(output)));
        args.addAll(List.of(options));
        return args;
    }

    private IprofContent read(String name) throws IOException {
        return IprofContent.parseFromIprof(dir.resolve(name), System.out::println, false, List.of());
    }

    @Test
    void helpListsEveryCommandUnderTheToolName() {
        String help = run("help");
        assertTrue(help.startsWith(new ConfigurationEnterpriseHelpCommand().getToolName()), help);
        for (String command : List.of("help", "merge-pgo-profiles", "generate-iprof-from-perf", "deobfuscate")) {
            assertTrue(help.contains(System.lineSeparator() + command + " "), command);
        }
        assertTrue(help.contains("deobfuscate stack traces."), help);
    }

    @Test
    void generateIprofFromPerfRecordsSamplesAndSitesWithSeveralCallees() throws IOException {
        List<String> args = new ArrayList<>(List.of("generate-iprof-from-perf"));
        // With SampledVirtualInvokeProfilesMultipleCallees enabled, only call sites that saw more
        // than one callee get an invoke profile.
        args.addAll(generateArgs("out.iprof", "--enable-experimental-option=SampledVirtualInvokeProfilesMultipleCallees"));
        String out = run(args.toArray(String[]::new));
        // 5 samples read, 5 attempted, and 4 decoded because the memcpy sample has no mapping: 4/5
        // = 80.00%.
        assertEquals("Found 5 native samples. Attempted decoding 5 (100.00%). Decoded 4 (80.00%)." + System.lineSeparator(), out);
        IprofContent profile = read("out.iprof");
        assertEquals(Map.of("3:0<1:7", 2L, "4:0<1:7", 1L, "3:0<1:2", 1L), profile.samples());
        // Site 1:7 saw callees 3 (twice) and 4 (once), so it is kept. Site 1:2 saw only callee 3,
        // so it is left out under the MultipleCallees option.
        assertEquals(Map.of("1:7", Map.of(3, 2L, 4, 1L)), profile.virtualInvokeProfiles());
        // The three methods declared in the mappings metadata.
        assertEquals(3, profile.methods().size());
    }

    @Test
    void invokeProfilesFollowTheExperimentalOption() throws IOException {
        // Without any experimental option, the profile has only the samplingProfiles category and
        // no invoke profiles.
        new GenerateIprofFromPerf().apply(generateArgs("plain.iprof").iterator());
        IprofContent plain = read("plain.iprof");
        assertEquals(List.of("samplingProfiles"), plain.categories());
        assertEquals(Map.of(), plain.virtualInvokeProfiles());
        new GenerateIprofFromPerf().apply(generateArgs("all.iprof", "--enable-experimental-option=SampledVirtualInvokeProfilesAll").iterator());
        // SampledVirtualInvokeProfilesAll also keeps the single-callee site 1:2 with its one call
        // to method 3.
        assertEquals(Map.of("1:7", Map.of(3, 2L, 4, 1L), "1:2", Map.of(3, 1L)), read("all.iprof").virtualInvokeProfiles());
    }

    @Test
    void malformedInputIsRejected() throws IOException {
        assertThrows(ConfigurationUsageException.class, () -> new GenerateIprofFromPerf().apply(List.of("--enable-experimental-option=Bogus").iterator()));
        // An iprof file without a "types" entry has to fail parsing with a message that names the
        // missing entry and mentions PROFILED.
        Files.writeString(dir.resolve("a.iprof"), "{\"source\": \"PROFILED\", \"categories\": []}");
        String message = assertThrows(IllegalArgumentException.class, () -> read("a.iprof")).getMessage();
        assertTrue(message.startsWith("Missing entry 'types' in ") && message.contains("PROFILED"), message);
    }

    @Test
    void mergePgoProfilesAddsUpCountsOfEqualContextsAndCallees() throws IOException {
        // The four placeholders fill, in order: the method id, the method name suffix, the first
        // callee id at site 1:7, and the method of the standalone sample.
        String profile = """
                        {"source": "PROFILED", "categories": ["samplingProfiles", "virtualInvokeMethodProfiles"],
                         "types": [{"id": 2, "name": "app.Shape"}], "methods": [{"id": %d, "name": "m%d", "signature": [2]}],
                         "virtualInvokeMethodProfiles": [{"ctx": "1:7", "calleeIDs": [%d, 4], "counts": [2, 1]}],
                         "samplingProfiles": [{"ctx": "3:0<1:7", "count": 2}, {"ctx": "%d:0", "count": 5}]}
                        """;
        // File a uses 3 everywhere and file b uses 5. Only "3:0<1:7" and callee 4 occur in both
        // files.
        Path first = Files.writeString(dir.resolve("a.iprof"), profile.formatted(3, 3, 3, 3));
        Path second = Files.writeString(dir.resolve("b.iprof"), profile.formatted(5, 5, 5, 5));
        run("merge-pgo-profiles", "--input-file=" + first, "--input-file=" + second, "--output-file=" + dir.resolve("merged.iprof"));

        IprofContent merged = read("merged.iprof");
        // 3:0<1:7 occurs in both files, so it becomes 2+2=4. 3:0 and 5:0 each occur in only one
        // file, so each keeps its 5.
        assertEquals(Map.of("3:0<1:7", 4L, "3:0", 5L, "5:0", 5L), merged.samples());
        // Callee 4 is summed to 1+1=2. Callees 3 and 5 each come from one file with count 2.
        assertEquals(Map.of("1:7", Map.of(3, 2L, 4, 2L, 5, 2L)), merged.virtualInvokeProfiles());
        // m3 and m5 are the two distinct methods. Type 2 is shared by both inputs.
        assertEquals(2, merged.methods().size());
    }
}
