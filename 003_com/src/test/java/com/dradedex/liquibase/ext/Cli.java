package com.dradedex.liquibase.ext;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import liquibase.integration.commandline.LiquibaseCommandLine;

/**
 * Runs the Liquibase command line in this JVM, in a folder that is its search path, and keeps
 * what it printed (messages go to standard error, tables to standard output).
 */
final class Cli {

    final int exitCode;
    final String output;

    private Cli(int exitCode, String output) {
        this.exitCode = exitCode;
        this.output = output;
    }

    static Cli run(Path dir, String... args) {
        List<String> all = new ArrayList<>(List.of("--show-banner=false", "--search-path=" + dir));
        all.addAll(Arrays.asList(args));
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(captured, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            int exit = new LiquibaseCommandLine().execute(all.toArray(new String[0]));
            return new Cli(exit, captured.toString(StandardCharsets.UTF_8));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
    }
}
