/*
 * Groups the loader name, Python module locator and event bridge that a platform supplies.
 */
package fr.zalriza.pyfish.platform;

public interface PyFishPlatform {
    String getLoaderName();

    PlatformPythonModuleLocator getPythonModuleLocator();

    PlatformEventBridge getEventBridge();
}
