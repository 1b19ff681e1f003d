/*
 * Builds a virtual environment folder holding only bin and pyvenv.cfg. It checks that the
 * validator compares the version in the cfg, cut to major.minor, with the embedded Python's
 * version.
 */
package com.ralvizo.executor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PythonEnvironmentValidatorTest {

    @TempDir
    Path venv;

    @Test
    void aVirtualEnvironmentOfAnotherPythonVersionIsAMismatch() throws Exception {
        Files.createDirectory(venv.resolve("bin"));
        Files.writeString(venv.resolve("pyvenv.cfg"), "home = /usr/bin\nversion = 3.11.4\n");
        String embedded = PythonEnvironmentValidator.embeddedPythonVersion().flatMap(PythonEnvironmentValidator::toMinor).orElseThrow();

        // bin/python itself need not exist; the pyvenv.cfg in the folder above bin is what the
        // validator reads, and 3.11.4 is reported as 3.11.
        PythonEnvironmentValidator.VersionMismatch mismatch =
                PythonEnvironmentValidator.detectVersionMismatch(venv.resolve("bin/python").toString()).orElseThrow();
        assertEquals("3.11", mismatch.environmentVersion());
        assertEquals(embedded, mismatch.embeddedVersion());

        // A version_info key carrying an extra patch number still matches, so only major.minor is
        // compared.
        Files.writeString(venv.resolve("pyvenv.cfg"), "version_info = " + embedded + ".1\n");
        assertTrue(PythonEnvironmentValidator.detectVersionMismatch(venv.resolve("bin/python").toString()).isEmpty());
    }
}
