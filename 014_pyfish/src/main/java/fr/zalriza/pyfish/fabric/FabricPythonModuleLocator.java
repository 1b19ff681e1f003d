/*
 * Collects top-level Python files from every mod the Fabric loader knows about, handing each mod
 * root to the shared PythonModuleScanner. Directory roots and jar roots are scanned through
 * separate scanner methods. Every scan fills one map, whose insertion order follows the loader's
 * mod order and each mod's path order. The label built from the mod id and root is what the
 * scanner logs with.
 */
package fr.zalriza.pyfish.fabric;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.platform.PlatformPythonModuleLocator;
import fr.zalriza.pyfish.runtime.PythonModuleScanner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarFile;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModOrigin;

/**
 * Finds the top-level .py files at the root of every loaded Fabric mod, a folder or a jar.
 */
public class FabricPythonModuleLocator implements PlatformPythonModuleLocator {
    @Override
    public Map<String, String> discoverPythonModules() {
        // Every scan writes into this one map, so what happens when two mods provide the same
        // module name is up to PythonModuleScanner.
        Map<String, String> modules = new LinkedHashMap<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            // Only a path origin has paths; a mod nested in another jar is skipped.
            if (mod.getOrigin().getKind() != ModOrigin.Kind.PATH) {
                continue;
            }
            for (Path root : mod.getOrigin().getPaths()) {
                // A mod can have several roots, so the label names both the mod id and the root
                // being scanned.
                String label = mod.getMetadata().getId() + " (" + root + ")";
                if (Files.isDirectory(root)) {
                    PythonModuleScanner.scanTopLevelPythonFiles(root, modules, PyFish.LOGGER, label);
                } else if (Files.isRegularFile(root)) {
                    // The jar is closed by try-with-resources whether or not scanning succeeds.
                    try (JarFile jar = new JarFile(root.toFile())) {
                        PythonModuleScanner.scanJarTopLevelPythonFiles(jar, modules, PyFish.LOGGER, label);
                    } catch (IOException e) {
                        // A jar that cannot be read is only logged at debug level, and the loop
                        // goes on to the next root. A root that is neither a directory nor a
                        // regular file is skipped without any log.
                        PyFish.LOGGER.debug("[PyFish] Failed to scan mod jar {}: {}", root, e.getMessage());
                    }
                }
            }
        }
        return modules;
    }
}
