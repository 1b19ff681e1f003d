/*
 * Bridges Bukkit server events to player-defined Python functions and adds a small protection
 * layer. addEvent stores one function per player and EventType in EventRegistry. Each handler maps
 * a server event to an EventType, and callFunction looks up that player's function and runs it
 * through VmCommandExecutor. A shared static PlayerMoveEventTask polls movement while any online
 * player has a MOVED function, and removeEvent stops it once none remain. Block actions live in
 * chunk persistent data keyed per block; they run on clicks or projectile hits and are deleted
 * when the block breaks.
 */
package org.dordedor.blocklyMc.events;

import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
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
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.projectiles.ProjectileSource;
import org.dordedor.blocklyMc.VisualModderPlugin;
import org.dordedor.blocklyMc.BannerMenu;
import org.dordedor.blocklyMc.CombatRules;
import org.dordedor.blocklyMc.EventRegistry;
import org.dordedor.blocklyMc.VmCommandExecutor;
import org.dordedor.blocklyMc.bstats.LanguageStats;
import org.dordedor.blocklyMc.blockqueue.BlockQueue;
import org.dordedor.blocklyMc.entity.EntityManager;
import org.dordedor.blocklyMc.network.WebServer;
import org.dordedor.blocklyMc.settings.Config;
import org.dordedor.blocklyMc.settings.ConfigKeys;
import org.dordedor.blocklyMc.settings.PlayerFlags;
import org.dordedor.blocklyMc.strings.PersistenceKeys;
import org.dordedor.python.EventType;

public class EventListenerMC implements Listener {

    /**
     * Shared polling task for MOVED events; null means no loop is running. addEvent creates it
     * lazily, and it is set back to null once no online player has a MOVED registration left.
     */
    private static PlayerMoveEventTask PLAYER_MOVE_EVENT_TASK = null;
    /**
     * Period of the move-polling loop in server ticks, passed to runTaskTimer with no initial
     * delay.
     */
    private static final int DELAY_BEFORE_CHECKING_FOR_PLAYER_MOVEMENT_AGAIN = 10;

    private static final Logger LOGGER = Logger.getLogger(EventListenerMC.class.getName());

    /**
     * Registers or clears a player's handler: a null or empty function name removes the
     * registration instead. eventName must match an EventType constant exactly, otherwise valueOf
     * throws before anything changes. For MOVED the polling loop is started if none is running, so
     * a second player registering MOVED reuses the same task.
     */
    public static void addEvent(String player, String eventName, String functionName) {
        EventType eventType = EventType.valueOf(eventName);
        if (functionName == null || functionName.isEmpty()) {
            removeEvent(player, eventType);
            return;
        }

        if (eventType == EventType.MOVED && PLAYER_MOVE_EVENT_TASK == null) {
            PLAYER_MOVE_EVENT_TASK = new PlayerMoveEventTask();
            PLAYER_MOVE_EVENT_TASK.runTaskTimer(VisualModderPlugin.getPlugin(), 0L, DELAY_BEFORE_CHECKING_FOR_PLAYER_MOVEMENT_AGAIN);
            LOGGER.log(Level.INFO, "Starting loop to check for player moved events");
        }

        EventRegistry.register(player, eventType, functionName);
    }

    /**
     * Unregisters before rescanning, so checkIfThereAreMovingEventsActive no longer sees the
     * removed MOVED function and can stop the loop.
     */
    public static void removeEvent(String playerName, EventType eventType) {
        EventRegistry.unregister(playerName, eventType);
        if (eventType == EventType.MOVED) {
            checkIfThereAreMovingEventsActive();
        }
    }

    /**
     * Stops the shared move loop only when no online player still has a MOVED function;
     * registrations of offline players are not consulted. Cancelling and nulling the field lets a
     * later addEvent start a fresh task.
     */
    private static void checkIfThereAreMovingEventsActive() {
        boolean noMovingEvents = true;
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (EventRegistry.lookup(p.getName(), EventType.MOVED) != null) {
                noMovingEvents = false;
            }
        }
        if (noMovingEvents) {
            if (PLAYER_MOVE_EVENT_TASK != null) {
                PLAYER_MOVE_EVENT_TASK.cancel();
                LOGGER.log(Level.INFO, "Stopped loop to check for player moved events. cancelled=" + PLAYER_MOVE_EVENT_TASK.isCancelled());
                PLAYER_MOVE_EVENT_TASK = null;
            }
        }
    }

    // -------------------------------------------------------------------------
    // Setup player on join
    // -------------------------------------------------------------------------
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // On join every registered event of the player is cleared, so handlers from an earlier
        // session do not carry over; combat state is reset and the web server reloads the player's
        // commands.
        Player player = event.getPlayer();
        setupPlayer(player);
        CombatRules.resetPlayer(player);
        WebServer.reloadCommands(player.getName());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Resets the player's combat state, clears their BlockQueue entries and removes them from
        // language statistics when they leave.
        CombatRules.resetPlayer(player);
        BlockQueue.clearFor(player);
        LanguageStats.removePlayer(player.getName());
    }

    /**
     * Sets up player, clears all events and resets display name/flight
     */
    protected void setupPlayer(Player player) {
        // Inside this branch the argument is always true, so flight is only ever enabled here,
        // never turned off.
        if (Config.isLearnMode()) {
            player.setAllowFlight(Config.isLearnMode());
        }

        // Clearing events also runs the MOVED rescan, which may stop the move loop.
        cancelAllEvents(player);

        changeDisplayName(player);
    }

    @EventHandler
    public void onPlayerChangedWorldEvent(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        String worldName = player.getWorld().getName();
        // Only arriving in the world named "world" updates flight; there it follows learn mode, so
        // with learn mode off flight is turned off. Other worlds keep whatever allowFlight the
        // player had.
        if (worldName.equals("world")) {
            player.setAllowFlight(Config.isLearnMode());
        }
    }

    @EventHandler
    public void onWorldLoadEvent(WorldLoadEvent event) {
        LOGGER.info("WORLD_LOAD");
        EntityManager.handleWorld(event.getWorld());
    }

    protected void changeDisplayName(Player player) {
        // The player list shows the name followed by the flag description; the log line records
        // the player's configured limits and two permission flags.
        String flagList = PlayerFlags.describe(player);
        String name = player.getName() + " " + flagList;
        player.setPlayerListName(name);
        LOGGER.info("Logged in player " + name
                + " maxEnt=" + Config.getMaxEntitiesFor(player)
                + " maxDist=" + Config.getMaxBlockDistanceFor(player)
                + " maxTime=" + Config.getMaxExecutionMillisFor(player)
                + " OPobj=" + PlayerFlags.isEnabled(player, ConfigKeys.allowOPObjects)
                + " setPos=" + PlayerFlags.isEnabled(player, ConfigKeys.setPositionToOtherPlayers)
        );
    }

    /**
     * Removes the player's registration for every EventType, one removeEvent call each; the MOVED
     * entry triggers the move-loop rescan.
     */
    public static void cancelAllEvents(Player player) {
        // unregister all events defined so far
        for (EventType eventType : EventType.values()) {
            removeEvent(player.getName(), eventType);
        }
    }

    @EventHandler
    public void onPlayerRespawnEvent(PlayerRespawnEvent event) {
        // Respawning re-runs the join setup only in learn mode, which clears all of the player's
        // registered events.
        if (Config.isLearnMode()) {
            setupPlayer(event.getPlayer());
        }
    }

    /**
     * Adds one of each listed item the inventory lacks; items already present, in any amount, are
     * left alone.
     */
    private void giveDefaultWeaponSet(Player player) {
        PlayerInventory inventory = player.getInventory();
        if (!inventory.contains(Material.DIAMOND_SWORD)) {
            give(inventory, Material.DIAMOND_SWORD, true);
        }
        if (!inventory.contains(Material.DIAMOND_PICKAXE)) {
            give(inventory, Material.DIAMOND_PICKAXE, true);
        }
        if (!inventory.contains(Material.BOW)) {
            give(inventory, Material.BOW, true);
        }
        if (!inventory.contains(Material.ELYTRA)) {
            give(inventory, Material.ELYTRA, true);
        }
        if (!inventory.contains(Material.FIREWORK_ROCKET)) {
            give(inventory, Material.FIREWORK_ROCKET, true);
        }
        if (!inventory.contains(Material.TORCH)) {
            give(inventory, Material.TORCH, true);
        }
    }

    /**
     * With once set, adds a single item only if none of that material is present. Otherwise remove
     * is called with a one-item stack before a full stack of 64 is added.
     */
    protected void give(PlayerInventory inventory, Material material, boolean once) {
        ItemStack item;
        item = new ItemStack(material);
        if (once) {
            if (!inventory.contains(material)) {
                inventory.addItem(item);
            }
        } else {
            inventory.remove(item);
            item = new ItemStack(material, 64);
            inventory.addItem(item);
        }
    }

    // -------------------------------------------------------------------------
    // listen to block break/damage event
    // -------------------------------------------------------------------------
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        // Breaking and damaging a block both report DAMAGING_BLOCK, so one block can call the
        // function from both handlers.
        callFunction(event, player, EventType.DAMAGING_BLOCK);
    }

    @EventHandler
    public void onBlockDamageEvent(BlockDamageEvent event) {
        Player player = event.getPlayer();
        callFunction(event, player, EventType.DAMAGING_BLOCK);
    }

    @EventHandler
    public void onEntityDamageEvent(EntityDamageEvent event) {
        Entity e = event.getEntity();
        // Only item frames are handed to EntityManager, with the flag true as on a hanging break;
        // right-clicks in onEntityInteract pass false.
        if (e instanceof ItemFrame) {
            EntityManager.handleItemFrame(e, true);
        }
    }

    @EventHandler
    public void onHangingBreakEvent(HangingBreakEvent event) {
        Hanging e = event.getEntity();
        if (e instanceof ItemFrame) {
            EntityManager.handleItemFrame(e, true);
        }
    }

    // -------------------------------------------------------------------------
    // protection layer
    // -------------------------------------------------------------------------
    @EventHandler
    public void onEntityDamageByEntityDirect(EntityDamageByEntityEvent event) {
        Entity damagerEntity = event.getDamager();
        Entity damagedEntity = event.getEntity();

        // An allied creature attacking a player has the hit cancelled. A Player is never a
        // Creature, so player attacks reach the else branch.
        if (damagerEntity instanceof Creature) {
            Creature m = (Creature) damagerEntity;
            if (damagedEntity.getType() == EntityType.PLAYER) {
                Player damagedPlayer = (Player) damagedEntity;
                if (CombatRules.isAlly(m, damagedPlayer)) {
                    event.setCancelled(true);
                }
            }
        } else {
            if (damagerEntity instanceof Player) {
                Player p = (Player) damagerEntity;
                // A player hitting an entity that carries non-empty script and function strings in
                // its own persistent data runs that script at the entity's position.
                PersistentDataContainer dataContainer = damagedEntity.getPersistentDataContainer();
                String script = dataContainer.get(PersistenceKeys.SCRIPT_KEY, PersistentDataType.STRING);
                String function = dataContainer.get(PersistenceKeys.FUNCTION_KEY, PersistentDataType.STRING);
                if (script != null && !script.isEmpty() && function != null && !function.isEmpty()) {
                    Location loc = damagedEntity.getLocation();
                    // Pitch and yaw are zeroed so the script starts from a level, fixed
                    // orientation rather than the entity's facing.
                    loc.setPitch(0);
                    loc.setYaw(0);
                    VmCommandExecutor.runPython(script, function, p, loc, "", null, true, null);
                }
            }
        }
    }

    @EventHandler
    public void onProjectileLaunchEvent(ProjectileLaunchEvent event) {
        Projectile entity = event.getEntity();
        // Cancels the launch when the shooter is a creature whose current target is an allied
        // player; other shooters and targets pass through.
        if (!(entity.getShooter() instanceof Creature)) {
            return;
        }
        Creature shooter = (Creature) entity.getShooter();
        if (!(shooter.getTarget() instanceof Player)) {
            return;
        }
        Player player = (Player) shooter.getTarget();
        if (CombatRules.isAlly(shooter, player)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void RemoveSlime(CreatureSpawnEvent event) {
        // Only in learn mode: every slime spawn is removed and cancelled, whatever its spawn
        // reason.
        if (!Config.isLearnMode()) {
            return;
        }
        Entity spawned = event.getEntity();
        EntityType entityType = spawned.getType();
        if (entityType == EntityType.SLIME) {
            spawned.remove();
            event.setCancelled(true);
        }
    }

    // -------------------------------------------------------------------------
    // tell my guards to get the villans
    // -------------------------------------------------------------------------
    @EventHandler
    public void onGetTheSoldiers(EntityDamageByEntityEvent event) {
        // Resolves the real attacker: for a projectile its shooter if that is an entity, otherwise
        // the damager itself. A block-fired projectile leaves shooter null and nothing happens.
        Entity ent = event.getDamager();
        Entity shooter = null;

        if (ent instanceof Projectile) {
            final Projectile proj = (Projectile) ent;
            if (proj.getShooter() instanceof Entity) {
                shooter = (Entity) proj.getShooter();
            }
        } else {
            shooter = ent;
        }
        Entity entDamaged = event.getEntity();

        if (shooter != null && shooter instanceof Player
                && entDamaged instanceof LivingEntity) {
            final Player player = (Player) shooter;

            final LivingEntity enemy = (LivingEntity) entDamaged;

            // getNearbyEntities takes half-extents, so 20 searches a 40 by 40 by 40 box centred on
            // the player, not on the victim.
            final int range = 20;
            final Collection<Entity> nearby = player.getWorld().getNearbyEntities(player.getLocation(), range, range, range);
            for (final Entity n : nearby) {
                if (n instanceof Creature) {
                    Creature mob = (Creature) n;
                    // Each creature allied to the player is retargeted onto the damaged living
                    // entity.
                    if (CombatRules.isAlly(mob, player)) {
                        mob.setTarget(enemy);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {

        Entity damagerEntity = event.getDamager();
        Entity damagedEntity = event.getEntity();

        // Only one side is notified: if a player hits a player, only the attacker gets
        // HITTING_ENTITY. For ranged hits the projectile is the damager, so a player's arrow
        // striking a mob fires nothing here, while any arrow striking a player fires
        // HIT_BY_ENTITY.
        if (damagerEntity instanceof Player) {
            Player damagerPlayer = (Player) damagerEntity;
            callFunction(event, damagerPlayer, EventType.HITTING_ENTITY);
        } else if (damagedEntity instanceof Player) {
            Player damagedPlayer = (Player) damagedEntity;
            callFunction(event, damagedPlayer, EventType.HIT_BY_ENTITY);
        }
    }

    // -------------------------------------------------------------------------
    // listen to death event
    // -------------------------------------------------------------------------
    @EventHandler
    public void onPlayerDeathEvent(PlayerDeathEvent event) {
        // Player deaths go to DIED for the dead player; onEntityDeathEvent skips players so they
        // are not also reported as kills.
        callFunction(event, event.getEntity(), EventType.DIED);
    }

    @EventHandler
    public void onEntityDeathEvent(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        Player killer = entity.getKiller();
        // Mob kills are reported to the killing player only; deaths without a player killer are
        // ignored.
        if (killer == null || entity instanceof Player) {
            return;
        }
        callFunction(event, killer, EventType.KILLED_ENTITY);
    }

    // -------------------------------------------------------------------------
    // listen to projectile hit events
    // -------------------------------------------------------------------------
    @EventHandler
    public void onProjectileHitEvent(ProjectileHitEvent event) {
        // Only projectiles that hit a block and were shot by a player run that block's stored
        // action; entity hits return here.
        Block block = event.getHitBlock();
        if (block == null) {
            return;
        }
        ProjectileSource shooter = event.getEntity().getShooter();
        if (!(shooter instanceof Player)) {
            return;
        }
        Player player = (Player) shooter;
        callBlockAction(block, player);
    }

    // -------------------------------------------------------------------------
    // listen to player interact events
    // -------------------------------------------------------------------------
    @EventHandler
    public void onPlayerInteractEvent(PlayerInteractEvent event) {
        Action action = event.getAction();
        // Air clicks map to RIGHT_CLICK or LEFT_CLICK; right-clicking a block or a physical
        // trigger such as a pressure plate runs the block's stored action; LEFT_CLICK_BLOCK falls
        // to default and does nothing here.
        switch (action) {
            case RIGHT_CLICK_AIR:
                callFunction(event, event.getPlayer(), EventType.RIGHT_CLICK);
                break;

            case LEFT_CLICK_AIR:
                callFunction(event, event.getPlayer(), EventType.LEFT_CLICK);
                break;

            case PHYSICAL:
            case RIGHT_CLICK_BLOCK:
                Block block = event.getClickedBlock();
                callBlockAction(block, event.getPlayer());
                break;

            default:
                break;
        }
    }

    /**
     * Block actions sit in the chunk's persistent data under two keys built from the prefixes plus
     * PersistenceKeys.blockKey(block), so one chunk holds actions for many blocks. The script runs
     * only when present, at the player's location rather than the block's, and with no event
     * passed.
     */
    protected void callBlockAction(Block block, Player player) {
        PersistentDataContainer dataContainer = block.getChunk().getPersistentDataContainer();
        String id = PersistenceKeys.blockKey(block);
        NamespacedKey scriptKey = new NamespacedKey(VisualModderPlugin.getPlugin(), PersistenceKeys.SCRIPT_KEY_PREFIX + id);
        String script = dataContainer.get(scriptKey, PersistentDataType.STRING);
        NamespacedKey functionKey = new NamespacedKey(VisualModderPlugin.getPlugin(), PersistenceKeys.FUNCTION_KEY_PREFIX + id);
        String function = dataContainer.get(functionKey, PersistentDataType.STRING);
        if (script != null) {
            VmCommandExecutor.runPython(script, function, player, player.getLocation(), "", null, true, null);
        }
    }

    // -------------------------------------------------------------------------
    // listen to block break
    // -------------------------------------------------------------------------
    @EventHandler
    public void onBlockBreakEvent(BlockBreakEvent event) {
        // A second BlockBreakEvent handler besides onBlockBreak; this one deletes the stored
        // action so a block placed later at the same spot does not inherit it.
        Block block = event.getBlock();
        if (PersistenceKeys.hasBlockAction(block)) {
            removePersistenceKey(event);
        }
    }

    protected void removePersistenceKey(BlockBreakEvent event) {
        Block block = event.getBlock();
        PersistentDataContainer dataContainer = block.getChunk().getPersistentDataContainer();
        String id = PersistenceKeys.blockKey(block);
        NamespacedKey scriptKey = new NamespacedKey(VisualModderPlugin.getPlugin(), PersistenceKeys.SCRIPT_KEY_PREFIX + id);
        NamespacedKey functionKey = new NamespacedKey(VisualModderPlugin.getPlugin(), PersistenceKeys.FUNCTION_KEY_PREFIX + id);
        // Both keys are removed together, matching the pair callBlockAction reads.
        dataContainer.remove(scriptKey);
        dataContainer.remove(functionKey);
    }

    // -------------------------------------------------------------------------
    // Call a function
    // -------------------------------------------------------------------------    
    public static void callFunction(Event event, Player player, EventType eventType) {
        // Static so PlayerMoveEventTask can dispatch with a null event. Looks up the player's
        // function for the event type; with none registered, or an empty name, nothing runs. The
        // Bukkit event is forwarded with the call.
        String playerName = player.getName();

        String function = EventRegistry.lookup(playerName, eventType);
        if (function == null || function.isEmpty()) {
            return;
        }
        LOGGER.log(Level.FINER, "executing event " + eventType + " for player " + player);
        VmCommandExecutor.runPython(function, playerName, player, null, "", event, true, null);
    }

    // -------------------------------------------------------------------------
    // plugin disabled events
    // -------------------------------------------------------------------------
    @EventHandler
    public void onDisableEvent(PluginDisableEvent event) {
        // Only logs; no state is torn down here.
        LOGGER.log(Level.INFO, "--- Disabling Visualmodder plugin ---");
    }

    // -------------------------------------------------------------------------
    // listen to plugin enabled events
    // -------------------------------------------------------------------------
    @EventHandler
    public void onEnableEvent(PluginEnableEvent event) {
        LOGGER.log(Level.INFO, "--- Enabling Visualmodder plugin ---");
        // Clears combat rules and hands every currently loaded world to EntityManager; worlds
        // loaded later are covered by onWorldLoadEvent. The event's plugin is not inspected.
        CombatRules.reset();
        List<World> worlds = Bukkit.getWorlds();
        for (World world : worlds) {
            EntityManager.handleWorld(world);
        }
    }

    // -------------------------------------------------------------------------
    // start executing python scripts when splash potions hit
    // -------------------------------------------------------------------------
    @EventHandler
    public void onPotionSplashEvent(PotionSplashEvent event) {
        // Only potions whose item name starts with "vm" run a script. The rest of the name is the
        // function, e.g. "vmjump" gives "jump", and the display name is passed as the script. It
        // runs at the splash point with level orientation, and only for player throwers.
        ItemStack potion = event.getPotion().getItem();
        PotionMeta potionMeta = (PotionMeta) potion.getItemMeta();
        if (potionMeta == null) {
            return;
        }
        String itemName = potionMeta.getItemName();
        if (itemName == null || !itemName.startsWith("vm")) {
            return;
        }
        String functionName = itemName.substring("vm".length());
        ProjectileSource shooter = event.getEntity().getShooter();
        if (shooter instanceof Player) {
            Player player = (Player) shooter;
            Location loc = event.getPotion().getLocation();
            loc.setPitch(0);
            loc.setYaw(0);
            VmCommandExecutor.runPython(potionMeta.getDisplayName(), functionName, player, loc, "", null, false, null);
        }
    }

    // -------------------------------------------------------------------------
    // Make entities talk
    // -------------------------------------------------------------------------
    protected static boolean isTalkingEntity(Entity e) {
        // Talking entities are living entities whose custom name contains the talk marker;
        // MobTalkTask checks the same marker again on its copy of the name.
        String name = e.getCustomName();
        if (e instanceof LivingEntity && name != null && name.contains(MobTalkTask.TALK_MARKER)) {
            return true;
        }
        return false;
    }

    @EventHandler
    public static void onEntityInteract(PlayerInteractEntityEvent event) {
        Entity rightClicked = event.getRightClicked();
        // Talking mobs start an asynchronous MobTalkTask, which sleeps between captions off the
        // server thread, and the interaction is cancelled. Item frames are cancelled only when
        // EntityManager reports it handled them.
        if (isTalkingEntity(rightClicked)) {
            LivingEntity le = (LivingEntity) rightClicked;
            MobTalkTask mobTalk = new MobTalkTask(le);
            mobTalk.runTaskAsynchronously(VisualModderPlugin.getPlugin());
            event.setCancelled(true);
            return;
        }

        if (rightClicked instanceof ItemFrame) {
            boolean result = EntityManager.handleItemFrame(rightClicked, false);
            if (result) {
                event.setCancelled(true);
            }
        }
    }

    // -------------------------------------------------------------------------
    // call function if a player starts flying
    // -------------------------------------------------------------------------
    @EventHandler
    public void onPlayerToggleFlightEvent(PlayerToggleFlightEvent event) {
        Player player = event.getPlayer();
        boolean flying = event.isFlying();
        // Only the start of flight is reported; toggling flight off calls nothing.
        if (flying) {
            callFunction(event, player, EventType.STARTED_FLYING);

        }
    }

    // -------------------------------------------------------------------------
    // listen to events for menu selection
    // -------------------------------------------------------------------------
    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        // Every inventory click and hand swap is forwarded; BannerMenu decides whether it belongs
        // to its menu.
        BannerMenu.onMenuClick(event);
    }

    @EventHandler
    public void onSwap(PlayerSwapHandItemsEvent event) {
        BannerMenu.onSwapHandItems(event);
    }

}
