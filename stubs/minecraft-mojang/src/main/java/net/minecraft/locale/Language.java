// Stand-in for Minecraft's Language (Mojang names): en_us strings read from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }

    private void load() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            for (URL root : Collections.list(roots)) {
                Path dir;
                if ("jar".equals(root.getProtocol())) {
                    FileSystem fs;
                    try {
                        fs = FileSystems.newFileSystem(root.toURI(), Map.of());
                    } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                        fs = FileSystems.getFileSystem(root.toURI());
                    }
                    dir = fs.getPath("/assets");
                } else {
                    dir = Path.of(root.toURI());
                }
                try (Stream<Path> namespaces = Files.list(dir)) {
                    // Every namespace under every assets root on the class path is read, and a
                    // later file overwrites an earlier key; Minecraft's built-in default reads
                    // only the minecraft namespace, and in game its strings come from resource
                    // packs.
                    for (Path ns : (Iterable<Path>) namespaces::iterator) {
                        Path file = ns.resolve("lang/en_us.json");
                        if (Files.exists(file)) {
                            try (InputStreamReader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
                                JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                                json.entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[Language] " + e);
        }
    }
}
