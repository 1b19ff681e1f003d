/*
 * Merges several .iprof profile files into one profile file. apply collects input paths from any
 * number of --input-dir and --input-file options plus one --output-file, and it requires at least
 * one input and an output. It parses each input into an IprofContent, builds a single PGOData from
 * the whole list, and writes it to the output path through ProfileDumper.
 */
package com.oracle.svm.enterprise.configure.command;

import com.oracle.svm.configure.ConfigurationUsageException;
import com.oracle.svm.configure.command.ConfigurationCommand;
import com.oracle.svm.enterprise.profiling.framework.PGOData;
import com.oracle.svm.enterprise.profiling.framework.ProfileDumper;
import com.oracle.svm.enterprise.profiling.loaders.IprofContent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public final class ConfigurationMergePGOProfilesCommand extends ConfigurationCommand {

    @Override
    public String getName() {
        return "merge-pgo-profiles";
    }

    @Override
    public void apply(Iterator<String> argumentsIterator) throws IOException {
        Path outputFilePath = null;
        // A set, so an identical Path that several options supply is parsed only once. The order
        // in which it iterates, and so the order of the parsed profiles, does not follow the
        // argument order.
        Set<Path> inputFilePaths = new HashSet<>();
        while (argumentsIterator.hasNext()) {
            String argument = argumentsIterator.next();
            // As in the other commands, a value that contains '=' or is empty makes the part count
            // differ from two and is rejected.
            String[] optionValue = argument.split("=");
            if (optionValue.length != 2) {
                throw new ConfigurationUsageException(String.format("Format is not valid: %s. Options should be in format --<option>=<value>. ", argument));
            }

            String option = optionValue[0];
            String value = optionValue[1];

            switch (option) {
                case "--input-dir" -> {
                    Path inputDir = requirePath(option, value);
                    File dir = new File(inputDir.toUri());
                    // A path that is missing also fails isDirectory, so it gets this same message.
                    if (!Files.isDirectory(inputDir)) {
                        throw new ConfigurationUsageException("--input-dir expects a path to a directory, but file path is given: " + inputDir + ". Please use a directory path or use --input-file to select a path to a file.");
                    }
                    // listFiles looks only at direct children, so profiles in subdirectories are
                    // never found.
                    File[] files = dir.listFiles();
                    assert files != null;
                    for (File inputFile : files) {
                        // The suffix match is case-sensitive, so a name such as "a.IPROF" is
                        // skipped.
                        if (inputFile.getName().endsWith(".iprof")) {
                            inputFilePaths.add(inputFile.toPath());
                        }
                    }
                }
                case "--output-file" -> outputFilePath = getOrCreateFile(option, value);
                case "--input-file" -> {
                    Path inputFile = requirePath(option, value);
                    if (!Files.isRegularFile(inputFile)) {
                        throw new ConfigurationUsageException("Cannot find input file: " + inputFile);
                    }
                    inputFilePaths.add(inputFile);
                }
                default -> throw new ConfigurationUsageException("Unknown option: " + option);
            }
        }

        // This also happens when every given directory holds no .iprof file and no --input-file
        // was passed.
        if (inputFilePaths.isEmpty()) {
            throw new ConfigurationUsageException("An input file is not specified. Please specify the input file(s) using --input-file option.");
        }
        if (outputFilePath == null) {
            throw new ConfigurationUsageException("An output file is not specified. Please specify the output file using --output-file option.");
        }

        List<IprofContent> iprofs = new ArrayList<>();
        for (Path inputPath : inputFilePaths) {
            // Each file is parsed on its own, with System.out::println passed as the callback
            // argument.
            iprofs.add(IprofContent.parseFromIprof(inputPath, System.out::println, false, Collections.emptyList()));
        }
        // The builder receives every parsed profile at once and produces the one merged result
        // that gets dumped.
        ProfileDumper.DumpableData profile = new PGOData.Builder(iprofs).build();
        ProfileDumper.dumpToFile(ProfileDumper.create(profile, Function.identity(), false), outputFilePath, false);
    }

    @Override
    protected String getDescription0() {
        // Newlines in the text block are replaced with the platform line separator so the help
        // output matches the console.
        return """
                        combine multiple profile files into a single one.
                    --input-dir=<path>
                                          reads all profiles (*.iprof) stored in <path> directory (not subdirectories).
                    --output-file=<path>
                                          specifies a file to which the merged profiles are written.
                    --input-file=<path>
                                          reads a profile (*.iprof) from given <path>.
                """.replace("\n", System.lineSeparator());
    }
}
