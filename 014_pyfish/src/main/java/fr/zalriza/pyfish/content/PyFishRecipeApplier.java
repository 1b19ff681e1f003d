/*
 * Removes the recipes queued by the content API from a running server's recipe manager. It reads
 * the manager's private recipe tables by reflection and copies them into mutable collections. It
 * drops each queued id from the by-name table and from the per-type table, then writes immutable
 * copies back. Two table layouts are handled: a multimap keyed by recipe type, and a map of maps.
 */
package fr.zalriza.pyfish.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.compat.MinecraftCompat;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1863;
import net.minecraft.class_3956;
import net.minecraft.class_8786;
import net.minecraft.server.MinecraftServer;

public final class PyFishRecipeApplier {
    private PyFishRecipeApplier() {
    }

    /**
     * Does nothing for a null server or an empty queue. The queue is not cleared here; a later
     * call finds no holder for ids already removed, so it skips them and logs nothing for them.
     */
    public static void applyQueuedRemovals(MinecraftServer server) {
        Set<String> removed = PyFishContentManager.getInstance().getApi().getRecipes().getRemovedRecipes();
        if (server == null || removed.isEmpty()) {
            return;
        }

        class_1863 recipeManager = server.method_3772();
        try {
            // Each lookup tries the listed names in order and throws NoSuchFieldException when
            // none exists, which the catch below logs.
            Field recipesField = findField(class_1863.class, "recipes", "byType");
            Field byNameField = findField(class_1863.class, "byName", "recipesByName");
            recipesField.setAccessible(true);
            byNameField.setAccessible(true);

            Object recipesObject = recipesField.get(recipeManager);
            // Copied into a HashMap because the stored map may be immutable; removals touch only
            // the copy until the field is written back.
            Map<Object, class_8786<?>> byName = new HashMap<>((Map<Object, class_8786<?>>) byNameField.get(recipeManager));

            // Multimap layout: each recipe type key holds its recipe holders, and the whole
            // multimap is copied before any removal.
            if (recipesObject instanceof Multimap<?, ?> rawMultimap) {
                @SuppressWarnings("unchecked")
                Multimap<Object, class_8786<?>> multimap = ArrayListMultimap.create((Multimap<Object, class_8786<?>>) rawMultimap);
                for (String id : removed) {
                    Object parsedId = MinecraftCompat.parseId(id);
                    // An id with no matching recipe is skipped without a log line.
                    class_8786<?> holder = byName.remove(parsedId);
                    if (holder != null) {
                        // The entry is stored under the recipe's type, so both the type key and
                        // the holder are needed to remove it.
                        multimap.remove(holder.comp_1933().method_17716(), holder);
                        PyFish.LOGGER.info("[PyFish/Content] Removed recipe {}", id);
                    }
                }
                // Both fields are replaced only after every removal, and both again hold immutable
                // collections.
                recipesField.set(recipeManager, ImmutableMultimap.copyOf(multimap));
                byNameField.set(recipeManager, ImmutableMap.copyOf(byName));
            } else {
                // Map-of-maps layout: each inner map is copied too, so removals never write into a
                // stored map that may be immutable.
                Map<class_3956<?>, Map<Object, class_8786<?>>> original = (Map<class_3956<?>, Map<Object, class_8786<?>>>) recipesObject;
                Map<class_3956<?>, Map<Object, class_8786<?>>> mutable = new HashMap<>();
                for (Map.Entry<class_3956<?>, Map<Object, class_8786<?>>> entry : original.entrySet()) {
                    mutable.put(entry.getKey(), new HashMap<>(entry.getValue()));
                }

                for (String id : removed) {
                    Object parsedId = MinecraftCompat.parseId(id);
                    class_8786<?> holder = byName.remove(parsedId);
                    if (holder != null) {
                        Map<Object, class_8786<?>> typeMap = mutable.get(holder.comp_1933().method_17716());
                        if (typeMap != null) {
                            // The inner map uses the same parsed id as its key as byName does.
                            typeMap.remove(parsedId);
                        }
                        PyFish.LOGGER.info("[PyFish/Content] Removed recipe {}", id);
                    }
                }

                Map<class_3956<?>, Map<Object, class_8786<?>>> immutable = new HashMap<>();
                for (Map.Entry<class_3956<?>, Map<Object, class_8786<?>>> entry : mutable.entrySet()) {
                    immutable.put(entry.getKey(), ImmutableMap.copyOf(entry.getValue()));
                }

                recipesField.set(recipeManager, ImmutableMap.copyOf(immutable));
                byNameField.set(recipeManager, ImmutableMap.copyOf(byName));
            }
        } catch (Exception e) {
            // Any failure before the write-back leaves the manager's tables as they were, because
            // the fields are set only after all removals.
            PyFish.LOGGER.error("[PyFish/Content] Failed to apply queued recipe removals: {}", e.getMessage(), e);
        }
    }

    /**
     * getDeclaredField sees only fields declared on owner itself, not inherited ones.
     */
    private static Field findField(Class<?> owner, String... names) throws NoSuchFieldException {
        for (String name : names) {
            try {
                return owner.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException("Unable to find expected field on " + owner.getName());
    }
}
