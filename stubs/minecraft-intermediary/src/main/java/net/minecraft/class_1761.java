// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ItemGroup (creative tab), with its builder and entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public final class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_7914 entryCollector;

    private class_1761(class_2561 displayName, Supplier<class_1799> icon, class_7914 entryCollector) {
        this.displayName = displayName;
        this.icon = icon;
        this.entryCollector = entryCollector;
    }

    public class_2561 displayName() {
        return displayName;
    }

    public class_1799 icon() {
        return icon.get();
    }

    /** The tab's items: its own entries, then those that mods add through the Fabric entries event. */
    public List<class_1799> contents(class_5321<class_1761> key) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        // The collector gets a null display context, where Minecraft passes the enabled features,
        // the permission flag and a registry lookup.
        entryCollector.accept(null, entries);
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries);
        // The list is rebuilt on every call, so the collector and the Fabric listeners run again
        // each time, while Minecraft keeps a tab's stacks until the tab is refreshed.
        return entries.stacks();
    }

    static void vanilla() {
        class_2378.register(class_7923.field_44687, class_7706.field_41062.value(), new class_7913()
            .method_47321(class_2561.method_43470("Ingredients")).method_47320(() -> new class_1799(class_1802.DIAMOND))
            .method_47317((context, entries) -> {
                entries.method_45421(class_1802.DIAMOND);
                entries.method_45421(class_1802.IRON_INGOT);
                entries.method_45421(class_1802.STICK);
            }).method_47324());
    }

    public static final class class_7913 {
        private class_2561 displayName = class_2561.method_43470("");
        private Supplier<class_1799> icon = () -> new class_1799(class_1802.field_8162);
        private class_7914 entryCollector = (context, entries) -> { };

        public class_7913 method_47321(class_2561 displayName) {
            this.displayName = displayName;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 entryCollector) {
            this.entryCollector = entryCollector;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(displayName, icon, entryCollector);
        }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(Object displayContext, class_7704 entries);
    }

    public interface class_7704 {
        void add(class_1799 stack);

        default void method_45421(class_1935 item) {
            add(new class_1799(item));
        }
    }

    /** Plain list of entries. */
    public static class Entries implements class_7704 {
        private final List<class_1799> stacks = new ArrayList<>();

        @Override
        public void add(class_1799 stack) {
            stacks.add(stack);
        }

        public List<class_1799> stacks() {
            return stacks;
        }
    }
}
