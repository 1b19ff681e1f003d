/*
 * Runs its command string through the platform shell, with standard error merged into standard
 * output. All of the output is read as UTF-8 into commandOutput, which getCommandOutput returns. A
 * non-zero exit still keeps the output and only logs a warning; a start or read failure leaves the
 * output unset.
 */
package com.dradedex.liquibase.ext.flow.action;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import liquibase.Scope;

/**
 * A flow step that runs a shell command and keeps what it printed.
 */
public class FlowShellCommandAction implements Action {

    private String command;
    private String commandOutput;

    public FlowShellCommandAction() {
    }

    public FlowShellCommandAction(String cmd) {
        this.command = cmd;
    }

    public String getCommand() {
        return command;
    }

    @Override
    public String getType() {
        return "shell";
    }

    @Override
    public Action fromAction(Map<String, Object> actionMap, Map<String, Object> variables) {
        // Only the "command" entry is used and the variables are ignored; a missing entry becomes
        // the string "null" through String.valueOf.
        return new FlowShellCommandAction(String.valueOf(actionMap.get("command")));
    }

    @Override
    public void run(boolean keepTempFiles) {
        boolean windows = System.getProperty("os.name").toLowerCase().contains("win");
        // The command is handed whole to a shell, cmd /c on Windows and sh -c elsewhere, so pipes
        // and quoting in it are interpreted by that shell.
        ProcessBuilder builder = windows ? new ProcessBuilder("cmd", "/c", command) : new ProcessBuilder("sh", "-c", command);
        // Merging the streams leaves one stream to read. Draining it completely before waitFor
        // keeps the process from stalling on a full output pipe.
        builder.redirectErrorStream(true);
        try {
            Process process = builder.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            int exit = process.waitFor();
            // The output is stored even when the exit code is non-zero, so a caller cannot tell
            // success from failure by output alone.
            commandOutput = out.toString(StandardCharsets.UTF_8);
            if (exit != 0) {
                Scope.getCurrentScope().getLog(FlowShellCommandAction.class).warning("Command '" + command + "' exited with " + exit);
            }
        } catch (IOException e) {
            // After an IOException nothing is stored, so getCommandOutput keeps its earlier value,
            // which is null for a fresh action.
            Scope.getCurrentScope().getLog(FlowShellCommandAction.class).severe("Unable to execute command: " + command + ": " + e.getMessage());
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller, and the output is left unset.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public String getCommandOutput() {
        return commandOutput;
    }
}
