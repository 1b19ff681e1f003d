/*
 * Collects top-level .py files from a directory or from a jar's root into a map from module name
 * to source text. Both entry points filter candidates and pass each one to registerModule with a
 * deferred reader. Content is read only for names not yet in the map, so the first source to
 * register a name wins and the callers' scan order decides precedence. pyfish.py is always
 * excluded.
 */
package fr.zalriza.pyfish.runtime;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.slf4j.Logger;

public final class PythonModuleScanner {

    private PythonModuleScanner() {
    }

    public static void scanTopLevelPythonFiles(Path root, Map<String, String> discoveredModules, Logger logger,
            String sourceLabel) {
        // A missing or non-directory root is silently ignored.
        if (root == null || !Files.exists(root) || !Files.isDirectory(root)) {
            return;
        }

        // Files.list is not recursive, so only files directly in root are seen; the stream is
        // closed by the try.
        try (Stream<Path> stream = Files.list(root)) {
            stream.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().endsWith(".py"))
                    .forEach(path -> registerModule(path.getFileName().toString(), discoveredModules, logger,
                            sourceLabel, () -> Files.readString(path, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            // Only a listing failure lands here, because per-file read errors are caught in
            // registerModule.
            logger.debug("[PyFish] Failed to scan Python modules in {}: {}", sourceLabel, e.getMessage());
        }
    }

    public static void scanJarTopLevelPythonFiles(JarFile jarFile, Map<String, String> discoveredModules, Logger logger,
            String sourceLabel) {
        Enumeration<JarEntry> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            // Jar entry names use '/' as separator, so any slash marks a nested path; only
            // root-level .py entries pass.
            if (entry.isDirectory() || !name.endsWith(".py") || name.contains("/")) {
                continue;
            }

            registerModule(name, discoveredModules, logger, sourceLabel,
                    () -> new String(jarFile.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void registerModule(String fileName, Map<String, String> discoveredModules, Logger logger,
            String sourceLabel, ModuleCodeSupplier supplier) {
        // This name is reserved and never registered from a scan.
        if ("pyfish.py".equals(fileName)) {
            return;
        }

        // Strips the ".py" suffix: "utils.py" becomes "utils".
        String moduleName = fileName.substring(0, fileName.length() - 3);
        // An existing entry is kept and its replacement is never read.
        if (discoveredModules.containsKey(moduleName)) {
            return;
        }

        try {
            discoveredModules.put(moduleName, supplier.get());
            logger.debug("[PyFish] Discovered Python module '{}' from {}", moduleName, sourceLabel);
        } catch (IOException e) {
            // Nothing is stored on failure, so a later source may still supply this module.
            logger.error("[PyFish] Failed to read Python module '{}' from {}: {}", moduleName, sourceLabel,
                    e.getMessage());
        }
    }

    /**
     * Lets the reading lambdas throw IOException, which java.util.function.Supplier does not
     * allow.
     */
    @FunctionalInterface
    private interface ModuleCodeSupplier {
        String get() throws IOException;
    }
}
