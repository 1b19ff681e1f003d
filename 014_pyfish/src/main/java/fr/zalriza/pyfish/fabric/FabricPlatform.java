/*
 * Fabric implementation of PyFishPlatform that reports the loader name "Fabric" and creates one
 * module locator and one FabricEventBridge per platform, returning those same objects on every
 * call so event registrations collect in a single bridge.
 */
package fr.zalriza.pyfish.fabric;

import fr.zalriza.pyfish.platform.PlatformEventBridge;
import fr.zalriza.pyfish.platform.PlatformPythonModuleLocator;
import fr.zalriza.pyfish.platform.PyFishPlatform;

public class FabricPlatform implements PyFishPlatform {
    private final PlatformPythonModuleLocator pythonModuleLocator = new FabricPythonModuleLocator();
    private final PlatformEventBridge eventBridge = new FabricEventBridge();

    @Override
    public String getLoaderName() {
        return "Fabric";
    }

    @Override
    public PlatformPythonModuleLocator getPythonModuleLocator() {
        return pythonModuleLocator;
    }

    @Override
    public PlatformEventBridge getEventBridge() {
        return eventBridge;
    }
}
