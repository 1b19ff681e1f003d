/*
 * Holds one process-wide instance that owns the content API and a backend set once by bootstrap.
 * Each register call resolves a raw id against the namespace of the current script context. It
 * then splits the id into namespace and path through PyFishResourceGenerator and hands both, with
 * the properties, to the backend. bootstrap must run before any register call, or requireBackend
 * throws.
 */
package fr.zalriza.pyfish.content;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.content.api.PyFishContentAPI;

import java.util.Map;

/**
 * Small facade that keeps registry access behind one stable instance.
 */
public final class PyFishContentManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same api and backend.
     */
    private static final PyFishContentManager INSTANCE = new PyFishContentManager();

    private final PyFishContentAPI api;
    /**
     * Null until bootstrap assigns it; nothing in this class sets it back to null afterwards.
     */
    private PyFishContentBackend backend;

    private PyFishContentManager() {
        // The API is given this manager at construction, so both objects exist together and the
        // API never sees a different manager.
        this.api = new PyFishContentAPI(this);
    }

    public static PyFishContentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call that finds no backend takes effect; later calls are ignored without a
     * log line, so a second backend cannot replace the first.
     */
    public static void bootstrap(PyFishContentBackend backend) {
        PyFishContentManager manager = getInstance();
        if (manager.backend == null) {
            manager.backend = backend;
            PyFish.LOGGER.info("[PyFish/Content] Bootstrapped content backend: {}", backend.getClass().getSimpleName());
        }
    }

    public PyFishContentAPI getApi() {
        return api;
    }

    /**
     * The namespace is read from PyFishScriptContext at call time, so the same raw id can resolve
     * to different full ids depending on which script is running.
     */
    public String resolveId(String rawId) {
        return PyFishResourceGenerator.resolveIdentifier(rawId, PyFishScriptContext.currentNamespace());
    }

    public String resolveNamespacedString(String rawId) {
        return PyFishResourceGenerator.resolveNamespacedString(rawId, PyFishScriptContext.currentNamespace());
    }

    public String resolveTextureReference(String rawId) {
        return PyFishResourceGenerator.resolveTextureReference(rawId, PyFishScriptContext.currentNamespace());
    }

    /**
     * Every register method follows the same steps: resolve the id, split it into namespace and
     * path, and forward the remaining arguments and the property map unchanged.
     */
    public void registerItem(String id, Map<String, Object> properties) {
        String resolvedId = resolveId(id);
        requireBackend().registerItem(
                PyFishResourceGenerator.namespaceOf(resolvedId),
                PyFishResourceGenerator.pathOf(resolvedId),
                properties
        );
    }

    public void registerFood(String id, int nutrition, double saturation, Map<String, Object> properties) {
        String resolvedId = resolveId(id);
        requireBackend().registerFood(
                PyFishResourceGenerator.namespaceOf(resolvedId),
                PyFishResourceGenerator.pathOf(resolvedId),
                nutrition,
                saturation,
                properties
        );
    }

    public void registerTool(String id, String type, Map<String, Object> properties) {
        String resolvedId = resolveId(id);
        requireBackend().registerTool(
                PyFishResourceGenerator.namespaceOf(resolvedId),
                PyFishResourceGenerator.pathOf(resolvedId),
                type,
                properties
        );
    }

    public void registerBlock(String id, Map<String, Object> properties) {
        String resolvedId = resolveId(id);
        requireBackend().registerBlock(
                PyFishResourceGenerator.namespaceOf(resolvedId),
                PyFishResourceGenerator.pathOf(resolvedId),
                properties
        );
    }

    public void registerTab(String id, Map<String, Object> properties) {
        String resolvedId = resolveId(id);
        requireBackend().registerTab(
                PyFishResourceGenerator.namespaceOf(resolvedId),
                PyFishResourceGenerator.pathOf(resolvedId),
                properties
        );
    }

    /**
     * Fails fast with a clear IllegalStateException when a register call comes before bootstrap.
     */
    private PyFishContentBackend requireBackend() {
        if (backend == null) {
            throw new IllegalStateException("PyFish content backend has not been bootstrapped yet");
        }
        return backend;
    }
}
