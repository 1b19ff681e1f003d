/*
 * Writes one assignment's settings as YAML into a folder and serves that folder through
 * PlatformStandIn.start on a free port. The tool is pointed at the server through JVM system
 * properties. The same show command then runs once with the matching key and once with another
 * key. The first run must render the table row; the second must end with the refusal exit code and
 * message.
 */
package com.dradedex.liquibase.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import platform.PlatformStandIn;

/**
 * 'checks show --assignment-id' reads the settings from the platform stand-in on loopback.
 */
class PlatformSettingsTest {

    private static final String ASSIGNMENT = "3f2a6c1e-9b7d-4e2a-8c1f-5d6e7a8b9c0d";

    @TempDir
    Path dir;

    HttpServer server;

    @AfterEach
    void stop() {
        // System properties are process-wide, so clearing them keeps later tests from reaching a
        // server that has already stopped.
        server.stop(0);
        System.clearProperty("liquibase.platform.apiUrl");
        System.clearProperty("liquibase.platform.apiKey");
    }

    @Test
    void showReadsAssignmentSettingsAndReportsARefusedKey() throws Exception {
        Path folder = Files.createDirectory(dir.resolve("platform"));
        Files.writeString(folder.resolve(ASSIGNMENT + ".yaml"), """
                version: '2.0'
                rules:
                - id: 89fe4d11-c8ff-3f55-b1f0-e83be02d607f
                  shortName: SqlSelectStarWarn
                  enabled: true
                  severity: 4
                """);
        // Port 0 lets the operating system choose a free port, which is then read back from the
        // server address.
        server = PlatformStandIn.start(0, folder, "s3cret", null);
        System.setProperty("liquibase.platform.apiUrl", "http://127.0.0.1:" + server.getAddress().getPort());

        System.setProperty("liquibase.platform.apiKey", "s3cret");
        Cli shown = Cli.run(dir, "checks", "show", "--assignment-id=" + ASSIGNMENT, "--show-cols=shortname,severity");
        assertEquals(0, shown.exitCode, shown.output);
        assertTrue(shown.output.contains("| SqlSelectStarWarn | 4 "), shown.output);

        // Only the key differs from the first run, so exit code 1 and LB-CHK-0026 can come only
        // from the refused key.
        System.setProperty("liquibase.platform.apiKey", "wrong");
        Cli refused = Cli.run(dir, "checks", "show", "--assignment-id=" + ASSIGNMENT);
        assertEquals(1, refused.exitCode);
        assertTrue(refused.output.contains("[LB-CHK-0026]") && refused.output.contains("Invalid API token"), refused.output);
    }
}
