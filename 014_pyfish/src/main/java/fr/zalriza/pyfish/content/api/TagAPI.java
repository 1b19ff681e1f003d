/*
 * Adds item and block entries to tags and reads the contents of item tags, delegating storage to
 * PyFishResourceGenerator. The tag id is resolved once through resolveId, while each entry goes
 * through resolveNamespacedString before it is added.
 */
package fr.zalriza.pyfish.content.api;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.content.PyFishContentManager;
import fr.zalriza.pyfish.content.PyFishResourceGenerator;

import java.util.ArrayList;
import java.util.List;

public final class TagAPI {
    private final PyFishContentManager manager;

    public TagAPI(PyFishContentManager manager) {
        this.manager = manager;
    }

    public void addItemTag(String tag, String... items) {
        String tagId = manager.resolveId(tag);
        for (String item : items) {
            PyFishResourceGenerator.addItemTag(tagId, manager.resolveNamespacedString(item));
        }
        // The logged number counts the arguments as passed, including any repeated entries.
        PyFish.LOGGER.info("[PyFish/Content] Added {} item entries to tag {}", items.length, tagId);
    }

    public void addBlockTag(String tag, String... blocks) {
        String tagId = manager.resolveId(tag);
        for (String block : blocks) {
            PyFishResourceGenerator.addBlockTag(tagId, manager.resolveNamespacedString(block));
        }
        PyFish.LOGGER.info("[PyFish/Content] Added {} block entries to tag {}", blocks.length, tagId);
    }

    public List<String> getItemsByTag(String tagId) {
        // Copies the result into a new ArrayList, so changes to the returned list do not reach the
        // collection the generator returned.
        return new ArrayList<>(PyFishResourceGenerator.getItemsByTag(manager.resolveId(tagId)));
    }

    public void unify(String tag, String preferredMod) {
        PyFish.LOGGER.info("[PyFish/Content] Tag unification request recorded for {} -> {}", tag, preferredMod);
    }
}
