// Stand-in for the configure base tool: a table of commands keyed by name and a main that runs
// the command named by the first argument with the remaining arguments.
package com.oracle.svm.configure;

import com.oracle.svm.configure.command.ConfigurationCommand;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the command named by the first argument on the rest; a usage error exits with status 2, an
 * I/O error with 1.
 */
public class ConfigurationTool {

    public static final Map<String, ConfigurationCommand> commands = new LinkedHashMap<>();

    public static void main(String[] args) {
        try {
            if (args.length == 0) {
                throw new ConfigurationUsageException("No command given.");
            }
            ConfigurationCommand command = commands.get(args[0]);
            if (command == null) {
                throw new ConfigurationUsageException("Unknown command: " + args[0]);
            }
            command.apply(Arrays.asList(args).subList(1, args.length).iterator());
        } catch (ConfigurationUsageException e) {
            System.err.println(e.getMessage());
            System.err.println("Use 'help' to list the commands and their options.");
            System.exit(2);
        } catch (IOException e) {
            System.err.println("I/O error: " + e);
            System.exit(1);
        }
    }
}
