// Part of the Bukkit stand-in server: the entities of the stand-in world (mobs, players, item frames,
// falling blocks, projectiles). Players print what the server sends them.
package org.bukkit.standin;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public final class Entities {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private Entities() {
    }

    public static Entity create(EntityType type, Location location) {
        return switch (type) {
            case ENDER_DRAGON -> new StandInDragon(type, location);
            case SLIME, BAT, ARMOR_STAND -> new StandInLiving(type, location);
            case ITEM_FRAME, GLOW_ITEM_FRAME, PAINTING -> new StandInItemFrame(type, location);
            case FALLING_BLOCK -> new StandInFallingBlock(type, location);
            case ARROW, SNOWBALL, POTION, FIREWORK_ROCKET -> new StandInPotion(type, location);
            case LIGHTNING_BOLT, BOAT, MINECART, TNT -> new StandInEntity(type, location);
            default -> new StandInCreature(type, location);
        };
    }

    public static class StandInEntity implements Entity {
        private final int id = NEXT_ID.getAndIncrement();
        private final EntityType type;
        private final PersistentDataContainer data = new PersistentDataContainer();
        private final Set<String> tags = ConcurrentHashMap.newKeySet();
        private volatile Location location;
        private volatile boolean dead;
        private volatile String customName;
        private volatile boolean nameVisible;
        private volatile Vector velocity = new Vector(0, 0, 0);

        StandInEntity(EntityType type, Location location) {
            this.type = type;
            this.location = location;
        }

        @Override
        public int getEntityId() {
            return id;
        }

        @Override
        public EntityType getType() {
            return type;
        }

        @Override
        public Location getLocation() {
            return location.clone();
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public boolean teleport(Location to) {
            location = to.clone();
            return true;
        }

        @Override
        public boolean isDead() {
            return dead;
        }

        @Override
        public boolean isValid() {
            return !dead;
        }

        @Override
        public void remove() {
            dead = true;
            getWorld().removeEntity(this);
        }

        @Override
        public PersistentDataContainer getPersistentDataContainer() {
            return data;
        }

        @Override
        public String getCustomName() {
            return customName;
        }

        @Override
        public void setCustomName(String name) {
            customName = name;
        }

        @Override
        public void setCustomNameVisible(boolean visible) {
            nameVisible = visible;
        }

        @Override
        public void setRotation(float yaw, float pitch) {
            Location l = getLocation();
            l.setYaw(yaw);
            l.setPitch(pitch);
            location = l;
        }

        @Override
        public void setVelocity(Vector v) {
            velocity = v;
        }

        @Override
        public boolean addScoreboardTag(String tag) {
            return tags.add(tag);
        }

        @Override
        public Set<String> getScoreboardTags() {
            return tags;
        }

        @Override
        public String toString() {
            Location l = location;
            return "#" + id + " " + type + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ()
                    + (customName != null ? " \"" + customName + "\"" : "");
        }
    }

    public static class StandInLiving extends StandInEntity implements LivingEntity {
        private final EntityEquipment equipment = new EntityEquipment();
        private volatile boolean ai = true;
        private volatile double health = 20;
        private volatile Player killer;
        private volatile Entity leashHolder;

        StandInLiving(EntityType type, Location location) {
            super(type, location);
        }

        @Override
        public boolean hasAI() {
            return ai;
        }

        @Override
        public void setAI(boolean value) {
            ai = value;
        }

        @Override
        public double getHealth() {
            return health;
        }

        @Override
        public void setHealth(double value) {
            health = Math.max(0, value);
        }

        @Override
        public Player getKiller() {
            return killer;
        }

        @Override
        public void setKiller(Player player) {
            killer = player;
        }

        @Override
        public Entity getLeashHolder() {
            return leashHolder;
        }

        @Override
        public boolean setLeashHolder(Entity holder) {
            leashHolder = holder;
            return true;
        }

        @Override
        public EntityEquipment getEquipment() {
            return equipment;
        }

        @Override
        public String toString() {
            return super.toString() + (ai ? "" : " (no AI)") + (leashHolder != null ? " leashed to #" + leashHolder.getEntityId() : "");
        }
    }

    public static class StandInCreature extends StandInLiving implements Ageable {
        private volatile LivingEntity target;
        private volatile boolean adult = true;

        StandInCreature(EntityType type, Location location) {
            super(type, location);
        }

        @Override
        public LivingEntity getTarget() {
            return target;
        }

        @Override
        public void setTarget(LivingEntity t) {
            target = t;
        }

        @Override
        public void setBaby() {
            adult = false;
        }

        @Override
        public String toString() {
            return super.toString() + (adult ? "" : " (baby)") + (target != null ? " targeting #" + target.getEntityId() : "");
        }
    }

    public static class StandInDragon extends StandInLiving implements EnderDragon {
        private volatile Phase phase = Phase.HOVER;

        StandInDragon(EntityType type, Location location) {
            super(type, location);
        }

        @Override
        public void setPhase(Phase p) {
            phase = p;
        }
    }

    public static class StandInItemFrame extends StandInEntity implements ItemFrame {
        private volatile BlockFace facing = BlockFace.SOUTH;
        private volatile boolean visible = true;
        private volatile ItemStack item;

        StandInItemFrame(EntityType type, Location location) {
            super(type, location);
        }

        @Override
        public boolean setFacingDirection(BlockFace face) {
            facing = face;
            return true;
        }

        @Override
        public void setVisible(boolean v) {
            visible = v;
        }

        @Override
        public ItemStack getItem() {
            return item == null ? new ItemStack(Material.AIR) : item;
        }

        @Override
        public void setItem(ItemStack i) {
            item = i;
        }

        @Override
        public String toString() {
            return super.toString() + " facing " + facing + (visible ? "" : " (invisible)") + (item != null ? " holding " + item : "");
        }
    }

    public static class StandInFallingBlock extends StandInEntity implements FallingBlock {
        private volatile BlockData blockData;
        private volatile boolean dropItem;

        StandInFallingBlock(EntityType type, Location location) {
            super(type, location);
        }

        public void setBlockData(BlockData data) {
            blockData = data;
        }

        @Override
        public void setDropItem(boolean drop) {
            dropItem = drop;
        }
    }

    /** Arrows, snowballs and thrown potions. */
    public static class StandInPotion extends StandInEntity implements ThrownPotion {
        private volatile ProjectileSource shooter;
        private volatile ItemStack item;

        StandInPotion(EntityType type, Location location) {
            super(type, location);
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }

        @Override
        public void setShooter(ProjectileSource s) {
            shooter = s;
        }

        @Override
        public ItemStack getItem() {
            return item;
        }

        @Override
        public void setItem(ItemStack i) {
            item = i;
        }
    }

    /** A player: console lines act for it, and what the server sends it is printed. */
    public static class StandInPlayer extends StandInLiving implements Player {
        private final String name;
        private final boolean op;
        private final PlayerInventory inventory = new PlayerInventory();
        private volatile boolean allowFlight;
        private volatile boolean flying;
        private volatile boolean sneaking;
        private volatile String listName;
        private volatile InventoryView openView;

        public StandInPlayer(String name, boolean op, Location location) {
            super(EntityType.PLAYER, location);
            this.name = name;
            this.op = op;
            this.listName = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isOp() {
            return op;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[to " + name + "] " + message);
        }

        @Override
        public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            System.out.println("[title to " + name + "] " + title + (subtitle == null ? "" : " / " + subtitle));
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public InventoryView getOpenInventory() {
            return openView;
        }

        @Override
        public InventoryView openInventory(Inventory top) {
            openView = new InventoryView(top, top.getTitle());
            System.out.println("[" + name + " sees menu \"" + top.getTitle() + "\"] " + top);
            return openView;
        }

        @Override
        public void closeInventory() {
            openView = null;
        }

        @Override
        public boolean getAllowFlight() {
            return allowFlight;
        }

        @Override
        public void setAllowFlight(boolean flight) {
            allowFlight = flight;
        }

        @Override
        public boolean isFlying() {
            return flying;
        }

        @Override
        public void setFlying(boolean value) {
            flying = value;
        }

        @Override
        public void setPlayerListName(String value) {
            listName = value;
        }

        @Override
        public boolean isSneaking() {
            return sneaking;
        }

        @Override
        public void setSneaking(boolean sneak) {
            sneaking = sneak;
        }

        @Override
        public boolean performCommand(String command) {
            return Bukkit.getServer().dispatchCommand(this, command);
        }

        @Override
        public void remove() {
            // players leave through quit, not remove
        }

        @Override
        public String toString() {
            return super.toString() + " player " + name;
        }
    }
}
