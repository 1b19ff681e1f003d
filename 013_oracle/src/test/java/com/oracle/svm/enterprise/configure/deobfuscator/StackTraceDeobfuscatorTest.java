package com.oracle.svm.enterprise.configure.deobfuscator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oracle.svm.configure.ConfigurationUsageException;
import com.oracle.svm.enterprise.configure.ConfigurationEnterpriseTool;
import com.oracle.svm.enterprise.configure.command.ConfigurationDeobfuscateCommand;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StackTraceDeobfuscatorTest {

    /**
     * Each entry pairs an original name with its replacement: package a, type b, file c and method
     * d. The modules list is empty but still present.
     */
    private static final String MAP = """
                    {"modules": [], "packages": [["com.example.app", "a"]], "types": [["com.example.app.Main$Inner", "b"]],
                     "files": [["src/com/example/app/Main.java", "c"]], "methods": [["com.example.app.Main$Inner.run", "d"]]}
                    """;

    @TempDir Path dir;

    @Test
    void deobfuscateCommandRestoresOriginalNamesFromMappingFile() throws IOException {
        Path map = Files.writeString(dir.resolve("map.json"), MAP);
        Path trace = Files.writeString(dir.resolve("trace.txt"), "Exception in thread \"main\" a.b: boom\n\tat a.b.d(c:12)\n");
        Path out = dir.resolve("out.txt");
        ConfigurationEnterpriseTool.main(new String[]{"deobfuscate", "--map-file=" + map, "--input-file=" + trace, "--output-file=" + out});
        assertEquals("Exception in thread \"main\" com.example.app.Main$Inner: boom" + System.lineSeparator()
                        + "\tat com.example.app.Main$Inner.run(Main.java:12)", Files.readString(out));
    }

    @Test
    void missingMapFileIsUsageError() throws IOException {
        Path trace = Files.writeString(dir.resolve("trace.txt"), "\tat a.b.d(c:12)\n");
        // Only an input file is given. Without --map-file the command fails with a usage error and
        // not an I/O error.
        assertThrows(ConfigurationUsageException.class, () -> new ConfigurationDeobfuscateCommand().apply(List.of("--input-file=" + trace).iterator()));
    }

    @Test
    void mappingFileWithoutARequiredFieldIsRejected() throws IOException {
        // Removing only the "modules" key makes the map invalid even though its value was empty,
        // and the error message quotes the missing key.
        Path map = Files.writeString(dir.resolve("map.json"), MAP.replace("\"modules\": [], ", ""));
        ConfigurationUsageException e = assertThrows(ConfigurationUsageException.class, () -> ObfuscationMappingFileParser.parse(map));
        assertTrue(e.getMessage().contains("'modules'"), e.getMessage());
    }
}
