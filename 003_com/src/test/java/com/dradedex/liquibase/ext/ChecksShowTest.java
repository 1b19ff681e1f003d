package com.dradedex.liquibase.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChecksShowTest {

    @TempDir
    Path dir;

    @Test
    void showCreatesTheNamedSettingsFileOnlyWithForceAndFiltersTheTable() throws Exception {
        String settings = dir.resolve("checks.conf").toString();
        Cli refused = Cli.run(dir, "checks", "show", "--checks-settings-file=" + settings);
        assertEquals(1, refused.exitCode);
        assertFalse(Files.exists(dir.resolve("checks.conf")));

        Cli shown = Cli.run(dir, "checks", "show", "--checks-settings-file=" + settings, "--force",
                "--check-name=SqlSelectStarWarn,PIIhealth", "--check-status=disabled", "--show-cols=shortname,status");
        assertEquals(0, shown.exitCode, shown.output);
        assertTrue(Files.readString(dir.resolve("checks.conf")).contains("shortName: SqlUserDefinedPatternCheck"));
        assertTrue(shown.output.contains("| PIIhealth"), shown.output);
        assertFalse(shown.output.contains("SqlSelectStarWarn |"), shown.output);
        assertFalse(shown.output.contains("Description"), shown.output);
    }
}
