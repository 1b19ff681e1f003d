/*
 * Wraps six tier values in a private record that implements class_1832, so callers get an instance
 * without a named class. The repair value is kept as a supplier and resolved on each request, so
 * it can depend on values that do not exist yet when the tier is built.
 */
package fr.zalriza.pyfish.content;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.class_1832;
import net.minecraft.class_1856;
import net.minecraft.class_2248;
import net.minecraft.class_6862;

/**
 * Builds legacy tool tiers.
 */
public final class PyFishLegacyTierFactory {
    private PyFishLegacyTierFactory() {
    }

    /**
     * Only the block tag and the supplier are checked for null; uses, speed, damage bonus and
     * enchantment value are stored as given, without range checks.
     */
    public static class_1832 create(
            int uses,
            float speed,
            float damageBonus,
            int enchantmentValue,
            class_6862<class_2248> incorrectBlocks,
            Supplier<class_1856> repairSupplier
    ) {
        return new PyFishLegacyTier(uses, speed, damageBonus, enchantmentValue, incorrectBlocks, repairSupplier);
    }

    private record PyFishLegacyTier(
            int uses,
            float speed,
            float damageBonus,
            int enchantmentValue,
            class_6862<class_2248> incorrectBlocks,
            Supplier<class_1856> repairSupplier
    ) implements class_1832 {
        /**
         * Null checks run at construction, so a missing tag or supplier fails when the tier is
         * built rather than when a method is first called.
         */
        private PyFishLegacyTier {
            Objects.requireNonNull(incorrectBlocks, "incorrectBlocks");
            Objects.requireNonNull(repairSupplier, "repairSupplier");
        }

        public int method_8025() {
            return uses;
        }

        @Override
        public float method_8027() {
            return speed;
        }

        @Override
        public float method_8028() {
            return damageBonus;
        }

        public class_6862<class_2248> method_58419() {
            return incorrectBlocks;
        }

        public int method_8026() {
            return enchantmentValue;
        }

        /**
         * Calls the supplier on every request, so the result is not cached and may differ between
         * calls.
         */
        public class_1856 method_8023() {
            return repairSupplier.get();
        }
    }
}
