package com.dradedex.liquibase.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 'checks customize' asks its questions at the console; a check without defaults is copied first.
 * The command line runs in its own process, which answers each prompt when it appears.
 */
class InteractiveCustomizeTest {

    @TempDir
    Path dir;

    @Test
    void answersAtThePromptsCustomizeACopy() throws Exception {
        String settings = dir.resolve("checks.conf").toString();
        Cli.run(dir, "checks", "show", "--checks-settings-file=" + settings, "--force", "--exit");
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "liquibase.integration.commandline.LiquibaseCommandLine",
                "--headless=false", "checks", "customize", "--checks-settings-file=" + settings, "--check-name=ObjectNameMustNotMatch")
                .redirectErrorStream(true).start();
        List<String> answers = List.of("NoTmp", "2", "contains", "tmp", "TABLE", "false");
        StringBuilder output = new StringBuilder();
        InputStream in = process.getInputStream();
        OutputStream out = process.getOutputStream();
        int answered = 0;
        for (int c = in.read(); c >= 0; c = in.read()) {
            output.append((char) c);
            if (answered < answers.size() && output.toString().endsWith(": ") && output.lastIndexOf("]: ") == output.length() - 3) {
                out.write((answers.get(answered++) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue(), output.toString());
        assertEquals(answers.size(), answered, output.toString());
        String file = Files.readString(dir.resolve("checks.conf"));
        assertTrue(file.contains("shortName: NoTmp\n"), file);
        assertTrue(file.contains("value: CONTAINS\n  - parameter: SEARCH_STRING\n    value: tmp\n"), file);
    }
}
