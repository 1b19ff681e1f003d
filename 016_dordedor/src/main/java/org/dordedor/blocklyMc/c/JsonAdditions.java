/*
 * Inserts prepared lines into JSON files on disk. readAdditions splits a text file into named
 * groups in header order. main then matches each group name to a .json file in a fixed folder and
 * has insertAdditions place that group's lines after a marker line.
 */
package org.dordedor.blocklyMc.c;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonAdditions {

    public static void main(String[] args) {

        String additionsFile = "C:\\temp\\additions\\additions.txt";
        String jsonDir = "C:\\temp\\additions\\json";

        Map<String, List<String>> additionsMap =
                readAdditions(additionsFile);

        for (String file : additionsMap.keySet()) {
            Path jsonFile = Paths.get(jsonDir, file + ".json");
            // A group whose file is absent is reported and skipped without stopping the others.
            if (!Files.exists(jsonFile)) {
                System.out.println("Missing file: " + jsonFile);
                continue;
            }
            insertAdditions(jsonFile, additionsMap.get(file));
            System.out.println("Updated: " + jsonFile);
        }
    }

    private static Map<String, List<String>> readAdditions(String additionsFile) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        try {
            List<String> lines = Files.readAllLines(Paths.get(additionsFile));
            String currentFile = null;
            for (String line : lines) {
                // A header such as "----en" starts group "en"; lines before the first header and
                // blank lines are ignored, and a repeated header replaces the earlier group's
                // lines.
                if (line.startsWith("----")) {
                    currentFile = line.substring(4).trim();
                    map.put(currentFile, new ArrayList<>());
                } else if (currentFile != null && !line.trim().isEmpty()) {
                    map.get(currentFile).add(line);
                }
            }
            return map;
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    private static void insertAdditions(Path jsonFile, List<String> additions) {
        try {
            List<String> lines = Files.readAllLines(jsonFile);
            List<String> updated = new ArrayList<>();

            boolean inserted = false;
            for (String line : lines) {
                updated.add(line);

                // Lines go in verbatim right after the first line holding the marker key, so they
                // must carry their own commas. With no marker the file is rewritten unchanged, yet
                // main still prints Updated, and each run inserts the lines again.
                if (!inserted && line.contains("\"MC_cmd_minecraft_player_standing_on\"")) {
                    updated.addAll(additions);
                    inserted = true;
                }
            }
            Files.write(jsonFile, updated);
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
