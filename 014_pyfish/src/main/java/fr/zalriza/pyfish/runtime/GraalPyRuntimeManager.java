/*
 * Hosts the mod's Python scripts inside one GraalPy context that is created lazily and shared by
 * all of them. Scripts are first gathered into an in-memory map keyed by name, from a resource
 * folder inside jars or directories or from a plain directory. Each mod folder's requirements.txt
 * is handed to the dependency manager before that folder's scripts are stored. Running the first
 * script builds the context, which injects the Minecraft API, builds the pyfish module and
 * registers every top-level Python module found on the classpath, retrying those whose imports
 * fail. All scripts then share the same Python globals and sys.modules, and interpreter output is
 * routed line by line into the mod logger.
 */
package fr.zalriza.pyfish.runtime;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.api.MinecraftAPI;
import fr.zalriza.pyfish.content.PyFishScriptContext;
import fr.zalriza.pyfish.platform.PlatformEventBridge;
import fr.zalriza.pyfish.platform.PlatformPythonModuleLocator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.Value;
import org.graalvm.python.embedding.GraalPyResources;
import org.slf4j.Logger;

/**
 * Gestionnaire du runtime GraalPy.
 *
 * Utilise un unique contexte Polyglot partagé entre tous les scripts.
 *
 * Ce gestionnaire est responsable de :
 * - Créer et configurer le contexte Polyglot (accès Java/Host complet)
 * - Injecter l'API Minecraft et enregistrer sys.modules['pyfish']
 * - Découvrir les modules Python à la racine des ressources et les enregistrer dans sys.modules
 * - Charger les scripts Python (et leurs dépendances) depuis les ressources ou un dossier, puis les exécuter
 */
public class GraalPyRuntimeManager {

    /**
     * Python output and runtime messages both go to the mod's logger, so they land in one log.
     */
    private static final Logger LOGGER = PyFish.LOGGER;

    /**
     * Script source keyed by full name, which is modId:name for mod scripts and the bare name
     * otherwise. A later load with the same full name replaces the earlier code.
     */
    private final Map<String, String> loadedScripts = new HashMap<>();
    /**
     * Maps a full name to its owning mod id and has no entry for global scripts. executeScript
     * reads it to open the script scope and to find the mod's lib folder.
     */
    private final Map<String, String> scriptModIds = new HashMap<>();
    private final MinecraftAPI minecraftAPI;
    private final PythonDependencyManager dependencyManager;
    private final PlatformPythonModuleLocator pythonModuleLocator;
    
    /**
     * Created lazily by getContext and reused by every script, so globals set by one script stay
     * visible to the next.
     */
    private Context sharedContext;

    /**
     * Passed to the context builder as Python stdout and stderr; the stderr stream logs at error
     * level.
     */
    private final LoggingOutputStream stdout;
    private final LoggingOutputStream stderr;

    /**
     * No context is built here; the first getContext call builds it.
     */
    public GraalPyRuntimeManager(PlatformPythonModuleLocator pythonModuleLocator,
                                 PlatformEventBridge eventBridge) {
        this.pythonModuleLocator = pythonModuleLocator;
        this.minecraftAPI = new MinecraftAPI(eventBridge);
        this.dependencyManager = new PythonDependencyManager();
        this.stdout = new LoggingOutputStream(false);
        this.stderr = new LoggingOutputStream(true);

        LOGGER.info("[PyFish] GraalPyRuntimeManager initialized (Shared Context Mode).");
    }

    public MinecraftAPI getMinecraftAPI() {
        return minecraftAPI;
    }

    /**
     * Only stores the code; nothing runs until executeScript. Example: name util/a with modId
     * mymod is stored under mymod:util/a.
     */
    public void loadScript(String name, String code, String modId) {
        String fullName = modId != null ? modId + ":" + name : name;
        loadedScripts.put(fullName, code);
        if (modId != null) {
            scriptModIds.put(fullName, modId);
        }
        LOGGER.info("[PyFish] Script loaded: {} (Mod: {})", fullName, modId != null ? modId : "global");
    }

    /**
     * Synchronized so that concurrent first calls build only one context. The field is assigned
     * only after initContext succeeds, so a failed build leaves it null and the next call tries
     * again. The caller receives the failure wrapped in a RuntimeException.
     */
    private synchronized Context getContext() {
        if (sharedContext == null) {
            LOGGER.info("[PyFish] Creating GraalPy context...");
            try {
                // We use plain GraalPy builder with ALL host access.
                Context.Builder contextBuilder = GraalPyResources.contextBuilder()
                        .allowAllAccess(true)
                        .allowHostAccess(HostAccess.ALL)
                        .allowHostClassLookup(className -> true)
                        .allowNativeAccess(true)
                        .currentWorkingDirectory(Paths.get(".").toAbsolutePath())
                        .out(stdout)
                        .err(stderr)
                        .allowExperimentalOptions(true)
                        .option("python.EmulateJython", "true")
                        .option("python.IsolateNativeModules", "true")
                        .option("engine.WarnInterpreterOnly", "false");

                Context ctx = contextBuilder.build();
                // Initialization runs before the context is stored, so no script can see a context
                // that lacks the pyfish module.
                initContext(ctx);

                this.sharedContext = ctx;
                LOGGER.info("[PyFish] GraalPy context created and initialized successfully.");
            } catch (Exception e) {
                LOGGER.error("[PyFish] Failed to create or initialize GraalPy context", e);
                throw new RuntimeException("Failed to initialize Python runtime", e);
            }
        }
        return sharedContext;
    }

    /**
     * Closes the shared context if one was built. An error while closing is logged and not
     * rethrown.
     */
    public void shutdown() {
        if (sharedContext != null) {
            try {
                sharedContext.close();
            } catch (Exception e) {
                LOGGER.error("[PyFish] Error closing GraalPy context", e);
            }
        }
    }

    /**
     * Order matters: the bindings must exist before the pyfish source runs, and pyfish must be in
     * sys.modules before discovered modules execute so that their code can import it. A missing
     * pyfish.py resource makes the read fail, and getContext reports that failure as a
     * RuntimeException.
     */
    private void initContext(Context context) throws Exception {
        LOGGER.info("[PyFish] Initializing Shared Python Context...");
        context.eval("python", "print('[PyFish/Python] GraalPy Initializing...')");

        // 1. Expose internal API objects as globals in the context
        Value bindings = context.getBindings("python");
        // Bindings are the Python globals of the shared context, so these names are also visible
        // to every later script and to registerModule, which copies them into each module.
        bindings.putMember("log", LOGGER);
        bindings.putMember("_mc_internal", minecraftAPI);

        // 2. Read pyfish.py, the high-level Python wrapper
        String pyfishCode = new String(
                getClass().getClassLoader().getResourceAsStream("pyfish.py").readAllBytes(),
                StandardCharsets.UTF_8);

        // 3. Register 'pyfish' in sys.modules
        bindings.putMember("_pyfish_code", pyfishCode);
        // Builds pyfish as a fresh module object and runs its source with that module's dict as
        // globals, so its top-level definitions become attributes of pyfish. The java module is
        // attached when its import succeeds and is silently left out otherwise.
        context.eval("python",
                "import sys, types\n" +
                        "pyfish_mod = types.ModuleType('pyfish')\n" +
                        "pyfish_mod._mc_internal = _mc_internal\n" +
                        "try:\n" +
                        "    import java as _pyfish_java\n" +
                        "    pyfish_mod.__dict__['java'] = _pyfish_java\n" +
                        "except Exception:\n" +
                        "    pass\n" +
                        "exec(_pyfish_code, pyfish_mod.__dict__)\n" +
                        "sys.modules['pyfish'] = pyfish_mod\n" +
                        "print('[PyFish/Python] pyfish module registered.')");

        // 4. Register all discovered Python modules in sys.modules
        registerAllModPythonModules(context);
    }

    /**
     * Collects module name to source from three places in order: the platform locator, this
     * class's own code source, then every classloader root. Scan failures are only logged, so an
     * empty map means either that nothing was found or that every scan failed, and in both cases
     * registration is skipped.
     */
    private void registerAllModPythonModules(Context context) {
        LOGGER.info("[PyFish] Scanning the platform for Python modules at root resources...");
        Map<String, String> discoveredModules = new LinkedHashMap<>();

        try {
            // The LinkedHashMap keeps discovery order, which is also the order in which modules
            // are first tried.
            discoveredModules.putAll(pythonModuleLocator.discoverPythonModules());
        } catch (Exception e) {
            LOGGER.warn("[PyFish] Platform module scan failed, falling back to classloader lookup: {}", e.getMessage());
        }

        discoverModulesViaCodeSource(discoveredModules);
        discoverModulesViaClassLoader(discoveredModules);

        if (discoveredModules.isEmpty()) {
            LOGGER.info("[PyFish] No Python modules found at root resources.");
            return;
        }

        registerModulesWithRetry(context, discoveredModules);
    }

    private void discoverModulesViaClassLoader(Map<String, String> discoveredModules) {
        ClassLoader cl = getClass().getClassLoader();
        try {
            // Retrieve root resource directories where Python modules might be
            Enumeration<URL> urls = cl.getResources("");
            while (urls.hasMoreElements()) {
                scanClassLoaderRoot(urls.nextElement(), discoveredModules);
            }
        } catch (IOException e) {
            LOGGER.debug("[PyFish] Failed to enumerate classloader roots: {}", e.getMessage());
        }
    }

    /**
     * Scans the directory or jar this class was loaded from, choosing the scanner by whether the
     * location is a directory or a regular file. Any exception, including a location that is not a
     * file URI, is logged at debug level and ends this scan.
     */
    private void discoverModulesViaCodeSource(Map<String, String> discoveredModules) {
        try {
            CodeSource codeSource = getClass().getProtectionDomain().getCodeSource();
            if (codeSource == null || codeSource.getLocation() == null) {
                return;
            }

            Path codeSourcePath = Paths.get(codeSource.getLocation().toURI());
            if (Files.isDirectory(codeSourcePath)) {
                PythonModuleScanner.scanTopLevelPythonFiles(codeSourcePath, discoveredModules, LOGGER, codeSourcePath.toString());
            } else if (Files.isRegularFile(codeSourcePath)) {
                try (JarFile jarFile = new JarFile(codeSourcePath.toFile())) {
                    PythonModuleScanner.scanJarTopLevelPythonFiles(jarFile, discoveredModules, LOGGER, codeSourcePath.toString());
                }
            }
        } catch (Exception e) {
            LOGGER.debug("[PyFish] Failed to scan runtime code source for Python modules: {}", e.getMessage());
        }
    }

    /**
     * file and union roots are read as directories through the Path API, jar roots are opened
     * through their JarURLConnection, and other protocols are only logged. Errors are kept per
     * root, so one bad root does not stop the others.
     */
    private void scanClassLoaderRoot(URL url, Map<String, String> discoveredModules) {
        try {
            String protocol = url.getProtocol();
            if ("file".equals(protocol) || "union".equals(protocol)) {
                PythonModuleScanner.scanTopLevelPythonFiles(Paths.get(url.toURI()), discoveredModules, LOGGER, url.toString());
            } else if ("jar".equals(protocol)) {
                URLConnection connection = url.openConnection();
                if (connection instanceof JarURLConnection jarURLConnection) {
                    try (JarFile jarFile = jarURLConnection.getJarFile()) {
                        PythonModuleScanner.scanJarTopLevelPythonFiles(jarFile, discoveredModules, LOGGER, jarFile.getName());
                    }
                }
            } else {
                LOGGER.debug("[PyFish] Unsupported classloader root protocol '{}': {}", protocol, url);
            }
        } catch (Exception e) {
            LOGGER.debug("[PyFish] Failed to scan classloader root '{}': {}", url, e.getMessage());
        }
    }

    /**
     * Example: if a imports b and a is listed first, round one registers b and defers a, and round
     * two registers a. A module that fails still counts toward the end-of-run tally.
     */
    private void registerModulesWithRetry(Context context, Map<String, String> discoveredModules) {
        // Tentative d'enregistrement avec résolution des dépendances inter-modules
        // On boucle tant qu'on réussit à enregistrer des modules
        Map<String, String> pending = new LinkedHashMap<>(discoveredModules);
        Set<String> registered = new HashSet<>();
        Map<String, String> lastErrors = new LinkedHashMap<>();
        // Each productive round registers at least one module, so n rounds are enough for a
        // dependency chain of n modules.
        int maxRetries = pending.size(); // Max retries = number of modules (chain resolution)
        int attempt = 0;

        while (attempt < maxRetries && !pending.isEmpty()) {
            Map<String, String> failed = new LinkedHashMap<>();

            // Modules are tried in pending order, so a module listed after its dependency succeeds
            // in the same round.
            for (Map.Entry<String, String> entry : pending.entrySet()) {
                try {
                    registerModule(context, entry.getKey(), entry.getValue());
                    registered.add(entry.getKey());
                    lastErrors.remove(entry.getKey());
                    LOGGER.info("[PyFish] Registered Python module: {}", entry.getKey());
                } catch (Exception e) {
                    failed.put(entry.getKey(), entry.getValue());
                    lastErrors.put(entry.getKey(), e.getMessage());
                    // Only log at debug on first attempt — reduce spam
                    if (attempt == 0) {
                        LOGGER.debug("[PyFish] Module '{}' deferred (attempt {}): {}", entry.getKey(), attempt + 1, e.getMessage());
                    }
                }
            }

            // If no progress this round, stop retrying
            if (failed.size() == pending.size()) {
                for (String name : failed.keySet()) {
                    LOGGER.error("[PyFish] Failed to register Python module '{}' after {} attempts: {}", name, attempt + 1, lastErrors.getOrDefault(name, "unknown error"));
                }
                break;
            }

            // Only this round's failures are retried, in their original order.
            pending = failed;
            attempt++;
        }

        // pending holds the modules still unregistered, which is zero when the loop emptied it.
        LOGGER.info("[PyFish] Module registration complete: {} registered, {} failed", registered.size(), pending.size());
    }

    /**
     * Name and code are passed through globals because eval takes only source text. The module
     * enters sys.modules before its code runs, so imports of it during that run find it. On
     * failure it is removed again so the next round starts clean, and the re-raised Python
     * exception reaches Java, where registerModulesWithRetry treats it as a deferral. A name
     * already in sys.modules is left as is and still counts as registered.
     */
    private void registerModule(Context context, String moduleName, String code) {
        Value bindings = context.getBindings("python");
        bindings.putMember("_tmp_code", code);
        bindings.putMember("_tmp_name", moduleName);

        // This code block registers a new module in the Python context's sys.modules,
        // only if it hasn't already been registered.
        // It's wrapped in try/except to defer modules whose dependencies aren't ready yet.
        context.eval("python",
                "import sys, types\n" +
                        "name = _tmp_name\n" +
                        "if name not in sys.modules:\n" +
                        "    mod = types.ModuleType(name)\n" +
                        "    mod.__file__ = f'<pyfish:{name}>'\n" +
                        "    sys.modules[name] = mod\n" +
                        "    try:\n" +
                        "        if 'log' in globals(): mod.log = log\n" +
                        "        if '_mc_internal' in globals(): mod._mc_internal = _mc_internal\n" +
                        "        try:\n" +
                        "            import java as _pyfish_java\n" +
                        "            mod.__dict__['java'] = _pyfish_java\n" +
                        "        except Exception:\n" +
                        "            try:\n" +
                        "                mod.__dict__['java'] = __import__('java')\n" +
                        "            except Exception:\n" +
                        "                pass\n" +
                        "        exec(_tmp_code, mod.__dict__)\n" +
                        "        print(f'[PyFish/Python] Module registered from resources: {name}')\n" +
                        "    except Exception:\n" +
                        "        sys.modules.pop(name, None)\n" +
                        "        raise");
    }

    /**
     * Looks up the code by the full name stored by loadScript, binds world and player, adds the
     * mod's lib folder to sys.path, then evaluates the code in the shared globals. Every
     * exception, including a failure to create the context, is logged and not rethrown.
     */
    public void executeScript(String name, class_3218 world, class_3222 player, boolean exposeMinecraftAPI) {
        try {
            String code = loadedScripts.get(name);
            if (code == null) {
                LOGGER.warn("[PyFish] Script not found: {}", name);
                return;
            }

            // Get modId if associated
            String modId = scriptModIds.get(name);
            
            Context context = getContext();
            
            Value bindings = context.getBindings("python");
            
            // Add contextual objects for dependency injection to Python scripts
            if (world != null)
                bindings.putMember("world", world);
            if (player != null)
                bindings.putMember("player", player);

            // Add mod lib path if it exists to sys.path
            if (modId != null) {
                // Note: This assumes the CWD is the game instance dir (standard)
                Path libPath = Paths.get("pyfish", "libs", modId).toAbsolutePath();
                if (Files.exists(libPath)) {
                    // Escapes the path for a single-quoted Python literal: C:\game\libs becomes
                    // C:\\game\\libs, and a quote becomes \'.
                    String pathStr = libPath.toString().replace("\\", "\\\\").replace("'", "\\'");
                    // The membership check keeps repeated runs of the same mod's scripts from
                    // appending the path again.
                    context.eval("python", "import sys; p='" + pathStr + "'; sys.path.append(p) if p not in sys.path else None");
                    LOGGER.debug("[PyFish] Added lib path: {}", libPath);
                }
            }

            LOGGER.info("[PyFish] Executing script: {} (Mod: {})", name, modId);
            // The scope receives the mod id, which is null for global scripts, and is closed when
            // the block exits, including when eval throws.
            try (PyFishScriptContext.Scope ignored = PyFishScriptContext.push(modId)) {
                context.eval("python", code);
            }
        } catch (Exception e) {
            LOGGER.error("[PyFish] Error executing script {} ({}): {}", name, e.getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Runs each loaded script once, in a fixed order, with no world or player bound by these
     * calls.
     */
    public void executeAllLoadedScripts() {
        LOGGER.info("[PyFish] Executing all loaded scripts...");
        List<String> scripts = new ArrayList<>(loadedScripts.keySet());

        // Sort scripts to prioritize "init" ones
        scripts.sort((a, b) -> {
            // A script is an init script when its name is init or ends in /init or :init. Example:
            // mymod:init sorts before alpha, and the remaining names compare case-insensitively.
            boolean aInit = a.equals("init") || a.endsWith("/init") || a.endsWith(":init");
            boolean bInit = b.equals("init") || b.endsWith("/init") || b.endsWith(":init");
            if (aInit && !bInit)
                return -1;
            if (!aInit && bInit)
                return 1;
            return a.compareToIgnoreCase(b);
        });

        for (String name : scripts) {
            executeScript(name, null, null, true);
        }
    }

    /**
     * Finds every copy of folder on the classloader. Directory roots go to loadScriptsFromPath,
     * and jar roots are read entry by entry. Any exception stops the whole scan and is logged
     * once.
     */
    public void loadScriptsFromResources(String folder) {
        try {
            ClassLoader cl = getClass().getClassLoader();
            Enumeration<URL> urls = cl.getResources(folder);

            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                LOGGER.info("[PyFish] Scanning resources at: {}", url);

                String protocol = url.getProtocol();
                // Handle union:// protocol or dev file:// protocol
                if (protocol.equals("union") || protocol.equals("file")) {
                    Path rootDir = Paths.get(url.toURI());
                    loadScriptsFromPath(rootDir);
                } else if (protocol.equals("jar")) {
                    String path = url.getPath();
                    // A jar URL path looks like file:/mods/x.jar!/pyfish; skipping the five
                    // characters of file: and cutting at ! leaves /mods/x.jar.
                    String jarPath = path.substring(5, path.indexOf("!"));
                    LOGGER.info("[PyFish] Scanning JAR: {}", jarPath);
                    // Plus signs are pre-encoded so URLDecoder keeps them as literal plus signs
                    // instead of turning them into spaces.
                    try (JarFile jar = new JarFile(URLDecoder.decode(jarPath.replace("+", "%2B"), StandardCharsets.UTF_8))) {
                        Enumeration<JarEntry> entries = jar.entries();

                        // Collect requirements and scripts first, so dependencies are
                        // installed before any script is loaded.
                        Map<String, String> requirements = new HashMap<>();
                        // Every entry is collected before anything is installed or loaded, so all
                        // requirements files in this jar are installed before any of its scripts
                        // are stored.
                        List<JarScriptEntry> scripts = new ArrayList<>();

                        while (entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            String name = entry.getName();

                            // Support both root scripts (folder/scripts/...) and mod subfolders (folder/modId/...)
                            if (name.startsWith(folder + "/") && !entry.isDirectory()) {
                                String relative = name.substring(folder.length() + 1);
                                String[] parts = relative.split("/");

                                // Entries under folder/libs are never scripts or requirements.
                                if (parts[0].equals("libs"))
                                    continue; // Skip libs directory

                                // Pattern 1: [folder]/scripts/[scriptName].py (Root script)
                                // Pattern 2: [folder]/[modId]/scripts/[scriptName].py (Mod script)
                                
                                // Let's handle 'scripts' folder case (Root scripts)
                                if (parts[0].equals("scripts")) {
                                    // Dropping the eight characters of scripts/ and the .py suffix
                                    // turns scripts/util/helper.py into util/helper, which is
                                    // stored as a global script.
                                    if (name.endsWith(".py") && !name.endsWith("pyfish.py")) {
                                        String scriptPath = relative.substring(8).replace(".py", "");
                                        scripts.add(new JarScriptEntry(scriptPath, entry, null));
                                    }
                                    continue;
                                }

                                // Check if it looks like a mod folder: [modId]/requirements.txt or
                                // [modId]/scripts/*.py
                                if (parts.length >= 2) {
                                    String modId = parts[0];

                                    // Requirements
                                    if (parts[1].equals("requirements.txt")) {
                                        try (InputStream is = jar.getInputStream(entry)) {
                                            requirements.put(modId,
                                                    new String(is.readAllBytes(), StandardCharsets.UTF_8));
                                        }
                                    }
                                    // Scripts inside mod folder: [modId]/scripts/...
                                    else if (parts[1].equals("scripts") && name.endsWith(".py")) {
                                        // relative = modId/scripts/sub/script.py
                                        // we want sub/script
                                        int scriptsIndex = relative.indexOf("/scripts/");
                                        if (scriptsIndex != -1) {
                                            // The nine characters of /scripts/ are skipped:
                                            // mymod/scripts/sub/a.py has the marker at index 5, so
                                            // the name starts at 14 and becomes sub/a.
                                            String scriptRelativePath = relative.substring(scriptsIndex + 9)
                                                    .replace(".py", "");
                                            scripts.add(new JarScriptEntry(scriptRelativePath, entry, modId));
                                        }
                                    }
                                }
                            }
                        }

                        // Install dependencies
                        requirements.forEach(dependencyManager::installDependencies);

                        // Load scripts
                        for (JarScriptEntry script : scripts) {
                            try (InputStream is = jar.getInputStream(script.entry)) {
                                String code = new String(is.readAllBytes(), StandardCharsets.UTF_8);
                                loadScript(script.name, code, script.modId);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("[PyFish] Failed to load scripts from {}", folder, e);
        }
    }

    /**
     * Holds a script found in a jar until the requirements are installed. modId is null for root
     * scripts.
     */
    private static class JarScriptEntry {
        final String name;
        final JarEntry entry;
        final String modId; // Nullable

        JarScriptEntry(String name, JarEntry entry, String modId) {
            this.name = name;
            this.entry = entry;
            this.modId = modId;
        }
    }

    /**
     * A path that is missing or is not a directory is ignored, and top-level files are skipped.
     * scripts is the global script folder, libs is skipped, and every other folder is a mod whose
     * id is the folder name. A mod's requirements are installed before its scripts load, and if
     * reading them fails the error is logged while the scripts still load.
     */
    public void loadScriptsFromPath(Path rootDir) {
        if (!Files.exists(rootDir) || !Files.isDirectory(rootDir))
            return;

        LOGGER.info("[PyFish] Scanning for scripts in path: {}", rootDir);

        // Scan root scripts and mod folders
        try (Stream<Path> mainStream = Files.list(rootDir)) {
            mainStream.forEach(subPath -> {
                String subName = subPath.getFileName().toString();
                if (subName.equals("libs"))
                    return;

                if (subName.equals("scripts") && Files.isDirectory(subPath)) {
                    // Root scripts
                    loadScriptsFromSubfolder(subPath, null);
                } else if (Files.isDirectory(subPath)) {
                    // Potential Mod folder
                    String modId = subName;

                    // Check requirements
                    Path reqFile = subPath.resolve("requirements.txt");
                    if (Files.exists(reqFile)) {
                        try {
                            String content = Files.readString(reqFile);
                            dependencyManager.installDependencies(modId, content);
                        } catch (IOException e) {
                            LOGGER.error("[PyFish] Failed to read requirements for mod: {}", modId, e);
                        }
                    }

                    // Check scripts folder
                    Path modScriptsDir = subPath.resolve("scripts");
                    if (Files.exists(modScriptsDir) && Files.isDirectory(modScriptsDir)) {
                        loadScriptsFromSubfolder(modScriptsDir, modId);
                    }
                }
            });
        } catch (IOException e) {
            LOGGER.error("[PyFish] Error listing directory: {}", rootDir, e);
        }
    }

    /**
     * Walks the folder recursively and names each script by its path relative to subDir, with
     * forward slashes and no .py. Example: subDir/util/a.py with modId mymod is stored as
     * mymod:util/a. Any file named pyfish.py is skipped.
     */
    private void loadScriptsFromSubfolder(Path subDir, String modId) {
        try (Stream<Path> stream = Files.walk(subDir)) {
            stream
                    .filter(Files::isRegularFile)
                    .filter(p -> p.toString().endsWith(".py"))
                    .forEach(p -> {
                        try {
                            if (p.getFileName().toString().equals("pyfish.py"))
                                return;
                            String relativePath = subDir.relativize(p).toString().replace("\\", "/");
                            String scriptName = relativePath.replace(".py", "");
                            String code = Files.readString(p);
                            loadScript(scriptName, code, modId);
                        } catch (IOException e) {
                            LOGGER.error("[PyFish] Cannot read script {}", p, e);
                        }
                    });
        } catch (IOException e) {
            LOGGER.error("[PyFish] Error walking scripts folder: {}", subDir, e);
        }
    }

    /**
     * Turns Python output bytes into log lines: bytes accumulate until a newline, then the
     * buffered text is logged and cleared. Empty lines are dropped, and text with no final newline
     * stays in the buffer.
     */
    private static class LoggingOutputStream extends OutputStream {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private final boolean isError;

        public LoggingOutputStream(boolean isError) {
            this.isError = isError;
        }

        @Override
        public void write(int b) throws IOException {
            if (b == '\n') {
                String message = buffer.toString();
                if (!message.isEmpty()) {
                    if (isError) {
                        LOGGER.error("[PyFish/Python] {}", message);
                    } else {
                        LOGGER.info("[PyFish/Python] {}", message);
                    }
                }
                buffer.reset();
            } else {
                buffer.write(b);
            }
        }
    }
}
