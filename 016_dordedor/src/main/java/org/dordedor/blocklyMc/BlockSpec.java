/*
 * Describes one thing a script can create: a block material, an entity, a particle or an empty
 * placeholder, along with optional attributes such as direction, leash owner, creation delay, sign
 * or talk text, slab half, image URL, velocity and action. Instances come only from parse. It
 * splits a two-character prefix from the item name, resolves the rest against the matching Bukkit
 * enum and chooses the kind. A material given a velocity becomes a falling-block entity. After
 * creation the object is read through getters, and only direction, chest contents and action can
 * still be set.
 */
package org.dordedor.blocklyMc;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.random.RandomGenerator;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.data.type.Slab;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;
import org.dordedor.python.BlockList;
import org.dordedor.python.Direction;
import org.dordedor.python.LeashOwner;

public class BlockSpec {

	
	/**
	 * Item name that parse maps to EMPTY_PLACE_HOLDER instead of to a material, as long as it
	 * carries the b. or i. prefix.
	 */
	public static final String NOTHING = new BlockList().NOTHING;
	private static final String DOT = ".";
	/**
	 * All four prefixes are two characters long; parse splits every item name at
	 * BLOCK_PREFIX.length(), so a prefix of another length would be cut in the wrong place.
	 */
	public static final String ENTITY_PREFIX = "e" + DOT;
	public static final String BLOCK_PREFIX = "b" + DOT;
	public static final String MATERIAL_PREFIX = "i" + DOT;
	public static final String PARTICLE_PREFIX = "p" + DOT;
    private static final Logger LOGGER = Logger.getLogger(BlockSpec.class.getName());   


    /**
     * Shared by all instances; only getCreationDelay draws from it.
     */
    private static RandomGenerator RANDOM = RandomGenerator.of("L64X128MixRandom");

	/**
	 * Chosen by parse; it is null when the prefix was not recognised.
	 */
	private SpecKind kind;
	private Material material;
    private EntityType entityType;
	private Particle particle;

	// orthogonal attributes (can be combined with any type)
	private boolean friendly;
	private Direction direction;
	private LeashOwner leashOwner;
    private String splashFunction;
    /**
     * Both bounds are in nanoseconds; getCreationDelay decides how they combine.
     */
    private long creationDelayMin;
    private long creationDelayMax;
	private boolean onGround;
    private boolean baby;
	/**
	 * Neither the constructor nor parse sets this field; it stays null until setChestContents is
	 * called.
	 */
	private BlockSpec[] chestContents;
	// a sign's text
	private String signText;
	// a villager's talk text
	private String talkText;
    private Slab.Type upperLower;
    private String imageUrl;

    private Vector velocity;
    private String action;

    /**
     * Private, so every instance is built by parse; each argument is stored unchanged, with no
     * checks.
     */
    private BlockSpec(SpecKind type, boolean friendly, Material material, EntityType entityType, Particle particle,
        Direction direction, LeashOwner leashOwner, String splashpotionFunction, long creationDelayMinNanosec, long creationDelayMaxNanosec, boolean onGround, boolean baby, String signText, String talkText, Slab.Type upperLower, String imageUrl, Vector velocity, String action) {
        this.kind = type;
        this.friendly = friendly;
        this.material = material;
        this.entityType = entityType;
        this.particle = particle;
        this.direction = direction;
        this.leashOwner = leashOwner;
        this.splashFunction = splashpotionFunction;
        this.creationDelayMin = creationDelayMinNanosec;
        this.creationDelayMax = creationDelayMaxNanosec;
        this.onGround = onGround;
        this.baby = baby;
        this.signText = signText;
        this.talkText = talkText;
        this.upperLower = upperLower;
        this.imageUrl = imageUrl;
        this.velocity = velocity;
        this.action = action;
    }

    /**
     * A material that parse turned into a falling block returns false here and true from isEntity,
     * while getMaterial still returns the material.
     */
    public boolean isMaterial() {
        if(this.kind == SpecKind.MATERIAL) {
            return true;
        }
        return false;
    }

    public boolean isParticle() {
        if(this.kind == SpecKind.PARTICLE) {
            return true;
        }
        return false;
    }

    public boolean isEntity() {
        if(this.kind == SpecKind.ENTITY) {
            return true;
        }
        return false;
    }

    public boolean isEmptyPlaceholder() {
        if(this.kind == SpecKind.EMPTY_PLACE_HOLDER) {
            return true;
        }
        return false;
    }

    public boolean hasSplashFunction() {
        if(this.splashFunction != null) {
            return true;
        }
        return false;
    }

    public String getSplashFunction() {
        return this.splashFunction;
    }

    public Material getMaterial() {
        return this.material;
    }

    public EntityType getEntityType() {
        return this.entityType;
    }

    public Particle getParticle() {
        return this.particle;
    }

    public boolean isFriendly() {
        return this.friendly;
    }

    public Direction getDirection() {
        return this.direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }
    
    public LeashOwner getLeashOwner() {
        return this.leashOwner;
    }

    /**
     * When min is below max, the delay is drawn uniformly from min up to but excluding max;
     * otherwise min is returned, so equal bounds give a fixed delay. For example, min 0 and max
     * 1,000,000 give 0 to 999,999 ns.
     */
    public long getCreationDelay() {
        long ct = this.creationDelayMin;
        if(this.creationDelayMin < this.creationDelayMax) {
            ct = RANDOM.nextLong(this.creationDelayMin, this.creationDelayMax);    
        } 
        // return value in nanoseconds
        return ct;
    }

	public boolean isOnGround() {
		return this.onGround;
    }
    
    public boolean isBaby() {
		return this.baby;
	}

    public String getSignText() {
        return this.signText;
    }

    public String getTalkText() {
        return this.talkText;
    }

    public Slab.Type getUpperLower() {
        return this.upperLower;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

	public void setChestContents(BlockSpec[] chestContents) {
		this.chestContents = chestContents;
	}

	public BlockSpec[] getChestContents() {
        return this.chestContents;
    }
    
    public Vector getVelocity() {
        return this.velocity;
    }
    
    String getAction() {
        return this.action;
    }

    void setAction(String action) {
        this.action = action;
    }    

	@Override
	public String toString() {
		return "Item [type=" + kind + ", friendly=" + friendly + ", material=" + material + 
        ", entityType=" + entityType + 
        ", particle=" + particle + 
		", direction=" + direction + ", leashOwner=" + leashOwner + ", splashpotionFunction=" + splashFunction + ", creationDelayMinNanosec=" + creationDelayMin + ", creationDelayMaxNanosec=" + creationDelayMax +
        ", onGround=" + onGround + ", baby=" + baby + ", chestContents=" + Arrays.toString(chestContents) + ", signText=" + signText + ", talkText=" + talkText 
        + ", upperLower=" + upperLower + ", imageUrl=" + imageUrl + ", velocity=" + velocity + ", action=" + action + "]";
	}

	// parses an item name with a 'b.', 'i.' (block/material), 'e.' (entity) or 'p.' (particle) prefix
	public static BlockSpec parse(Boolean friendly, String item, Direction direction, LeashOwner leashOrigin,
        String splashpotionFunction, long creationDelayMinNanosec, long creationDelayMaxNanosec,
        boolean onGround, boolean baby, String signText, String talkText, Slab.Type upperLower, String imageUrl, Vector velocity, String action) {
        Material material = null;
        EntityType entityType = null;
        Particle particle = null;
		SpecKind type;
		// The item must be at least two characters long, or substring throws. For example,
		// "e.zombie" splits into prefix "e." and proper "ZOMBIE", which EntityType.valueOf
		// resolves; an unknown name after a known prefix makes valueOf throw
		// IllegalArgumentException.
		String prefix = item.substring(0, BLOCK_PREFIX.length());
		String proper = item.substring(BLOCK_PREFIX.length()).toUpperCase();
		switch (prefix) {
		case ENTITY_PREFIX:
			entityType = EntityType.valueOf(proper);
			type = SpecKind.ENTITY;
			break;
		case BLOCK_PREFIX:
		case MATERIAL_PREFIX:
			// The placeholder check compares the full item name, in its original case, with
			// NOTHING before any material lookup is tried.
			if(NOTHING.equals(item)) {
				type = SpecKind.EMPTY_PLACE_HOLDER;
			}
			else {
				material = Material.valueOf(proper);
				type = SpecKind.MATERIAL;
			}
			break;
		case PARTICLE_PREFIX:
			particle = Particle.valueOf(proper);
			type = SpecKind.PARTICLE;
			break;
		// An unknown prefix is logged and yields a spec whose kind is null, so isMaterial,
		// isEntity, isParticle and isEmptyPlaceholder all return false for it.
		default:
			LOGGER.log(Level.SEVERE, item + " is a unknown block, mob or particle type ");
			type = null;
        }
        
        // a material with a velocity is created as an entity (falling block)
        if(velocity != null && type == SpecKind.MATERIAL) {
            entityType = EntityType.FALLING_BLOCK;
            type = SpecKind.ENTITY;
        }
		// friendly is unboxed when passed to the constructor, so a null argument throws
		// NullPointerException.
		return new BlockSpec(type, friendly, material, entityType, particle, direction, leashOrigin,
            splashpotionFunction, creationDelayMinNanosec, creationDelayMaxNanosec, 
            onGround, baby, signText, talkText, upperLower, imageUrl, velocity, action);
	}

}
