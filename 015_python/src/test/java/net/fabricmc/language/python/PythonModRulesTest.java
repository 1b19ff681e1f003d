/*
 * Builds single objects directly, without launching the game, and checks one rule per test: effect
 * tick intervals, inventory shrinking, which files a Python pack lists, and how world edits and
 * mixin calls answer bad input. The pack test fills the shared MinecraftBridge maps and always
 * clears them in finally, so no other test sees its files.
 */
package net.fabricmc.language.python;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.language.python.datapack.PythonPackResources;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: effect intervals, inventory resizing, pack listing, world edits. */
class PythonModRulesTest {
    @Test
    void effectIntervalHalvesPerAmplifierLevel() {
        // Interval 40 at amplifier 2 halves twice to 10: tick 30 is a multiple of 10 and applies,
        // tick 35 is not and does not.
        PythonMobEffect effect = new PythonMobEffect(MobEffectCategory.HARMFUL, 0, 40, null);
        assertTrue(effect.shouldApplyEffectTickThisTick(30, 2));
        assertFalse(effect.shouldApplyEffectTickThisTick(35, 2));
        // Halving interval 3 twice falls below 1, yet tick 7 is still expected to apply.
        assertTrue(new PythonMobEffect(MobEffectCategory.HARMFUL, 0, 3, null).shouldApplyEffectTickThisTick(7, 2));
        // applyEffectTick must return true even with null arguments.
        assertTrue(effect.applyEffectTick(null, null, 0));
    }

    @Test
    void shrinkingTheInventoryKeepsTheFirstSlots() {
        // A type with a factory that returns null and no valid blocks is enough to build the block
        // entity directly.
        PythonBlockEntity be = new PythonBlockEntity(new BlockEntityType<>((p, s) -> null, java.util.Set.of()), new BlockPos(0, 0, 0), Blocks.STONE.defaultBlockState());
        ItemStack diamonds = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("minecraft:diamond")), 3);
        // Slots 8 and 9 are filled before the size drops to 9, so slot 8 (the last one kept) must
        // still hold the very same stack.
        be.setItem(8, diamonds);
        be.setItem(9, diamonds);
        be.setInventorySize(9);
        assertEquals(9, be.getContainerSize());
        assertSame(diamonds, be.getItem(8));
        // The display name is a translation key, not literal text.
        assertEquals("container.fabric-language-python.python_menu", be.getDisplayName().text());
    }

    @Test
    void packListsOnlyTheAskedPrefixAndType() {
        // Two data files in different folders and one resource file, so the listing below must
        // filter both on folder and on pack type.
        MinecraftBridge.CUSTOM_DATAPACK_FILES.put("tester/worldgen/a.json", "{}");
        MinecraftBridge.CUSTOM_DATAPACK_FILES.put("tester/recipe/b.json", "{}");
        MinecraftBridge.CUSTOM_RESOURCEPACK_FILES.put("tester/worldgen/c.json", "{}");
        try {
            PythonPackResources pack = new PythonPackResources(new PackLocationInfo("p", Component.literal("p"), PackSource.BUILT_IN, Optional.empty()));
            List<String> listed = new ArrayList<>();
            pack.listResources(PackType.SERVER_DATA, "tester", "worldgen", (id, supplier) -> listed.add(id.toString()));
            assertEquals(List.of("tester:worldgen/a.json"), listed);
            // A data file must not be found when asked for as a client resource.
            assertNull(pack.getResource(PackType.CLIENT_RESOURCES, Identifier.parse("tester:recipe/b.json")));
            assertTrue(pack.getNamespaces(PackType.CLIENT_RESOURCES).containsAll(List.of("python_shaders", "minecraft_py", "tester")));
        } finally {
            MinecraftBridge.clearReloadableState();
        }
    }

    @Test
    void worldEditsNeedALevelAndCountTheCells() {
        // fillBox given something that is not a level changes 0 cells, a null level yields no
        // entities, and an unknown mixin returns null.
        assertEquals(0, WorldOps.fillBox("not a level", 0, 0, 0, 1, 1, 1, "minecraft:stone"));
        assertEquals(List.of(), WorldOps.getEntitiesInBox(null, 0, 0, 0, 1, 1, 1));
        assertNull(MixinBridge.invokeMixinMethod("no such mixin", "run", null));
    }
}
