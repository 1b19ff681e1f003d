package com.oracle.svm.enterprise.configure.command;

import com.oracle.svm.configure.ConfigurationUsageException;
import com.oracle.svm.configure.command.ConfigurationCommand;
import com.oracle.svm.enterprise.configure.deobfuscator.ObfuscationMappingFileParser;
import com.oracle.svm.enterprise.configure.deobfuscator.ObfuscationMaps;
import com.oracle.svm.enterprise.configure.deobfuscator.StackTraceDeobfuscator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/**
 * {@code native-image-configure} stack trace de-obfuscate command. Takes an obfuscation mapping
 * file exported using {@code '-H:AdvancedObfuscation=export-mapping'} and de-obfuscates a stack
 * trace using that mapping file. The obfuscated stack trace can either be supplied via stdin or as
 * a file.
 */
public final class ConfigurationDeobfuscateCommand extends ConfigurationCommand {
    /**
     * The single quotes are part of the value, so they show up as written when the help text cites
     * this build option.
     */
    public static final String ADVANCED_OBFUSCATION_NI_COMMAND = "'-H:AdvancedObfuscation=export-mapping'";
    private static final String OPTION_MAP_FILE = "--map-file";
    private static final String OPTION_INPUT_FILE = "--input-file";
    private static final String OPTION_OUTPUT_FILE = "--output-file";

    @Override
    public String getName() {
        return "deobfuscate";
    }

    @Override
    public void apply(Iterator<String> argumentsIterator) throws IOException {
        Path mapFile = null;
        Path inputPath = null;
        Path outputPath = null;
        // Input stays System.in unless a valid --input-file replaces it after the argument loop.
        InputStream input = System.in;

        while (argumentsIterator.hasNext()) {
            String argument = argumentsIterator.next();
            // An argument must split into exactly two parts: "--map-file=a=b" gives three and
            // "--map-file=" gives one (split drops trailing empty strings), so both are rejected.
            String[] optionValue = argument.split("=");
            if (optionValue.length != 2) {
                throw new ConfigurationUsageException(String.format("Format is not valid: %s. Options should be in format --<option>=<value>. ", argument));
            }

            String option = optionValue[0];
            String value = optionValue[1];

            // If an option is repeated, the later value overwrites the earlier one.
            switch (option) {
                case OPTION_MAP_FILE:
                    mapFile = Path.of(value);
                    break;
                case OPTION_INPUT_FILE:
                    inputPath = Path.of(value);
                    break;
                case OPTION_OUTPUT_FILE:
                    // The output path goes through the inherited getOrCreateFile as soon as it is
                    // read, while the map and input paths are only wrapped here and checked after
                    // the loop.
                    outputPath = getOrCreateFile(option, value);
                    break;
                default:
                    throw new ConfigurationUsageException(String.format("Unknown option: %s", option));
            }
        }

        // These checks run after every argument has been read, so the options can come in any
        // order.
        if (mapFile == null) {
            throw new ConfigurationUsageException(String.format("An obfuscation mapping file was not specified. Please specify the map file using the %s option.", OPTION_MAP_FILE));
        }

        if (!Files.exists(mapFile) || Files.isDirectory(mapFile)) {
            throw new ConfigurationUsageException(String.format("The obfuscation mapping file does not exist or is a directory: %s", mapFile));
        }

        if (inputPath != null) {
            if (!Files.exists(inputPath) || Files.isDirectory(inputPath)) {
                throw new ConfigurationUsageException(String.format("The input file does not exist or is a directory: %s", inputPath));
            }

            // This stream is the Scanner's source and gets closed when the try-with-resources
            // block below closes the Scanner.
            input = Files.newInputStream(inputPath);
        }

        List<String> stackTraceLines = new ArrayList<>();
        // Reads until end of input, so trace text sent on stdin must be ended with EOF; nextLine
        // strips the line terminators. Closing the Scanner also closes System.in when that is the
        // source.
        try (Scanner scanner = new Scanner(input, StandardCharsets.UTF_8)) {
            while (scanner.hasNextLine()) {
                stackTraceLines.add(scanner.nextLine());
            }
        }

        ObfuscationMaps obfuscationMaps = ObfuscationMappingFileParser.parse(mapFile);

        String deobfuscatedStackTrace = StackTraceDeobfuscator.deobfuscate(stackTraceLines, obfuscationMaps);

        if (outputPath != null) {
            // By default writeString encodes in UTF-8 and truncates any content the file already
            // has.
            Files.writeString(outputPath, deobfuscatedStackTrace);
        } else {
            // print, not println, so no extra line break is added after the returned text.
            System.out.print(deobfuscatedStackTrace);
        }
    }

    @Override
    protected String getDescription0() {
        // The placeholders are filled in order: map option, export build option, input option,
        // output option. Newlines in the text block are then replaced with the platform line
        // separator.
        return String.format("""
                               deobfuscate stack traces.
                    %s=<path>
                                          the obfuscation mapping file obtained when building
                                          your image with %s.
                    %s=<path>
                                          an optional file containing the obfuscated stack trace.
                                          You can alternatively pass the stack trace via stdin.
                    %s=<path>
                                          writes the deobfuscated stack trace to <path> if
                                          specified; otherwise to stdout.
                """, OPTION_MAP_FILE, ADVANCED_OBFUSCATION_NI_COMMAND, OPTION_INPUT_FILE, OPTION_OUTPUT_FILE).replace("\n", System.lineSeparator());
    }
}
