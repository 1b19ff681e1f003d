// Stand-in for the Fabric API (not served): the game stand-in fires these events itself.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;

/**
 * One flat list; Fabric keeps separate display and search-tab stacks.
 */
public class FabricItemGroupEntries extends class_1761.Entries {
}
