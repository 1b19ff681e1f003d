// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// AttributeModifiersComponent: the attribute modifiers an item gives in a slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record class_9285(List<String> modifiers) {
    public static class_9286 method_57480() {
        return new class_9286();
    }

    public static final class class_9286 {
        private final List<String> modifiers = new ArrayList<>();

        public class_9286 method_57487(class_2960 attribute, class_1322 modifier, class_9274 slot) {
            // Kept as text here; the game keeps attribute, modifier and slot entries.
            modifiers.add(attribute + " " + modifier + " " + slot.name());
            return this;
        }

        public class_9285 method_57486() {
            return new class_9285(List.copyOf(modifiers));
        }
    }
}
