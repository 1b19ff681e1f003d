// Stand-in for the Fabric loader itself (Fabric is not served): finds every fabric.mod.json on the
// class path, reads it, and creates a mod's entrypoints for a key, either from a plain class name or
// through the LanguageAdapter class that a mod declares under "languageAdapters".
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.LanguageAdapter;
import net.fabricmc.loader.api.LanguageAdapterException;
import net.fabricmc.loader.api.MappingResolver;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public final class PlainLoader implements FabricLoader {
    private static PlainLoader instance;

    private final ClassLoader classLoader;
    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, String> adapterClasses = new LinkedHashMap<>();
    private final Map<String, LanguageAdapter> adapters = new LinkedHashMap<>();
    private final MappingResolver mappingResolver = new PlainMappingResolver();
    private Object gameInstance;

    private PlainLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
        discover();
    }

    /** The loader for the context class loader, created on first use. */
    public static synchronized PlainLoader instance() {
        if (instance == null) {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            instance = new PlainLoader(loader != null ? loader : PlainLoader.class.getClassLoader());
        }
        return instance;
    }

    private void discover() {
        try {
            Enumeration<URL> found = classLoader.getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                URL url = found.nextElement();
                JsonObject json;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                Mod mod = new Mod(json, originOf(url));
                // A second fabric.mod.json with an id already seen is skipped without notice,
                // whereas Fabric refuses to start on duplicate mod ids.
                if (mods.putIfAbsent(mod.getMetadata().getId(), mod) != null) {
                    continue;
                }
                if (json.has("languageAdapters")) {
                    for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("languageAdapters").entrySet()) {
                        adapterClasses.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json files", e);
        }
    }

    private static Path originOf(URL url) throws IOException {
        try {
            if ("jar".equals(url.getProtocol())) {
                return Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
            }
            return Paths.get(url.toURI()).getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        // Only mods found through fabric.mod.json are listed; Fabric also lists built-in entries
        // such as its own loader, Java and the game.
        return Collections.unmodifiableCollection(mods.values());
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (Mod mod : mods.values()) {
            JsonObject declared = mod.json.has("entrypoints") ? mod.json.getAsJsonObject("entrypoints") : null;
            if (declared == null || !declared.has(key)) {
                continue;
            }
            for (JsonElement element : declared.getAsJsonArray(key)) {
                String adapterKey = "default";
                String value;
                if (element.isJsonObject()) {
                    JsonObject entry = element.getAsJsonObject();
                    if (entry.has("adapter")) {
                        adapterKey = entry.get("adapter").getAsString();
                    }
                    value = entry.get("value").getAsString();
                } else {
                    value = element.getAsString();
                }
                try {
                    entrypoints.add(adapter(adapterKey).create(mod, value, type));
                } catch (LanguageAdapterException e) {
                    // Fabric throws its EntrypointException here; this stub throws
                    // IllegalStateException instead.
                    throw new IllegalStateException("Could not create entrypoint '" + value + "' of mod '"
                        + mod.getMetadata().getId() + "' for '" + key + "'", e);
                }
            }
        }
        return entrypoints;
    }

    private synchronized LanguageAdapter adapter(String key) throws LanguageAdapterException {
        LanguageAdapter adapter = adapters.get(key);
        if (adapter != null) {
            return adapter;
        }
        if ("default".equals(key)) {
            adapter = this::createFromClass;
        } else {
            String className = adapterClasses.get(key);
            if (className == null) {
                throw new LanguageAdapterException("No language adapter '" + key + "' is declared by any mod");
            }
            try {
                adapter = (LanguageAdapter) Class.forName(className, true, classLoader).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new LanguageAdapterException("Cannot create language adapter " + className, e);
            }
        }
        adapters.put(key, adapter);
        return adapter;
    }

    private <T> T createFromClass(ModContainer mod, String value, Class<T> type) throws LanguageAdapterException {
        try {
            // The value is taken only as a class name; Fabric's default adapter also accepts
            // Class::method and Class::field references.
            Class<?> entrypointClass = Class.forName(value, true, classLoader);
            return type.cast(entrypointClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new LanguageAdapterException("Cannot create " + value + " as " + type.getName(), e);
        }
    }

    @Override
    public MappingResolver getMappingResolver() {
        return mappingResolver;
    }

    @Override
    public Object getGameInstance() {
        return gameInstance;
    }

    /** Set by the launcher once its game object exists. */
    public void setGameInstance(Object gameInstance) {
        this.gameInstance = gameInstance;
    }

    private static final class Mod implements ModContainer, ModMetadata, ModOrigin {
        private final JsonObject json;
        private final Path origin;

        private Mod(JsonObject json, Path origin) {
            this.json = json;
            this.origin = origin;
        }

        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public ModOrigin getOrigin() {
            return this;
        }

        @Override
        public String getId() {
            return json.get("id").getAsString();
        }

        @Override
        public Kind getKind() {
            return Kind.PATH;
        }

        @Override
        public List<Path> getPaths() {
            return List.of(origin);
        }
    }

    /** The stand-in games run under the names their classes are written with, so names map to themselves. */
    private static final class PlainMappingResolver implements MappingResolver {
        @Override
        public String unmapClassName(String targetNamespace, String className) {
            return className;
        }
    }
}
