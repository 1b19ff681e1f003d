// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// CommandManager: runs the stand-in's commands (say, summon, kill, setblock, time set, give).
package net.minecraft;

import java.util.ArrayList;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;

public final class class_2170 {
    private final MinecraftServer server;

    public class_2170(MinecraftServer server) {
        this.server = server;
    }

    /** Runs a command line, with or without its leading slash; returns 1 on success, 0 on failure. */
    public int method_44252(class_2168 source, String command) {
        String[] args = (command.startsWith("/") ? command.substring(1) : command).trim().split("\\s+");
        class_3218 world = server.getOverworld();
        try {
            // Only a name is taken where Minecraft takes target selectors such as @e, and the word
            // after time is never read, so time add 100 sets the time to 100 instead of adding to
            // it.
            switch (args[0]) {
                case "say" -> server.method_3760().method_43514(class_2561.method_43470("[" + source.name() + "] " + command.trim().substring(command.indexOf("say") + 4)), false);
                case "summon" -> {
                    class_1299<?> type = class_7923.field_41177.get(class_2960.method_60654(args[1]));
                    class_1297 entity = type.create(world);
                    entity.method_5814(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
                    world.method_8649(entity);
                }
                case "kill" -> {
                    class_3222 player = server.method_3760().byName(args[1]);
                    if (player != null) {
                        player.damage(new class_1282("genericKill"), Float.MAX_VALUE);
                    } else {
                        for (class_1297 entity : new ArrayList<>(world.entities())) {
                            if (entity.method_5477().getString().equals(args[1])) {
                                entity.method_31472();
                            }
                        }
                    }
                }
                case "setblock" -> world.method_8652(new class_2338(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3])),
                    class_7923.field_41175.get(class_2960.method_60654(args[4])).method_9564(), 3);
                case "time" -> world.method_29199(Long.parseLong(args[2]));
                case "give" -> server.method_3760().byName(args[1]).method_31548().method_7394(
                    new class_1799(class_7923.field_41178.get(class_2960.method_60654(args[2])), args.length > 3 ? Integer.parseInt(args[3]) : 1));
                default -> {
                    // An unknown or failing command only prints to standard output here, whereas
                    // Minecraft sends the error back to the command source.
                    System.out.println("Unknown command: " + command);
                    return 0;
                }
            }
            System.out.println(String.format(Locale.ROOT, "[%s: ran /%s]", source.name(), command.trim()));
            return 1;
        } catch (RuntimeException e) {
            System.out.println("Command failed: " + command + " (" + e + ")");
            return 0;
        }
    }
}
