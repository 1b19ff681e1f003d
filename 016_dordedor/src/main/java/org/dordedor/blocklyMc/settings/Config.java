/*
 * Holds the plugin's settings as static fields that start at built-in defaults and can be
 * overridden from a key=value properties file in the plugin folder. loadProperties is the entry
 * point: it writes a starter file when none exists, then parses the file with readProperties. It
 * applies each recognized key through the typed getIntProperty, getBooleanProperty and
 * getIntArrayProperty helpers, leaving the default in place when a key is absent or malformed.
 * Per-player limits are looked up in three-entry arrays indexed by the player's level. changePort
 * rewrites the port entry in the file through a temp file and an atomic move, then restarts the
 * web server.
 */
package org.dordedor.blocklyMc.settings;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.dordedor.blocklyMc.PlayerMessenger;
import org.dordedor.blocklyMc.network.WebServer;
import org.dordedor.blocklyMc.strings.TextHelper;

public class Config {
	/**
	 * Required number of comma-separated values in a per-level property; getIntArrayProperty
	 * rejects any other count.
	 */
	private static final int ARRAY_LENGTH = 3;
	private static final Logger logger = Logger.getLogger(Config.class.getName());
	private static final String PRIMARY_CONF = TextHelper.decode("");
	private static final String SECONDARY_CONF = TextHelper.decode("");
	private static final String KEY_SERVER_MODE = "SERVER_MODE";
	private static final String KEY_HTTP_PORT = "HTTP_PORT";
	private static final String KEY_NAME_VALIDATION = "MOJANG_NAME_VALIDATION";
	private static final String KEY_LOG_LEVEL = "LL";
	private static final String KEY_DEBUG = "";
	private static final String KEY_MAX_ENTITIES_PER_LEVEL = "";
	private static final String KEY_MAX_EXEC_PER_LEVEL = "";
	private static final String KEY_MAX_DISTANCE_PER_LEVEL = "";
	private static final String KEY_MAX_THREADS = "";
	private static final String KEY_MAX_UNDO_STEPS = "";
	private static final String KEY_MAX_BLOCKS = "";
	private static final String KEY_MAX_ENTITIES = "";
	private static final String KEY_MAX_VOLUME = "";
	private static final String KEY_MAX_EXEC_MILLIS = "";
	private static final String MODE_NORMAL = "NORMAL";
	private static final String MODE_LEARN = "LEARN";
	private static final String PROPERTIES_PATH = "./plugins/visualmodder/visualmodder.properties";
	public static final int DEFAULT_MIN_LEVEL = 0;

	public static int sharedLimit = Integer.valueOf(TextHelper.decode(""));

	//loaded from properties
	private static Integer[] maxEntitiesPerLevel = new Integer[] {
		Config.DEFAULT_ENTITIES_PER_LEVEL,
		Config.DEFAULT_ENTITIES_PER_LEVEL,
		Config.DEFAULT_ENTITIES_PER_LEVEL };
	/**
	 * Like the entities array above, there is one entry per level index 0 to 2. These defaults
	 * refer to constants declared further down, which works because those are compile-time
	 * constants and are inlined.
	 */
	private static Integer[] maxExecutionPerLevel = new Integer[] {
		Config.DEFAULT_EXEC_PER_LEVEL,
		Config.DEFAULT_EXEC_PER_LEVEL,
		Config.DEFAULT_EXEC_PER_LEVEL };
	private static Integer[] maxDistancePerLevel = new Integer[] {
		Config.DEFAULT_DISTANCE_PER_LEVEL,
		Config.DEFAULT_DISTANCE_PER_LEVEL,
		Config.DEFAULT_DISTANCE_PER_LEVEL };
	/**
	 * Kept as text and only parsed in getLogLevel, so a bad value in the file shows up when the
	 * level is read, not while loading.
	 */
	private static String logLevelName = Config.DEFAULT_LOG_LEVEL;
	private static int httpPort = Config.DEFAULT_HTTP_PORT;
	private static boolean debugMode = Config.DEBUG_DEFAULT;
	/**
	 * Defaults to learn mode. isLearnMode compares case-insensitively, so "learn" also counts, and
	 * any other text, including a misspelled mode, counts as normal.
	 */
	private static String serverMode = MODE_LEARN;
	private static boolean nameValidationEnabled = Config.NAME_VALIDATION_DEFAULT;
	private static int maxCommandQueue = Config.DEFAULT_COMMAND_QUEUE;
	private static int maxThreads = Config.DEFAULT_THREADS;
	private static int maxUndoSteps = Config.DEFAULT_UNDO_STEPS;
	private static int maxBlocksPerCommand = Config.DEFAULT_MAX_BLOCKS;
	private static int maxEntities = Config.DEFAULT_MAX_ENTITIES;
	private static int maxVolume = Config.DEFAULT_MAX_VOLUME;
	private static int maxExecutionMillis = Config.DEFAULT_MAX_EXEC_MILLIS;

	public static final int DEFAULT_COMMAND_QUEUE = 6;
	public static final int DEFAULT_THREADS = 2;
	public static final int DEFAULT_UNDO_STEPS = 10;
	public static final int DEFAULT_MAX_BLOCKS = 250000;
	public static final int DEFAULT_MAX_ENTITIES = 10000;
	public static final int DEFAULT_MAX_VOLUME = 2147482047;
	public static final int DEFAULT_MAX_EXEC_MILLIS = 60000;
	public static final int DEFAULT_ENTITIES_PER_LEVEL = 200;
	public static final int DEFAULT_EXEC_PER_LEVEL = 60000;
	public static final int DEFAULT_DISTANCE_PER_LEVEL = 250;
	public static final String DEFAULT_LOG_LEVEL = "INFO";
	public static final String DEFAULT_WORLD_NAME = "world";
	public static final String PLUGIN_DIR = "./plugins/visualmodder/";
	/**
	 * These are not compile-time constants, so they depend on PRIMARY_CONF and SECONDARY_CONF,
	 * declared earlier, being initialized first.
	 */
	public static final String PRIMARY_PATH = PLUGIN_DIR + PRIMARY_CONF;
	public static final String SECONDARY_PATH = PLUGIN_DIR + SECONDARY_CONF;
	public static final String COMMANDS_DIR = PLUGIN_DIR + "data/commands";
	public static final String PROGRAMS_DIR = PLUGIN_DIR + "data/programs";
	public static final String RESOURCES_DIR = "./plugins/visualmodder/resources/";
	public static final String MODELS_DIR = PLUGIN_DIR + "/resources/models/obj/";
	public static final int DEFAULT_TICK_LIMIT = 12000;
	public static final int MIN_BUILD_HEIGHT = -64;
	public static final int MAX_BUILD_HEIGHT = 319;
	public static final int HISTORY_LIMIT = 200;
	public static final int MAX_SCAN_RADIUS = 10;
	public static final int DEFAULT_HTTP_PORT = 10273;
	public static final boolean DEBUG_DEFAULT = false;
	public static final boolean NAME_VALIDATION_DEFAULT = true;
	public static final int DEFAULT_LEVEL = 1;
	public static final int MAX_HEIGHT_LIMIT = 319;
	public static final int MAX_COMMAND_LENGTH = 1000;

	public static int getMaxCommandQueue() {
		return Config.maxCommandQueue;
	}

	/**
	 * Changes only the in-memory value; the properties file is not touched.
	 */
	public static void setMaxCommandQueue(int max) {
		Config.maxCommandQueue = max;
	}

	public static int getMaxThreads() {
		return Config.maxThreads;
	}
	
	public static int getMaxUndoSteps() {
		return Config.maxUndoSteps;
	}

	public static int getMaxBlocksPerCommand() {
		return Config.maxBlocksPerCommand;
	}
	
	public static int getMaxEntities() {
		return Config.maxEntities;
	}

	public static int getMaxVolume() {
		return Config.maxVolume;
	}

	public static int getMaxExecutionMillis() {
		return Config.maxExecutionMillis;
	}

	public static boolean isLearnMode() {
		return MODE_LEARN.equalsIgnoreCase(Config.serverMode);
	}

	/**
	 * The level index picks one of three entries. Every array assigned to these fields has exactly
	 * three, so an index outside 0 to 2 throws ArrayIndexOutOfBoundsException. The two methods
	 * below use the same lookup with their own limit key and array.
	 */
	public static int getMaxEntitiesFor(Player player) {
		PlayerLimits limits = PlayerLimits.of(player, PlayerLimitsKeys.maxAllowedEntities);
		return Config.maxEntitiesPerLevel[limits.getLevelIndex()];
	}

	public static int getMaxExecutionMillisFor(Player player) {
		PlayerLimits limits = PlayerLimits.of(player, PlayerLimitsKeys.maxExecutionTimeMillisecs);
		return Config.maxExecutionPerLevel[limits.getLevelIndex()];
	}

	public static int getMaxBlockDistanceFor(Player player) { 
		PlayerLimits limits = PlayerLimits.of(player, PlayerLimitsKeys.maxBlockCreationDistance);
		return Config.maxDistancePerLevel[limits.getLevelIndex()];
	}

	public static boolean isDebugMode() {
		return Config.debugMode;
	}

	/**
	 * Level.parse accepts a level name such as INFO or FINE, or an integer value. Anything else
	 * falls back to INFO and is logged again on each call.
	 */
	public static Level getLogLevel() {
		Level level;
		try {
			level = Level.parse(Config.logLevelName);
		} catch (IllegalArgumentException e) {
			logger.log(Level.INFO, "Logging level is not correct. Resetted it to INFO");
			level = Level.INFO;
		}
		return level;
	}

	public static int getHttpPort() {
		return Config.httpPort;
	}

	/**
	 * Only updates the field; changePort calls it between stopping and starting the web server.
	 */
	protected static void setHttpPort(int port) {
		Config.httpPort = port;
	}

	/**
	 * Until this runs, every getter returns its built-in default.
	 */
	public static void loadProperties() {
		Path path = Paths.get(PROPERTIES_PATH);
		logger.log(Level.INFO, "--------------------------- Visualmodder ---------------------------");
		logger.log(Level.INFO, "Parameter file exists=" + Files.isRegularFile(path));
		if (!Files.isRegularFile(path)) {
			writeDefaultProperties(path);
		}
		applyProperties(path);
	}

	/**
	 * Lombok's SneakyThrows lets the rethrown IOException escape without a throws clause, so
	 * loadProperties and its callers get it as an undeclared failure.
	 */
	@SneakyThrows
	protected static void writeDefaultProperties(final Path path) {
		DateFormat df = new SimpleDateFormat ( "dd MMM yyyy HH:mm:ss"); 
		Date date = new Date();
		
		try { 
			// Only port, server mode and name validation are written; every other key keeps its
			// default unless added by hand. The leading newline in the comment lines puts a blank
			// line before each one. The port written is the current httpPort field value.
			List<String> lines = Arrays.asList(
				"#Visualmodder plugin properties", 
				"#created: " + df.format(date),
				"\n#HTTP_PORT indicates which port is used to access the programming editor",
				KEY_HTTP_PORT + "=" + Config.httpPort,
				"\n#SERVER_MODE two possible values. LEARN=flying allowed, daytime cycle disabled.   NORMAL=normal behaviour of Minecraft",
				KEY_SERVER_MODE + "=" + MODE_LEARN,
				"\n#MOJANG_NAME_VALIDATION indicates if the name of the players must be checked at Mojang",
				KEY_NAME_VALIDATION + "=" + NAME_VALIDATION_DEFAULT);
			// Creates the plugin folder first so the write does not fail when the folder is
			// missing.
			Files.createDirectories(path.getParent());
			Files.write(path, lines, Charset.forName("UTF-8"));
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not create the properties file "+ path.toString());
			throw e;
		}
	}

	/**
	 * Every property found is logged at INFO with its value; a missing key returns null without
	 * logging.
	 */
	protected static String getProperty(HashMap properties, String propertyName) {
		String value = (String)properties.get(propertyName);
		if (value != null)
			logger.log(Level.INFO, "Visualmodder property: " + propertyName + "=" + value);
		return value;
	}

	/**
	 * Returns null both when the key is absent and when the text is not an integer, so callers
	 * keep their current value in either case. For example, HTTP_PORT=abc logs a warning and
	 * leaves the port unchanged.
	 */
	protected static Integer getIntProperty(HashMap<String, String> properties, String propertyName) {
		Integer value = null;
		String valueText = getProperty(properties, propertyName);
		if (valueText != null) {
			try {
				value = Integer.valueOf(valueText);
			} catch (NumberFormatException e) {
				logger.log(Level.WARNING,
						"Wrong numeric values in the properties file " + propertyName + "=" + valueText);
			}
		}
		return value;
	}

	/**
	 * Boolean.parseBoolean gives true only for true in any letter case. Any other present value,
	 * such as yes or 1, becomes false rather than null.
	 */
	protected static Boolean getBooleanProperty(HashMap<String, String> properties, String propertyName) {
		String propertyValue = getProperty(properties, propertyName);
		if (propertyValue != null) {
			return Boolean.parseBoolean(propertyValue);
		}
		return null;
	}

	@SneakyThrows
	protected static void applyProperties(final Path path) {
		try {
			// Each key below is applied on its own: a missing or malformed value leaves that one
			// field as it was, and the rest still load.
			HashMap<String, String> properties = readProperties(path);
			Integer httpPortCfg = getIntProperty(properties, KEY_HTTP_PORT);
			if (httpPortCfg != null) 
				Config.httpPort = httpPortCfg.intValue();

			Boolean debugModeCfg = getBooleanProperty(properties, KEY_DEBUG);
			if (debugModeCfg != null) 
				Config.debugMode = debugModeCfg.booleanValue();

			Boolean nameValidationEnabledCfg = getBooleanProperty(properties, KEY_NAME_VALIDATION);
			if (nameValidationEnabledCfg != null)
				Config.nameValidationEnabled = nameValidationEnabledCfg.booleanValue();

			// Per-level arrays are replaced whole, so a partly valid list never mixes with the
			// previous values.
			Integer[] array = getIntArrayProperty(properties, KEY_MAX_ENTITIES_PER_LEVEL);
			if (array != null) {
				Config.maxEntitiesPerLevel = array;
			}

			array = getIntArrayProperty(properties, KEY_MAX_EXEC_PER_LEVEL);
			if (array != null) {
				Config.maxExecutionPerLevel = array;
			}

			array = getIntArrayProperty(properties, KEY_MAX_DISTANCE_PER_LEVEL);
			if (array != null) {
				Config.maxDistancePerLevel = array;
			}

			// The mode text is stored as given, without checking it against LEARN or NORMAL.
			String serverModeCfg = getProperty(properties, KEY_SERVER_MODE);
			if (serverModeCfg != null) {
				Config.serverMode = serverModeCfg;
			} 

			String logLevelCfg = getProperty(properties, KEY_LOG_LEVEL);
			if (logLevelCfg != null) {
				Config.logLevelName = logLevelCfg;
			}

			Integer maxThreadsCfg = getIntProperty(properties, KEY_MAX_THREADS);
			if (maxThreadsCfg != null) {
				Config.maxThreads = maxThreadsCfg;
			}

			Integer maxUndoStepsCfg = getIntProperty(properties, KEY_MAX_UNDO_STEPS);
			if (maxUndoStepsCfg != null) {
				Config.maxUndoSteps = maxUndoStepsCfg;
			}

			Integer maxBlocksCfg = getIntProperty(properties, KEY_MAX_BLOCKS);
			if (maxBlocksCfg != null) {
				Config.maxBlocksPerCommand = maxBlocksCfg;
			}

			Integer maxEntitiesCfg = getIntProperty(properties, KEY_MAX_ENTITIES);
			if (maxEntitiesCfg != null) {
				Config.maxEntities = maxEntitiesCfg;
			}

			Integer maxVolumeCfg = getIntProperty(properties, KEY_MAX_VOLUME);
			if (maxVolumeCfg != null) {
				Config.maxVolume = maxVolumeCfg;
			}

			Integer maxExecCfg = getIntProperty(properties, KEY_MAX_EXEC_MILLIS);
			if (maxExecCfg != null) {
				Config.maxExecutionMillis = maxExecCfg;
			}

		} catch (IOException e) {
			logger.log(Level.INFO, "Could not read the properties file "+ path.toString());
			throw e;
		}
	}

	/**
	 * Expects exactly three comma-separated integers, with spaces allowed. "200, 300,400" gives
	 * [200, 300, 400], while "1,2" or "1,x,3" logs a warning and returns null.
	 */
	public static Integer[] getIntArrayProperty(HashMap<String, String> properties, String propertyName) {
		Integer[] value = null;
		String valueText = getProperty(properties, propertyName);
		if (valueText != null) {
			final String[] array = valueText.split(",");
			if (array.length == ARRAY_LENGTH) {
				value = new Integer[array.length];
				for (int i = 0; i < array.length; i++) {
					try {
						value[i] = Integer.valueOf(array[i].trim());
					} catch (NumberFormatException e) {
						// Discards the partly filled array so the caller keeps the previous
						// values.
						value = null;
						logger.log(Level.WARNING,
								"Wrong numeric values in the properties file " + propertyName + "=" + array[i]);
						break;
					}
				}
			} else {
				logger.log(Level.WARNING, "Error in properties file: wrong values in " + propertyName);	
			}
		}
		return value;
	}

	/**
	 * Keys are trimmed and upper-cased and values are trimmed, so " http_port = 8080 " becomes
	 * HTTP_PORT with value 8080. Only the first '=' splits the line, so a value may contain more
	 * '=' signs. A line with no '=' or starting with '=' is logged and skipped, and a repeated key
	 * keeps its last value.
	 */
	protected static HashMap readProperties(Path propertiesFile) throws IOException {
		List<String> fileLines = Files.readAllLines(propertiesFile, Charset.forName("UTF-8"));
		HashMap<String,String> properties = new HashMap<String,String>();
		int pos;
		for (String line : fileLines) {
			// Lines starting with # after leading blanks are comments, and blank lines are
			// ignored.
			if (!line.trim().startsWith("#")) {
				if (line.trim().length() > 0) {
					pos = line.indexOf("=");
					if (pos > 0) {
						properties.put(line.substring(0,pos).trim().toUpperCase(), line.substring(pos+1).trim());
					} else {
						logger.log(Level.INFO, "Missing equal sign in the properties file "+ propertiesFile.toString());
					}
				}
			} 
		}
		return properties;
	}

	public static boolean isNameValidationDisabled() {
		return !Config.nameValidationEnabled;
	}

	/**
	 * Returns true only when the file was rewritten and the server restarted. Text that is not a
	 * number, or a number outside 1 to 65535, is reported to the sender and returns false without
	 * touching the file.
	 */
	public static boolean changePort(CommandSender sender, String portText ) {
		try {
			Integer port = Integer.valueOf(portText);
			if (port.intValue() < 1 || port.intValue() > 65535) {
				PlayerMessenger.sendMessage(sender, "The specified port number " + port + " is out of range (1-65535)");
				return false;	
			}
			// The file is updated before the running server is touched, so an IO failure leaves
			// the old port in use.
			boolean changed = Config.replacePropertyValue(PROPERTIES_PATH, KEY_HTTP_PORT, portText);
			if (changed) {
				// The new port is stored between stop and start, and only after the file change
				// succeeded.
				WebServer.stop();
				setHttpPort(port);
				WebServer.start();
			}
			return changed;
		} catch (NumberFormatException e) {
			PlayerMessenger.sendMessage(sender, "The specified port number is incorrect");
		} catch (IOException e) {
			PlayerMessenger.sendMessage(sender, "File IO error: " + e.getMessage());
		}
		return false;
	}

	/**
	 * Either returns true or throws, so changePort's changed flag is true whenever this returns.
	 */
	private static boolean replacePropertyValue(String filePath,
			String key, String   value) throws IOException {
        // Validación básica
        if (key == null || key.isBlank()) {
            throw new IllegalArgumentException("Key cannot be empty");
        }

        Path file = Paths.get(filePath);

        // Archivo temporal en el mismo filesystem
        Path tempFile = Files.createTempFile(file.getParent(), "cfg", ".tmp");

        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        List<String> updated = new ArrayList<>();

        boolean replaced = false;

        // Escapar la key para usarla literalmente en regex
        String quotedKey = Pattern.quote(key);

        Pattern pattern = Pattern.compile(
                "" + quotedKey + ""
        );

        for (String line : lines) {

            // comentando
            if (line.trim().startsWith("#")) {
                // Comment lines are copied unchanged and never matched against the key.
                updated.add(line);
                continue;
            }

            Matcher matcher = pattern.matcher(line);

            if (matcher.find()) {
                String newLine = matcher.group(1) + value;
                updated.add(newLine);
                replaced = true;
            } else {
                updated.add(line);
            }
        }

        // Si no existía, lo añadimos
        if (!replaced) {
            // The key goes after a blank line and a marker comment, and all existing lines keep
            // their original order.
            updated.add("");
            updated.add("# Added automatically");
            updated.add(key + "=" + value);
        }

        // The original file stays intact until the move below replaces it in one step, so readers
        // see either the old or the new content.
        Files.write(tempFile, updated, StandardCharsets.UTF_8);

        // Reemplazo atómico
        Files.move(tempFile, file,
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);

        return true;
    }
}
