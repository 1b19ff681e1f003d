/*
 * Builds a chest-style menu of a player's stored script names and turns clicks in it into
 * commands. A hand-swap key press made without sneaking is cancelled and opens the menu instead.
 * openMenu reads the player's names from ScriptNameStore, sorts them case-insensitively and places
 * one banner per name, plus a back item in the last slot. Each banner's colours and patterns come
 * from a Random seeded with the name's hash, so a given name always shows the same banner.
 * onMenuClick recognises the menu by its title, stops items from moving, and runs "vm <name>" or,
 * for the back item, "vmu".
 */
package org.dordedor.blocklyMc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class BannerMenu {
    /**
     * Display name of the last-slot item; onMenuClick compares each clicked item's display name
     * with it to choose vmu instead of vm.
     */
    private static final String BACK_LABEL = "↩";
    private static final Material MENU_ITEM = Material.MAP;
    private static final int INVENTORY_SIZE = 36;
    /**
     * onMenuClick recognises the menu only by comparing the open view's title with this string.
     */
    private static final String MENU_TITLE = "⚡";

    /**
     * Pattern pool for createBanner, indexed by the seeded random sequence; reordering, adding or
     * removing entries changes the banner that every existing name gets.
     */
    static PatternType[] BANNER_PATTERNS = new PatternType[] {
        PatternType.BASE,
        PatternType.SQUARE_BOTTOM_LEFT,
        PatternType.SQUARE_BOTTOM_RIGHT,
        PatternType.SQUARE_TOP_LEFT,
        PatternType.SQUARE_TOP_RIGHT,
        PatternType.STRIPE_BOTTOM,
        PatternType.STRIPE_TOP,
        PatternType.STRIPE_LEFT,
        PatternType.STRIPE_RIGHT,
        PatternType.STRIPE_CENTER,
        PatternType.STRIPE_MIDDLE,
        PatternType.STRIPE_DOWNRIGHT,
        PatternType.STRIPE_DOWNLEFT,
        PatternType.SMALL_STRIPES,
        PatternType.CROSS,
        PatternType.STRAIGHT_CROSS,
        PatternType.TRIANGLE_BOTTOM,
        PatternType.TRIANGLE_TOP,
        PatternType.TRIANGLES_BOTTOM,
        PatternType.TRIANGLES_TOP,
        PatternType.DIAGONAL_LEFT,
        PatternType.DIAGONAL_UP_RIGHT,
        PatternType.DIAGONAL_UP_LEFT,
        PatternType.DIAGONAL_RIGHT,
        PatternType.CIRCLE,
        PatternType.RHOMBUS,
        PatternType.HALF_VERTICAL,
        PatternType.HALF_HORIZONTAL,
        PatternType.HALF_VERTICAL_RIGHT,
        PatternType.HALF_HORIZONTAL_BOTTOM,
        PatternType.BORDER,
        PatternType.CURLY_BORDER,
        PatternType.CREEPER,
        PatternType.GRADIENT,
        PatternType.GRADIENT_UP,
        PatternType.BRICKS,
        PatternType.SKULL,
        PatternType.FLOWER,
        PatternType.MOJANG,
        PatternType.GLOBE,
        PatternType.PIGLIN,
        PatternType.FLOW,
        PatternType.GUSTER
    };
    
    /**
     * Sorts a copy, so the list kept in ScriptNameStore stays in its stored order; its elements
     * must be Strings, or the comparator throws ClassCastException.
     */
    public static List sortIgnoreCase(List source) {
		List target = new ArrayList<>(source);
		Collections.sort(target, String.CASE_INSENSITIVE_ORDER);
		return target;
    }

    public static void onSwapHandItems(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        if (player.isSneaking()) {
            // sneaking keeps the normal hand swap
            return;
        }
        // Cancelling stops the item swap, so the key press only opens the menu.
        event.setCancelled(true);
        openMenu(player);
    }

    public static void openMenu(Player player) {
        List fileList = ScriptNameStore.getList(player.getName());        

        Inventory inv = Bukkit.createInventory(null, INVENTORY_SIZE, MENU_TITLE);

        // With no stored list the menu opens empty, without the back item.
        if (fileList != null) {
            fileList = sortIgnoreCase(fileList);
            // Slots 0 to 34 hold names and slot 35 is reserved for the back item, so with 40 names
            // only the first 35 in sorted order appear.
            for (int i = 0; i < fileList.size() && i < INVENTORY_SIZE - 1; i++) {
                String name = (String) fileList.get(i);
                inv.setItem(i, createBanner(name));
            }
            inv.setItem(INVENTORY_SIZE - 1, createNamedItem(MENU_ITEM, BACK_LABEL));
        }

        player.openInventory(inv);
    }

    public static ItemStack createBanner(String name) {
        // Seeding with the name's hash makes the whole draw sequence, and so the banner,
        // repeatable for the same name; names with equal hashes get identical banners.
        Random rand = new Random(name.hashCode());
        DyeColor[] colors = DyeColor.values();
        DyeColor baseColor = colors[rand.nextInt(colors.length)];
        // The base colour's enum name plus _BANNER gives the banner material; for example, RED
        // becomes RED_BANNER.
        Material bannerMat = Material.valueOf(baseColor.name()+"_BANNER");
        ItemStack bannerItem = new ItemStack(bannerMat);
        BannerMeta meta = (BannerMeta) bannerItem.getItemMeta();

        if (meta == null) {
            return bannerItem;
        }

        // Between 1 and 5 layers, since nextInt(5) yields 0 to 4.
        int layers = 1 + rand.nextInt(5);
        PatternType[] patternTypes = PatternType.values();
        for (int i = 0; i < layers; i++) {
            DyeColor patternColor;
            // Draws again until the layer colour differs from the base colour, so no layer shares
            // the base colour.
            do {
                patternColor = colors[rand.nextInt(colors.length)];
            } while (patternColor == baseColor);
            PatternType pattern = BANNER_PATTERNS[rand.nextInt(BANNER_PATTERNS.length)];
            meta.addPattern(new Pattern(patternColor, pattern));
            meta.addItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        }

        // The display name carries the script name back to onMenuClick, which builds the command
        // from it.
        meta.setDisplayName(name);
        bannerItem.setItemMeta(meta);
        return bannerItem;
    }
    
    private static ItemStack createNamedItem(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }


    public static void onMenuClick(InventoryClickEvent event) {
        HumanEntity human = event.getWhoClicked();
        // Only a player can be made to perform the resulting command.
        if (!(human instanceof Player)) {
            return;
        }
        Player player = (Player) human;
        if (event.getView().getTitle().equals(MENU_TITLE)) {
            // Clicks in the player's own inventory are left alone, except shift-clicks, which would
            // move items into the menu. Clicks in the menu are cancelled so nothing can be taken out.
            if (event.getClickedInventory() == null || !event.getClickedInventory().equals(event.getView().getTopInventory())) {
                if (event.isShiftClick()) {
                    event.setCancelled(true);
                }
                return;
            }            
            // From here on the click is inside the menu; cancelling it keeps the item in its slot.
            event.setCancelled(true);
            ItemStack item = event.getCurrentItem();
            // Empty slots have no item or no meta, so clicks on them do nothing.
            if (item == null || !item.hasItemMeta()) {
                return;
            }
            String name = item.getItemMeta().getDisplayName();
            String command;
            // The back item runs vmu with no arguments; any other display name is passed to vm as
            // the script name.
            if(name.equals(BACK_LABEL)) {
                command = "vmu";
            }
            else {
                command = "vm " + name;
            }

            // The menu is closed before the command runs.
            player.closeInventory();
            player.performCommand(command);
        }
    }
}
