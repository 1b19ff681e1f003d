// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.inventory.meta;

public class PotionMeta extends ItemMeta {
    @Override
    public PotionMeta clone() {
        return (PotionMeta) super.clone();
    }
}
