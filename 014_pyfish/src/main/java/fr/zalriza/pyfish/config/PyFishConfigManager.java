/*
 * Loads the server connection policy from a properties file under config/pyfish, writing a file of
 * defaults first when none exists. Each key is parsed separately, with its default as the fallback
 * for a missing or malformed value. The result is passed through sanitized before being logged and
 * returned. A read failure logs the error and returns the defaults unchanged.
 */
package fr.zalriza.pyfish.config;

import fr.zalriza.pyfish.PyFish;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public final class PyFishConfigManager {
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private static final Path CONFIG_DIRECTORY = Paths.get("config", "pyfish");
    private static final Path SERVER_CONFIG_PATH = CONFIG_DIRECTORY.resolve("server.properties");

    private PyFishConfigManager() {
    }

    /**
     * Synchronized on the class, so two loads in this JVM cannot interleave the create-then-read
     * steps.
     */
    public static synchronized PyFishServerConfig loadServerConfig() {
        // Runs before reading so a first start has a file to load; if creation fails, the open
        // below throws and the defaults are returned.
        ensureServerConfigExists();

        Properties properties = new Properties();
        try (InputStream inputStream = Files.newInputStream(SERVER_CONFIG_PATH)) {
            properties.load(inputStream);
        } catch (IOException exception) {
            PyFish.LOGGER.error("[PyFish] Failed to read server config at {}", SERVER_CONFIG_PATH, exception);
            return PyFishServerConfig.defaults();
        }

        PyFishServerConfig defaults = PyFishServerConfig.defaults();
        // A present value that is not true in any letter case, such as yes, gives false rather
        // than the default.
        boolean requireClient = parseBoolean(properties.getProperty("requireClientPyFish"),
            defaults.requireClientPyFish());
        int handshakeTimeoutTicks = parseInteger(properties.getProperty("clientHandshakeTimeoutTicks"),
            defaults.clientHandshakeTimeoutTicks());
        // An empty value is kept here and then replaced with the default message by sanitized.
        String missingClientMessage = properties.getProperty("missingClientMessage", defaults.missingClientMessage());
        PyFishServerConfig config = new PyFishServerConfig(requireClient, handshakeTimeoutTicks,
            missingClientMessage).sanitized();

        PyFish.LOGGER.info(
            "[PyFish] Loaded server config: requireClientPyFish={}, clientHandshakeTimeoutTicks={}",
            config.requireClientPyFish(),
            config.clientHandshakeTimeoutTicks());
        return config;
    }

    private static void ensureServerConfigExists() {
        try {
            Files.createDirectories(CONFIG_DIRECTORY);
            // An existing file is never overwritten, so edits survive restarts; keys missing from
            // it fall back to defaults at load time.
            if (Files.exists(SERVER_CONFIG_PATH)) {
                return;
            }

            Properties defaults = new Properties();
            defaults.setProperty("requireClientPyFish", Boolean.toString(PyFishServerConfig.DEFAULT_REQUIRE_CLIENT_PYFISH));
            defaults.setProperty("clientHandshakeTimeoutTicks",
                Integer.toString(PyFishServerConfig.DEFAULT_CLIENT_HANDSHAKE_TIMEOUT_TICKS));
            defaults.setProperty("missingClientMessage", PyFishServerConfig.DEFAULT_MISSING_CLIENT_MESSAGE);

            try (OutputStream outputStream = Files.newOutputStream(SERVER_CONFIG_PATH)) {
                // Properties.store prefixes each comment line with #, so this explanation appears
                // as comments at the top of the file.
                defaults.store(outputStream,
                    "PyFish server connection policy\n"
                        + "requireClientPyFish=false keeps the client-side mod optional.\n"
                        + "Set requireClientPyFish=true if this server should only allow players with PyFish installed.\n"
                        + "clientHandshakeTimeoutTicks controls how long the server waits for the client handshake.\n");
            }

            PyFish.LOGGER.info("[PyFish] Created default server config at {}", SERVER_CONFIG_PATH.toAbsolutePath());
        } catch (IOException exception) {
            PyFish.LOGGER.error("[PyFish] Failed to create default server config at {}", SERVER_CONFIG_PATH, exception);
        }
    }

    private static boolean parseBoolean(String value, boolean fallback) {
        if (value == null) {
            return fallback;
        }
        return Boolean.parseBoolean(value.trim());
    }

    /**
     * For example, abc logs a warning and returns the fallback, while -5 parses fine and is later
     * raised to 1 by sanitized.
     */
    private static int parseInteger(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException exception) {
            PyFish.LOGGER.warn("[PyFish] Invalid integer value '{}' in {}", value, SERVER_CONFIG_PATH);
            return fallback;
        }
    }
}
