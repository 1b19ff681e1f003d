// Part of the Bukkit stand-in server: the console lines. Each one acts as a player or the world would
// and fires the events a real server fires for it.
package org.bukkit.standin;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {
    static final String HELP = """
            join <player> [op] | quit <player> | respawn <player> | world <player> <world>
            as <player> <command line>       a command typed by the player, e.g. as alice vm house 3 -p bob
            tab <player> <partial line>      tab completion, e.g. tab alice vm ho
            <command line>                   a command typed on the console, e.g. vmport
            tp <player> <x> <y> <z> | fly <player> | sneak <player> | swap <player> | menu <player> <slot>
            click <player> left|right [<x> <y> <z>] | step <player> <x> <y> <z> | break <player> <x> <y> <z>
            hit <attacker> <victim> [damage]  (a player name or #entity id) | interact <player> #<id>
            shoot <shooter> <x> <y> <z> | shoot <shooter> #<id> | potion <player> <item name> <display name>
            spawn <entity type> <x> <y> <z> | give <player> <material> [amount]
            list | blocks | block <x> <y> <z> | inv <player> | time | wait <ticks> | stop""";

    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    /** Runs one line; returns the ticks to wait before the next line. */
    public long run(String line) {
        String[] w = line.trim().split(" +");
        switch (w[0]) {
            case "help" -> System.out.println(HELP);
            case "join" -> {
                Player player = new Entities.StandInPlayer(w[1], w.length > 2 && w[2].equals("op"),
                        ServerMain.spawnPoint(server.getWorld("world")));
                server.addPlayer(player);
                call(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                Player player = player(w[1]);
                call(new PlayerQuitEvent(player));
                server.removePlayer(player);
            }
            case "respawn" -> {
                Player player = player(w[1]);
                player.setHealth(20);
                player.teleport(ServerMain.spawnPoint(server.getWorld("world")));
                // The player is moved before the event fires, so a respawn location set by a
                // listener is not used; a real server fires PlayerRespawnEvent first and then
                // moves the player to the location it holds.
                call(new PlayerRespawnEvent(player));
            }
            case "world" -> {
                Player player = player(w[1]);
                World from = player.getWorld();
                World to = server.getWorld(w[2]);
                if (to == null) {
                    to = server.createWorld(w[2]);
                    call(new WorldLoadEvent(to));
                }
                player.teleport(ServerMain.spawnPoint(to));
                call(new PlayerChangedWorldEvent(player));
            }
            case "as" -> server.dispatchCommand(player(w[1]), rest(line, 2));
            case "tab" -> System.out.println("[completions] " + server.tabComplete(player(w[1]), rest(line, 2)));
            case "tp" -> player(w[1]).teleport(at(player(w[1]).getWorld(), w, 2));
            case "fly" -> {
                Player player = player(w[1]);
                if (!player.getAllowFlight()) {
                    System.out.println("[console] " + player.getName() + " may not fly");
                } else if (!call(new PlayerToggleFlightEvent(player, !player.isFlying()))) {
                    player.setFlying(!player.isFlying());
                }
            }
            case "sneak" -> player(w[1]).setSneaking(!player(w[1]).isSneaking());
            // Only the event fires; the hand items stay as they are even when it is not cancelled,
            // whereas a real server then swaps main and off hand.
            case "swap" -> call(new PlayerSwapHandItemsEvent(player(w[1])));
            case "menu" -> {
                Player player = player(w[1]);
                InventoryView view = player.getOpenInventory();
                if (view == null) {
                    System.out.println("[console] " + player.getName() + " has no menu open");
                } else {
                    // Only the event fires; no item moves, unlike a real click that is not
                    // cancelled.
                    call(new InventoryClickEvent(view, player, view.getTopInventory(), Integer.parseInt(w[2])));
                }
            }
            case "click" -> {
                Player player = player(w[1]);
                boolean left = w[2].equals("left");
                if (w.length > 3) {
                    Block block = at(player.getWorld(), w, 3).getBlock();
                    call(new PlayerInteractEvent(player, left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block));
                } else {
                    call(new PlayerInteractEvent(player, left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR, null));
                }
            }
            case "step" -> {
                Player player = player(w[1]);
                call(new PlayerInteractEvent(player, Action.PHYSICAL, at(player.getWorld(), w, 2).getBlock()));
            }
            case "break" -> {
                Player player = player(w[1]);
                Block block = at(player.getWorld(), w, 2).getBlock();
                if (!call(new BlockDamageEvent(player, block)) && !call(new BlockBreakEvent(block, player))) {
                    // The block just becomes air and no items drop, as they would on a real server
                    // for a player in survival mode.
                    block.setType(Material.AIR);
                }
            }
            case "hit" -> damage(entity(w[1]), entity(w[2]), w.length > 3 ? Double.parseDouble(w[3]) : 4);
            case "interact" -> call(new PlayerInteractEntityEvent(player(w[1]), entity(w[2])));
            case "shoot" -> {
                LivingEntity shooter = (LivingEntity) entity(w[1]);
                Projectile arrow = (Projectile) shooter.getWorld().spawnEntity(shooter.getLocation(), EntityType.ARROW);
                arrow.setShooter(shooter);
                if (call(new ProjectileLaunchEvent(arrow))) {
                    System.out.println("[console] the shot was cancelled");
                } else if (w[2].startsWith("#")) {
                    Entity target = entity(w[2]);
                    // Damage is dealt before the ProjectileHitEvent fires, while a real server
                    // fires the hit event first.
                    damage(arrow, target, 4);
                    call(new ProjectileHitEvent(arrow, null));
                } else {
                    call(new ProjectileHitEvent(arrow, at(shooter.getWorld(), w, 2).getBlock()));
                }
                arrow.remove();
            }
            case "potion" -> {
                Player player = player(w[1]);
                ItemStack item = new ItemStack(Material.SPLASH_POTION);
                ItemMeta meta = item.getItemMeta();
                meta.setItemName(w[2]);
                meta.setDisplayName(rest(line, 3));
                item.setItemMeta(meta);
                ThrownPotion potion = (ThrownPotion) player.getWorld().spawnEntity(player.getLocation(), EntityType.POTION);
                potion.setShooter(player);
                potion.setItem(item);
                call(new PotionSplashEvent(potion));
                potion.remove();
            }
            case "spawn" -> {
                World world = server.getWorld(w.length > 5 ? w[5] : "world");
                System.out.println("[console] spawned " + world.spawnEntity(at(world, w, 2), EntityType.valueOf(w[1].toUpperCase())));
            }
            case "give" -> player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()),
                    w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "inv" -> System.out.println("[inventory] " + player(w[1]).getInventory());
            case "list" -> {
                for (World world : server.getWorlds()) {
                    System.out.println("[world " + world.getName() + "] time " + world.getTime());
                    world.getEntities().forEach(e -> System.out.println("  " + e));
                }
            }
            case "blocks" -> {
                for (World world : server.getWorlds()) {
                    world.getChangedBlocks().stream().map(Block::toString).sorted()
                            .forEach(b -> System.out.println("[" + world.getName() + "] " + b));
                }
            }
            case "block" -> {
                Block block = at(server.getWorld("world"), w, 1).getBlock();
                System.out.println("[block] " + block + " " + block.getBlockData() + " " + Arrays.toString(block.getLines()));
            }
            case "time" -> server.getWorlds().forEach(world -> System.out.println("[time] " + world.getName() + " " + world.getTime()));
            case "wait" -> {
                return Long.parseLong(w[1]);
            }
            default -> server.dispatchCommand(ServerMain.CONSOLE, line.trim());
        }
        return 0;
    }

    /** Damage from one entity to another, with the item-frame break and the deaths that follow it. */
    private void damage(Entity damager, Entity victim, double amount) {
        if (call(new EntityDamageByEntityEvent(damager, victim))) {
            System.out.println("[console] the damage to " + victim + " was cancelled");
            return;
        }
        if (victim instanceof Hanging hanging) {
            // A real server fires HangingBreakByEntityEvent here, which names the remover; this
            // fires the plain HangingBreakEvent.
            if (!call(new HangingBreakEvent(hanging))) {
                victim.remove();
            }
        } else if (victim instanceof LivingEntity living) {
            // The amount is applied directly and never given to the damage event, so a listener
            // cannot change it as setDamage can on a real server.
            living.setHealth(living.getHealth() - amount);
            System.out.println("[console] " + victim + " has " + living.getHealth() + " health");
            if (living.getHealth() <= 0) {
                Entity source = damager instanceof Projectile p && p.getShooter() instanceof Entity e ? e : damager;
                if (living instanceof Player player) {
                    call(new PlayerDeathEvent(player));
                } else {
                    living.setKiller(source instanceof Player p ? p : null);
                    call(new EntityDeathEvent(living));
                    living.remove();
                }
            }
        }
    }

    /** Fires the event; true when it was cancelled. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event instanceof Cancellable c && c.isCancelled();
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private Entity entity(String ref) {
        if (!ref.startsWith("#")) {
            return player(ref);
        }
        int id = Integer.parseInt(ref.substring(1));
        for (World world : server.getWorlds()) {
            if (world.getEntity(id) != null) {
                return world.getEntity(id);
            }
        }
        throw new IllegalArgumentException("no entity " + ref);
    }

    private static Location at(World world, String[] w, int i) {
        return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
    }

    /** The line after its first n words, spaces kept. */
    private static String rest(String line, int n) {
        String s = line.stripLeading();
        for (int i = 0; i < n; i++) {
            s = s.substring(s.indexOf(' ') + 1).stripLeading();
        }
        return s;
    }
}
