// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// Item, with its Settings builder; use, use-on-block and finish-using behave as for a plain item.
package net.minecraft;

public class class_1792 implements class_1935 {
    public static final class_2960 field_8006 = class_2960.method_60654("base_attack_damage");
    public static final class_2960 field_8001 = class_2960.method_60654("base_attack_speed");

    protected final class_1793 settings;

    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    @Override
    public class_1792 asItem() {
        return this;
    }

    /** Use in the air: food starts being eaten (the launcher finishes it), anything else passes. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1271.pass(player.method_5998(hand));
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** Done eating: the food fills the eater's hunger and one item is used up. */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (settings.food != null && user instanceof class_1657 player) {
            player.method_7344().eat(settings.food);
            stack.decrement(1);
        }
        return stack;
    }

    public class_4174 food() {
        return settings.food;
    }

    public String settingsText() {
        return settings.toString();
    }

    @Override
    public String toString() {
        return "Item{" + class_7923.field_41178.method_10221(this) + "}";
    }

    public static class class_1793 {
        int maxCount = 64;
        int maxDamage;
        boolean fireproof;
        class_4174 food;
        class_9285 attributes;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        public class_1793 method_24359() {
            this.fireproof = true;
            return this;
        }

        public class_1793 method_19265(class_4174 food) {
            this.food = food;
            return this;
        }

        public class_1793 method_57348(class_9285 attributes) {
            this.attributes = attributes;
            return this;
        }

        @Override
        public String toString() {
            return "maxCount=" + maxCount + " maxDamage=" + maxDamage + " fireproof=" + fireproof
                + (food != null ? " food=" + food : "") + (attributes != null ? " attributes=" + attributes : "");
        }
    }
}
