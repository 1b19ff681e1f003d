package com.oracle.svm.enterprise.configure.deobfuscator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StackTraceDeobfuscatorTest {

    @Test
    void restoresOriginalNamesInHeaderAndFrames() {
        ObfuscationMaps maps = new ObfuscationMaps(Map.of(), Map.of("a", "com.example.app"), Map.of("b", "Main$Inner"),
                        Map.of("c", "Main.java"), Map.of("d", "run"));
        String out = StackTraceDeobfuscator.deobfuscate(List.of(
                        "Exception in thread \"main\" a.b: boom",
                        "\tat a.b.d(c:12)"), maps);
        assertEquals("Exception in thread \"main\" com.example.app.Main$Inner: boom" + System.lineSeparator()
                        + "\tat com.example.app.Main$Inner.run(Main.java:12)", out);
    }
}
