package com.dradedex.liquibase.ext.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradedex.liquibase.ext.flow.ExampleFlowRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import liquibase.Scope;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptFlowShellCommandActionTest {

    @TempDir
    Path dir;

    @Test
    void theScriptStepRunsPythonWithTheFlowVariablesAndArguments() throws Exception {
        Path script = dir.resolve("step.py");
        Files.writeString(script, "import sys\nprint(team + ':' + ','.join(sys.argv[1:]))\n");
        ScriptFlowShellCommandAction action = new ScriptFlowShellCommandAction("python " + script + " a b");
        Scope.child(Collections.singletonMap("conditionVariables", Map.of("team", "core")), () -> action.run(false));
        assertEquals("core:a,b", action.getCommandOutput().trim());
    }

    @Test
    void theRunnerReportsAStepThatFailed() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            ExampleFlowRunner.main(new String[]{"python"});
        } finally {
            System.setOut(out);
        }
        assertEquals("Step 'python' failed", captured.toString(StandardCharsets.UTF_8).trim());
    }

    @Test
    void aStepWhoseScriptIsMissingStopsTheFlow() throws Exception {
        Path script = dir.resolve("step.py");
        Files.writeString(script, "print('ran')\n");
        String missing = "python " + dir.resolve("missing.py");
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            ExampleFlowRunner.main(new String[]{missing, "python " + script});
        } finally {
            System.setOut(out);
        }
        assertEquals("Step '" + missing + "' failed", captured.toString(StandardCharsets.UTF_8).trim());
    }
}
