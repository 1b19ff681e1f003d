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
 * The checks commands on a settings file of their own: 'show' through the Liquibase command line,
 * which refuses the others without a Pro licence, so that they run behind that refusal.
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
    void aCommandThatRequiresProIsRefusedWithoutALicenceWhileShowRuns() throws Exception {
        String file = Files.readString(dir.resolve("checks.conf"));
        Cli refused = Cli.run(dir, "--headless=true", "checks", "customize", "--checks-settings-file=" + settings,
                "--check-name=SqlSelectStarWarn", "--configs={\"severity\":\"MAJOR\"}");
        assertEquals(1, refused.exitCode);
        assertTrue(refused.output.contains("The 'liquibase checks customize' command requires a valid Pro license key"), refused.output);
        assertEquals(file, Files.readString(dir.resolve("checks.conf")));
    }

    @Test
    void describeWritesEveryCheckAsJson() throws Exception {
        Path json = dir.resolve("describe.json");
        Cli cli = Cli.behindLicence(dir, List.of(), "checks describe", "checksSettingsFile=" + settings, "format=json_pretty", "filename=" + json);
        assertEquals(0, cli.exitCode, cli.output);
        JsonNode root = new ObjectMapper().readTree(json.toFile());
        assertEquals(6, root.get("checksCount").asInt());
        assertTrue(Files.readString(json).contains("\n  \"checks\""));
    }

    @Test
    void headlessCustomizeSetsSeverityCopiesAndRefusesPaidChecks() throws Exception {
        assertEquals(0, Cli.behindLicence(dir, List.of(), "checks customize", "checksSettingsFile=" + settings,
                "checkName=SqlSelectStarWarn", "configs={\"severity\":\"MAJOR\"}").exitCode);
        Cli copy = Cli.behindLicence(dir, List.of(), "checks customize", "checksSettingsFile=" + settings,
                "checkName=SqlUserDefinedPatternCheck",
                "configs={\"newcheckname\":\"NoDrop\",\"severity\":3,\"search_string\":\"(?i)drop\\\\s+table\",\"message\":\"no drops\"}");
        assertEquals(0, copy.exitCode, copy.output);
        String file = Files.readString(dir.resolve("checks.conf"));
        assertTrue(Pattern.compile("shortName: SqlSelectStarWarn\n(?:.*\n){3}  enabled: true\n  severity: 2\n").matcher(file).find(), file);
        assertTrue(file.contains("shortName: NoDrop") && file.contains("value: (?i)drop\\s+table"), file);

        Cli paid = Cli.behindLicence(dir, List.of(), "checks customize", "checksSettingsFile=" + settings,
                "checkName=PIIhealth", "configs={\"severity\":2}");
        assertEquals(1, paid.exitCode);
        assertTrue(paid.output.contains("To copy or customize Pro-licensed checks requires a valid Pro license key"), paid.output);
        assertEquals(file, Files.readString(dir.resolve("checks.conf")));
    }

    @Test
    void targetingAddWritesAnExemptRuleWithFilterAndExpiration() throws Exception {
        Path targeting = dir.resolve("targeting.yaml");
        Cli cli = Cli.behindLicence(dir, List.of(), "checks targeting add", "checksSettingsFile=" + settings, "checkName=SqlSelectStarWarn",
                "targetingFile=" + targeting, "labelsFilter=legacy", "expiration=2099-01-31", "reason=old code");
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
        Cli cli = Cli.behindLicence(dir, List.of(), "checks export", "checksSettingsFile=" + settings, "exportFile=" + zip, "pythonScripts=include");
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
