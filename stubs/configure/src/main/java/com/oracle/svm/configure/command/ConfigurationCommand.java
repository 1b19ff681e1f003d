// Stand-in for the configure base tool's command: a name, a description for the help, the work
// on the command's arguments, and the helpers that turn option values into paths.
package com.oracle.svm.configure.command;

import com.oracle.svm.configure.ConfigurationUsageException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Iterator;

/**
 * Commands supply name, work and description; getOrCreateFile checks the path through requirePath
 * and creates a missing file empty.
 */
public abstract class ConfigurationCommand {

    public abstract String getName();

    public abstract void apply(Iterator<String> argumentsIterator) throws IOException;

    protected abstract String getDescription0();

    protected static Path requirePath(String option, String value) {
        try {
            return Path.of(value);
        } catch (InvalidPathException e) {
            throw new ConfigurationUsageException("Invalid path for " + option + ": " + value);
        }
    }

    /** The file named by the option, created empty if it does not exist yet. */
    protected static Path getOrCreateFile(String option, String value) throws IOException {
        Path path = requirePath(option, value);
        if (Files.isDirectory(path)) {
            throw new ConfigurationUsageException(option + " expects a file, but a directory is given: " + path);
        }
        if (!Files.exists(path)) {
            Files.createFile(path);
        }
        return path;
    }
}
