/*
 * Holds the process-wide PyFish state and starts it once: initialize builds a
 * GraalPyRuntimeManager from the platform's module locator and event bridge. It loads scripts
 * bundled under the "pyfish" resource path, then scripts from the "pyfish" directory, and only
 * then executes everything loaded. All three static methods synchronize on the class, so the flag
 * and the runtime field are read and written under one lock. getPythonRuntime throws until
 * initialize has assigned the runtime.
 */
package fr.zalriza.pyfish;

import fr.zalriza.pyfish.platform.PyFishPlatform;
import fr.zalriza.pyfish.runtime.GraalPyRuntimeManager;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PyFish mod for Python scripting support.
 *
 * PyFish runs Python scripts through GraalPy.
 */
public final class PyFish {

    public static final String MODID = "pyfish";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    private static GraalPyRuntimeManager pythonRuntime;
    /**
     * Set before any runtime work, so a repeated call returns early even when the first one threw.
     * If the constructor threw, pythonRuntime stays null and isInitialized keeps reporting false.
     */
    private static boolean initialized;

    private PyFish() {
    }

    public static synchronized void initialize(PyFishPlatform platform) {
        if (initialized) {
            LOGGER.debug("[PyFish] Initialization skipped, runtime already active.");
            return;
        }
        initialized = true;

        LOGGER.info("[PyFish] Initializing on {}...", platform.getLoaderName());

        // Create GraalPy runtime with the platform-provided module locator and event bridge
        pythonRuntime = new GraalPyRuntimeManager(platform.getPythonModuleLocator(), platform.getEventBridge());

        // Load built-in scripts
        pythonRuntime.loadScriptsFromResources("pyfish");

        // Load external scripts, then execute everything loaded
        Path externalScripts = Paths.get("pyfish");
        pythonRuntime.loadScriptsFromPath(externalScripts);
        pythonRuntime.executeAllLoadedScripts();

        // Print banner
        LOGGER.info("""

                ______     ______ _     _
                | ___ \\    |  ___(_)   | |
                | |_/ /   _| |_   _ ___| |__
                |  __/ | | |  _| | / __| '_ \\
                | |  | |_| | |   | \\__ \\ | | |
                \\_|   \\__, \\_|   |_|___/_| |_|
                       __/ |
                       |___/
                """);

        LOGGER.info("[PyFish] PyFish initialized on {}", platform.getLoaderName());
    }

    public static synchronized boolean isInitialized() {
        return initialized && pythonRuntime != null;
    }

    public static synchronized GraalPyRuntimeManager getPythonRuntime() {
        if (pythonRuntime == null) {
            throw new IllegalStateException("PyFish runtime is not initialized yet.");
        }
        return pythonRuntime;
    }
}
