package com.dradedex.liquibase.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The checks commands run through the Liquibase command line on a settings file of their own.
 */
class ChecksCommandsTest {

    @TempDir
    Path dir;

    String settings;

    @BeforeEach
    void createSettings() {
        settings = dir.resolve("checks.conf").toString();
        assertEquals(0, Cli.run(dir, "checks", "show", "--checks-settings-file=" + settings, "--force", "--exit").exitCode);
    }

    @Test
    void describeWritesEveryCheckAsJson() throws Exception {
        Path json = dir.resolve("describe.json");
        Cli cli = Cli.run(dir, "checks", "describe", "--checks-settings-file=" + settings, "--format=json_pretty", "--filename=" + json);
        assertEquals(0, cli.exitCode, cli.output);
        JsonNode root = new ObjectMapper().readTree(json.toFile());
        assertEquals(6, root.get("checksCount").asInt());
        assertTrue(Files.readString(json).contains("\n  \"checks\""));
    }

    @Test
    void headlessCustomizeSetsSeverityCopiesAndRefusesPaidChecks() throws Exception {
        assertEquals(0, Cli.run(dir, "--headless=true", "checks", "customize", "--checks-settings-file=" + settings,
                "--check-name=SqlSelectStarWarn", "--configs={\"severity\":\"MAJOR\"}").exitCode);
        Cli copy = Cli.run(dir, "--headless=true", "checks", "customize", "--checks-settings-file=" + settings,
                "--check-name=SqlUserDefinedPatternCheck",
                "--configs={\"newcheckname\":\"NoDrop\",\"severity\":3,\"search_string\":\"(?i)drop\\\\s+table\",\"message\":\"no drops\"}");
        assertEquals(0, copy.exitCode, copy.output);
        String file = Files.readString(dir.resolve("checks.conf"));
        assertTrue(Pattern.compile("shortName: SqlSelectStarWarn\n(?:.*\n){3}  enabled: true\n  severity: 2\n").matcher(file).find(), file);
        assertTrue(file.contains("shortName: NoDrop") && file.contains("value: (?i)drop\\s+table"), file);

        Cli paid = Cli.run(dir, "--headless=true", "checks", "customize", "--checks-settings-file=" + settings,
                "--check-name=PIIhealth", "--configs={\"severity\":2}");
        assertEquals(1, paid.exitCode);
        assertEquals(file, Files.readString(dir.resolve("checks.conf")));
    }

    @Test
    void targetingAddWritesAnExemptRuleWithFilterAndExpiration() throws Exception {
        Path targeting = dir.resolve("targeting.yaml");
        Cli cli = Cli.run(dir, "checks", "targeting", "add", "--checks-settings-file=" + settings, "--check-name=SqlSelectStarWarn",
                "--targeting-file=" + targeting, "--labels-filter=legacy", "--expiration=2099-01-31", "--reason=old code");
        assertEquals(0, cli.exitCode, cli.output);
        String file = Files.readString(targeting);
        assertTrue(file.contains("exempt:\n- checkName: SqlSelectStarWarn"), file);
        assertTrue(file.contains("labels: legacy") && file.contains("expiration: '2099-01-31'"), file);
    }

    @Test
    void exportBundlesManifestSettingsAndScripts() throws Exception {
        Files.writeString(dir.resolve("check.py"), "print('hi')\n");
        Files.writeString(dir.resolve("checks.conf"), Files.readString(dir.resolve("checks.conf")) + """
                - id: 0b6f3a9e-1111-4c1e-9d1e-2a3b4c5d6e7f
                  shortName: MyPythonCheck
                  enabled: true
                  severity: 1
                  parentRuleId: null
                  parameters:
                  - parameter: SCRIPT_PATH
                    value: check.py
                """);
        Path zip = dir.resolve("export.zip");
        Cli cli = Cli.run(dir, "checks", "export", "--checks-settings-file=" + settings, "--export-file=" + zip, "--python-scripts=include");
        assertEquals(0, cli.exitCode, cli.output);
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                entries.add(e.getName());
            }
        }
        assertEquals(List.of("liquibase-checks-export-manifest.yaml", "checks.conf", "scripts/check.py"), entries);
    }
}
