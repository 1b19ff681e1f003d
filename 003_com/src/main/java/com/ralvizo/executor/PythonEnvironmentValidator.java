package com.ralvizo.executor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import liquibase.Scope;

import org.apache.commons.lang3.StringUtils;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.Language;

/**
 * Detects a mismatch between the Python version declared by a virtual environment
 * and the Python runtime embedded in this build.
 *
 * <p>The check is fail-open: any handled error, or any failure to determine
 * either version, resolves to "no mismatch".
 */
public final class PythonEnvironmentValidator {

    private static final String PYVENV_CFG = "pyvenv.cfg";
    private static final String PYTHON_LANGUAGE_ID = "python";
    private static final List<String> VERSION_KEYS = List.of("version", "version_info");

    /**
     * Null means not yet looked up, while empty means looked up and unavailable. Two threads may
     * both compute it; the last write wins.
     */
    private static volatile Optional<String> cachedEmbeddedVersion;

    private PythonEnvironmentValidator() {
    }

    /** A mismatch between the environment's Python version and the embedded one. */
    public record VersionMismatch(String environmentPath, String environmentVersion, String embeddedVersion) {}

    /**
     * Returns the detected mismatch, if any. Returns empty when the build ships no
     * embedded Python, when the executable has no usable pyvenv.cfg, when either
     * version cannot be determined, or when the versions match.
     */
    public static Optional<VersionMismatch> detectVersionMismatch(String pythonExecutable) {
        if (StringUtils.isBlank(pythonExecutable)) {
            return Optional.empty();
        }
        Optional<Path> pyvenvCfg = findPyvenvCfg(pythonExecutable);
        if (pyvenvCfg.isEmpty()) {
            logFine("No pyvenv.cfg found for Python executable '" + pythonExecutable
                    + "'; skipping the environment version check");
            return Optional.empty();
        }
        Optional<String> environmentVersion = readVersion(pyvenvCfg.get()).flatMap(PythonEnvironmentValidator::toMinor);
        Optional<String> embeddedVersion = embeddedPythonVersion().flatMap(PythonEnvironmentValidator::toMinor);

        if (!bothVersionsKnown(environmentVersion, embeddedVersion)) {
            return Optional.empty();
        }
        // Only major.minor is compared, so 3.12.1 and 3.12.4 count as matching.
        if (environmentVersion.get().equals(embeddedVersion.get())) {
            return Optional.empty();
        }
        Path environmentPath = pyvenvCfg.get().getParent();
        return Optional.of(
                new VersionMismatch(String.valueOf(environmentPath), environmentVersion.get(), embeddedVersion.get()));
    }

    /**
     * Returns true only when both versions were determined. When either is missing
     * the check is skipped and the skip is logged.
     */
    private static boolean bothVersionsKnown(Optional<String> environmentVersion, Optional<String> embeddedVersion) {
        if (environmentVersion.isPresent() && embeddedVersion.isPresent()) {
            return true;
        }
        logFine("Could not determine both Python versions (environment=" + environmentVersion
                + ", embedded=" + embeddedVersion + "); skipping the environment version check");
        return false;
    }

    /** Locates the pyvenv.cfg of the virtual environment owning the executable. */
    static Optional<Path> findPyvenvCfg(String pythonExecutable) {
        try {
            // Normalizing collapses "." and ".." so the parent walk follows the written path.
            // Symlinks are not resolved.
            Path executable = Paths.get(pythonExecutable).toAbsolutePath().normalize();
            Path binParent = executable.getParent();
            // Expects the layout <venv>/<bin dir>/<executable>. For example, /opt/venv/bin/python
            // resolves to /opt/venv/pyvenv.cfg. Paths with fewer than two parent levels give
            // empty.
            Path venvRoot = binParent == null ? null : binParent.getParent();
            if (venvRoot == null) {
                return Optional.empty();
            }
            Path pyvenvCfg = venvRoot.resolve(PYVENV_CFG);
            return Files.isRegularFile(pyvenvCfg) ? Optional.of(pyvenvCfg) : Optional.empty();
        } catch (InvalidPathException e) {
            logFine("Python executable path '" + pythonExecutable + "' is not a valid path", e);
            return Optional.empty();
        }
    }

    /** Reads the Python version declared in a pyvenv.cfg file, if present. */
    static Optional<String> readVersion(Path pyvenvCfg) {
        try {
            List<String> lines = Files.readAllLines(pyvenvCfg, StandardCharsets.UTF_8);
            // "version" is preferred over "version_info". The first key with a non-empty value
            // wins.
            return VERSION_KEYS.stream()
                    .map(key -> findValue(lines, key))
                    .filter(Optional::isPresent)
                    .findFirst()
                    .orElse(Optional.empty());
        } catch (IOException e) {
            logFine("Could not read " + pyvenvCfg, e);
            return Optional.empty();
        }
    }

    private static Optional<String> findValue(List<String> lines, String key) {
        for (String line : lines) {
            String trimmed = line.trim();
            int equalsAt = trimmed.indexOf('=');
            // Lines without '=' and lines starting with '#' or ';' are ignored. Keys match
            // case-insensitively, values are kept as written, and the first match wins.
            if (equalsAt < 0 || trimmed.startsWith("#") || trimmed.startsWith(";")) {
                continue;
            }
            String name = trimmed.substring(0, equalsAt).trim().toLowerCase(Locale.ROOT);
            String value = trimmed.substring(equalsAt + 1).trim();
            if (name.equals(key) && !value.isEmpty()) {
                return Optional.of(value);
            }
        }
        return Optional.empty();
    }

    /** Reduces a version to its major.minor part (e.g. "3.12.4" -> "3.12"). */
    static Optional<String> toMinor(String version) {
        if (StringUtils.isBlank(version)) {
            return Optional.empty();
        }
        String[] parts = version.trim().split("\\.");
        // Both leading parts must be plain digits. For example, "3.12.4" becomes "3.12", while
        // "3", "3.12rc1" and "v3.12" give empty.
        if (parts.length < 2 || !StringUtils.isNumeric(parts[0]) || !StringUtils.isNumeric(parts[1])) {
            return Optional.empty();
        }
        return Optional.of(parts[0] + "." + parts[1]);
    }

    /** The version of the Python runtime embedded in this build, cached after the first lookup. */
    static Optional<String> embeddedPythonVersion() {
        Optional<String> cached = cachedEmbeddedVersion;
        if (cached == null) {
            cached = computeEmbeddedPythonVersion();
            cachedEmbeddedVersion = cached;
        }
        return cached;
    }

    private static Optional<String> computeEmbeddedPythonVersion() {
        try (Engine engine = Engine.newBuilder()
                .option("engine.WarnInterpreterOnly", Boolean.FALSE.toString())
                .build()) {
            Language python = engine.getLanguages().get(PYTHON_LANGUAGE_ID);
            // A build without Python, or a null version, caches empty.
            return python == null ? Optional.empty() : Optional.ofNullable(python.getVersion());
        } catch (Exception | LinkageError e) {
            logFine("Could not determine the embedded Python version", e);
            return Optional.empty();
        }
    }

    private static void logFine(String message) {
        Scope.getCurrentScope().getLog(PythonEnvironmentValidator.class).fine(message);
    }

    private static void logFine(String message, Throwable throwable) {
        Scope.getCurrentScope().getLog(PythonEnvironmentValidator.class).fine(message, throwable);
    }
}
