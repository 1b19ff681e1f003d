/*
 * Runs the command-line tool twice in a temporary folder. The first run writes a settings file
 * with every check. The second customizes one check through console prompts, fed from a fixed
 * answer list, and the test then reads the YAML that results.
 */
package com.dradedex.liquibase.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 'checks customize' asks its questions at the console; a check without defaults is copied first.
 * It runs behind its licence refusal, with each answer typed at its prompt.
 */
class InteractiveCustomizeTest {

    @TempDir
    Path dir;

    @Test
    void answersAtThePromptsCustomizeACopy() throws Exception {
        String settings = dir.resolve("checks.conf").toString();
        // The show run has to come first so that the settings file exists when customize edits it.
        Cli.run(dir, "checks", "show", "--checks-settings-file=" + settings, "--force", "--exit");
        Cli cli = Cli.behindLicence(dir, List.of("NoTmp", "2", "contains", "tmp", "TABLE", "false"), "checks customize",
                "checksSettingsFile=" + settings, "checkName=ObjectNameMustNotMatch");
        assertEquals(0, cli.exitCode, cli.output);
        String file = Files.readString(dir.resolve("checks.conf"));
        assertTrue(file.contains("shortName: NoTmp\n"), file);
        // The answer typed as contains is stored upper-cased as CONTAINS, followed by the
        // SEARCH_STRING parameter taken from the next answer.
        assertTrue(file.contains("value: CONTAINS\n  - parameter: SEARCH_STRING\n    value: tmp\n"), file);
    }
}
