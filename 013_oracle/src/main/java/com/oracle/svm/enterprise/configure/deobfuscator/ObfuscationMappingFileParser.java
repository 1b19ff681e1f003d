package com.oracle.svm.enterprise.configure.deobfuscator;

import com.oracle.svm.configure.ConfigurationUsageException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import jdk.graal.compiler.util.json.JsonParser;
import jdk.graal.compiler.util.json.JsonParserException;

import org.graalvm.collections.EconomicMap;

public final class ObfuscationMappingFileParser {

    private static final class JSONKeys {
        static final String MODULES = "modules";
        static final String PACKAGES = "packages";
        static final String TYPES = "types";
        static final String FILES = "files";
        static final String METHODS = "methods";
    }

    /**
     * Parses a mapping file to extract various collections of name pairs. Each pair consists of an
     * obfuscated element name (key) and its corresponding original name (value). These pairs are
     * populated into a {@link ObfuscationMaps} object.
     *
     * @param mapFile Path to the mapping file.
     * @return ObfuscationMaps containing maps of all extracted name pairs.
     * @throws IOException If an I/O error occurs.
     * @throws ConfigurationUsageException If a structural or content error is found in the mapping file.
     */
    public static ObfuscationMaps parse(Path mapFile) throws IOException, ConfigurationUsageException {
        Map<String, String> moduleMap = new HashMap<>();
        Map<String, String> packageMap = new HashMap<>();
        Map<String, String> typeMap = new HashMap<>();
        Map<String, String> sourceFileMap = new HashMap<>();
        Map<String, String> methodMap = new HashMap<>();

        // Every field below is required. The first missing or malformed field aborts the whole
        // parse, so a partly filled map set is never returned.
        try (Reader reader = Files.newBufferedReader(mapFile)) {
            EconomicMap<String, Object> map = parseToMap(reader);
            addTuplesToMap(map, JSONKeys.MODULES, moduleMap, Function.identity());
            addTuplesToMap(map, JSONKeys.PACKAGES, packageMap, Function.identity());
            addTuplesToMap(map, JSONKeys.TYPES, typeMap, (str) -> extractLastSegment(str, '.'));
            // For example, "src/a/Foo.java" or "src\a\Foo.java" is stored as "Foo.java".
            addTuplesToMap(map, JSONKeys.FILES, sourceFileMap, ObfuscationMappingFileParser::extractSourceFileName);
            // Method values keep only the part after the last '.'. For example, "a.b.Foo.bar" is
            // stored as "bar".
            addTuplesToMap(map, JSONKeys.METHODS, methodMap, (str) -> extractLastSegment(str, '.'));
        }

        return new ObfuscationMaps(moduleMap, packageMap, typeMap, sourceFileMap, methodMap);
    }

    private static EconomicMap<String, Object> parseToMap(Reader reader) throws ConfigurationUsageException {
        try {
            @SuppressWarnings("unchecked")
            EconomicMap<String, Object> map = (EconomicMap<String, Object>) new JsonParser(reader).parse();
            return map;
        } catch (JsonParserException | IOException e) {
            String errorMessage = String.format(
                            "Failed to parse obfuscation mapping file. Verify that this file is produced by the " +
                                            "'native-image' command %s. Exception: %s",
                            "'-H:AdvancedObfuscation=export-mapping'", e.getMessage());
            throw new ConfigurationUsageException(errorMessage);
        }
    }

    /**
     * Populates a target Map with name pairs extracted from a specified field in the root
     * EconomicMap. Each field is expected to contain a list of 2-element lists [actual, obfuscated].
     * Elements are added to the target Map with the obfuscated part as the key and the actual part as
     * the value.
     *
     * @param rootMap   The EconomicMap parsed from JSON.
     * @param field     The name of the field in rootMap containing the list of tuples.
     * @param targetMap The Map to populate with name pairs.
     * @param valueTransformer A Function to apply to the extracted original name before
     *                         adding it to the target map (e.g., to get simple name from package-qualified original name).
     * @throws ConfigurationUsageException If there is an error in content of the field.
     */
    private static void addTuplesToMap(EconomicMap<String, Object> rootMap, String field, Map<String, String> targetMap,
                    Function<String, String> valueTransformer) throws ConfigurationUsageException {
        Object arr = rootMap.get(field);
        if (arr == null) {
            throw new ConfigurationUsageException(String.format("Field '%s' is missing from the obfuscation mapping file. " +
                            "This field is required.", field));
        }
        if (arr instanceof List<?>) {
            List<?> list = (List<?>) arr;
            for (Object entry : list) {
                if (entry instanceof List<?> tuple) {
                    if (tuple.size() == 2) {
                        // This yields null only for a JSON null. Numbers and other values become
                        // their string form.
                        String original = Objects.toString(tuple.get(0), null);
                        String obfuscated = Objects.toString(tuple.get(1), null);
                        if (original != null && obfuscated != null) {
                            targetMap.put(obfuscated, valueTransformer.apply(original));
                        } else {
                            throw new ConfigurationUsageException(String.format("Null value in mapping tuple of field '%s': %s", field, tuple));
                        }
                    } else {
                        throw new ConfigurationUsageException(String.format("Field '%s' contains an invalid mapping tuple: %s", field, tuple));
                    }
                } else {
                    throw new ConfigurationUsageException(String.format("Field '%s' contains an invalid mapping tuple: %s", field, entry));
                }
            }
        } else {
            throw new ConfigurationUsageException(String.format("Field '%s' is not a list in the obfuscation mapping file.", field));
        }
    }

    private static String extractSourceFileName(String original) {
        /* Source file names may contain both '/' and '\\' path separators. */
        return extractLastSegment(original, '/', '\\');
    }

    /**
     * This cuts at the rightmost occurrence of any delimiter. For example, "a/b\c.java" gives
     * "c.java". With no delimiter the input is returned whole, and a trailing delimiter gives "".
     */
    private static String extractLastSegment(String input, char... delimiters) {
        int lastPos = -1;
        for (char delimiter : delimiters) {
            int pos = input.lastIndexOf(delimiter);
            if (pos > lastPos) {
                lastPos = pos;
            }
        }
        return lastPos != -1 ? input.substring(lastPos + 1) : input;
    }
}
