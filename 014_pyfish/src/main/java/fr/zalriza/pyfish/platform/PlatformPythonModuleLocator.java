package fr.zalriza.pyfish.platform;

import java.util.Map;

/**
 * Implemented per platform and reached through PyFishPlatform.getPythonModuleLocator.
 */
public interface PlatformPythonModuleLocator {
    /**
     * Returns the Python modules found by the current platform.
     */
    Map<String, String> discoverPythonModules();
}
