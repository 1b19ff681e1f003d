package com.dradedex.liquibase.ext;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import liquibase.GlobalConfiguration;
import liquibase.Scope;
import liquibase.command.CommandFailedException;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.command.CommandStep;
import liquibase.integration.commandline.LiquibaseCommandLine;
import liquibase.resource.SearchPathResourceAccessor;
import liquibase.ui.ConsoleUIService;

/**
 * Runs the Liquibase command line in this JVM, in a folder that is its search path, and keeps
 * what it printed (messages go to standard error, tables to standard output). A command that
 * requires a Pro licence is refused there, so its steps run behind that refusal.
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
        return captured(capture -> new LiquibaseCommandLine().execute(all.toArray(new String[0])));
    }

    /**
     * Runs the steps of a command as CommandScope.execute does, without the validation that refuses
     * it without a licence. Arguments are name=value; answers are typed at the prompts, and without
     * them the run is headless. A failure's exit code is returned, its message printed.
     */
    static Cli behindLicence(Path dir, List<String> answers, String command, String... arguments) {
        CommandScope scope;
        try {
            scope = new CommandScope(command.split(" "));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String argument : arguments) {
            scope.addArgumentValue(argument.substring(0, argument.indexOf('=')), argument.substring(argument.indexOf('=') + 1));
        }
        Iterator<String> answer = answers.iterator();
        return captured(capture -> {
            ConsoleUIService ui = new ConsoleUIService(new ConsoleUIService.ConsoleWrapper(null, true) {
                @Override
                public String readLine() {
                    return answer.next();
                }
            }) {
            };
            ui.setAllowPrompt(true);
            try {
                Scope.child(Map.of(Scope.Attr.ui.name(), ui, GlobalConfiguration.HEADLESS.getKey(), answers.isEmpty(),
                        Scope.Attr.resourceAccessor.name(), new SearchPathResourceAccessor(dir.toString())), () -> {
                    var constructor = CommandResultsBuilder.class.getDeclaredConstructor(CommandScope.class, java.io.OutputStream.class);
                    constructor.setAccessible(true);
                    CommandResultsBuilder results = constructor.newInstance(scope, capture);
                    for (CommandStep step : scope.getCommand().getPipeline()) {
                        step.run(results);
                    }
                });
                return 0;
            } catch (Exception e) {
                capture.println(e.getMessage());
                return e instanceof CommandFailedException failed ? failed.getExitCode() : 1;
            }
        });
    }

    private interface Run {
        int exitCode(PrintStream capture);
    }

    private static Cli captured(Run run) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(captured, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            int exit = run.exitCode(capture);
            return new Cli(exit, captured.toString(StandardCharsets.UTF_8));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
    }
}
