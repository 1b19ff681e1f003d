// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// AbstractBlock, with its Settings builder.
package net.minecraft;

public abstract class class_4970 {
    /**
     * Settings are dropped here; the game's block keeps them for hardness and tool checks.
     */
    protected class_4970(class_2251 settings) {
    }

    public static class class_2251 {
        float hardness;
        float resistance;
        boolean toolRequired;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_36557(float hardness) {
            this.hardness = hardness;
            return this;
        }

        public class_2251 method_36558(float resistance) {
            this.resistance = resistance;
            return this;
        }

        public class_2251 method_29292() {
            this.toolRequired = true;
            return this;
        }

        @Override
        public String toString() {
            return "hardness=" + hardness + " resistance=" + resistance + " requiresTool=" + toolRequired;
        }
    }
}
