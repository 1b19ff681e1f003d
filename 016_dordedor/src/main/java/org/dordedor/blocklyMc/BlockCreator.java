/*
 * Turns block and entity descriptions from player scripts into changes in the world. placeBlock
 * first records the old block state for undo. It then picks a placement path from the material
 * (slab, sign, chest, door, bed or any other block), applies facing and rotation, and, when an
 * action is given, stores that action with the player name in the chunk's persistent data.
 * spawnEntity spawns an entity, sets it up from the description, leashes it, tracks it per player
 * and records it for undo. A static per-player map carries the last living entity from one spawn
 * to the next, so leashing depends on the order of spawn calls.
 */
package org.dordedor.blocklyMc;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Bisected.Half;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Rotatable;
import org.bukkit.block.data.type.Bed;
import org.bukkit.block.data.type.Bed.Part;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Slab.Type;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EnderDragon.Phase;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.dordedor.blocklyMc.events.MobTalkTask;
import org.dordedor.blocklyMc.entity.EntityManager;
import org.dordedor.blocklyMc.settings.Config;
import org.dordedor.blocklyMc.strings.PersistenceKeys;
import org.dordedor.python.Direction;
import org.dordedor.python.LeashOwner;

public class BlockCreator {

	private static final int MAX_SIGN_LINES_DEFAULT = 10;

	private static final String GRAY_COLOR_CODE = "\u00c2\u00a77";

	private static final int SIGN_LINE_COUNT = 4;

	/**
	 * Line-wrap limit for sign text: before the next word is added, the current line is closed if
	 * its length plus that word would exceed 15 characters.
	 */
	private static final int SIGN_LINE_WIDTH = 15;

	private static final Logger LOGGER = 
			Logger.getLogger(BlockCreator.class.getName());

	/*
	 * Used to remember each player last spawned mob
	 */
	private static Hashtable leashHolders = new Hashtable();

	/**
	 * Places a block applying all the facing and orientation details
	 * 
	 * @param blockDesc       - A specification of the block
	 * @param positionOnWorld - a Location of a specific place when the block is
	 *                        meant to be placed
	 * @param creatingPlayer  - The player who is creating the block
	 */
	protected static void placeBlock(BlockSpec blockDesc, Location positionOnWorld, Player creatingPlayer) {
		// A description without a material places nothing and records no undo entry.
		Material material = blockDesc.getMaterial();
		if (material != null) {
			String playerName = creatingPlayer.getName();
			
			/*
			 * Cache the action on the same block for undo
			 */
			Block cBlock = positionOnWorld.getBlock();
			// The state is captured before any change, so undo can restore the block as it was.
			UndoHistory.recordBlockState(playerName, cBlock.getState());
			String materialName = material.toString();

			BlockState blockState;
			// Set the block usual suspects
			if (materialName.endsWith("_SLAB")) {
				// placeSlab returns a state read after the slab type was set; applyFacing changes
				// and updates that same object, so its return value is not needed here.
				blockState = placeSlab(blockDesc, cBlock, material, playerName);
				applyFacing(blockState, positionOnWorld, blockDesc.getDirection());
			} else if (materialName.endsWith("_SIGN")) {
				// The sign lines set by placeSign reach the world only when update() is later
				// called on this same state, which applyFacing or applyRotation does if the sign
				// data is directional or rotatable.
				blockState = placeSign(blockDesc, cBlock, material, playerName);
				applyFacing(blockState, positionOnWorld, blockDesc.getDirection());
			} else if (material == Material.CHEST) {
				// fillChest sets the block to a chest itself, so this branch has no setType call.
				fillChest(blockDesc, cBlock, creatingPlayer);
				blockState = applyFacing(cBlock.getState(), positionOnWorld, blockDesc.getDirection());
			} else if (materialName.endsWith("_DOOR")) {
				// doors will just be placed as set
				cBlock.setType(material, false);

				blockState = cBlock.getState();
			} else if (materialName.endsWith("_BED")) {
				// Beds are placed with physics off, then applyBedPart chooses head or foot from
				// the upper/lower setting.
				cBlock.setType(material, false);

				blockState = applyBedPart(blockDesc, cBlock);
			} else {
				// Any other material is placed with physics on and then faced.
				cBlock.setType(material, true);
				blockState = applyFacing(cBlock.getState(), positionOnWorld, blockDesc.getDirection());
			}
			// Runs after every branch; it changes only blocks whose data is rotatable and leaves
			// other blocks alone.
			applyRotation(blockState, positionOnWorld, blockDesc.getDirection());
			
			String action = blockDesc.getAction();
			if(action != null) {
				// Tags are written only for blocks that PersistenceKeys accepts; otherwise the
				// action is dropped without notice.
				if(PersistenceKeys.canHoldTags(cBlock)) {
					storeBlockTags(cBlock, action, creatingPlayer.getName());
				}
			}
		}
	}
	
	/**
	 * Sets the persistence data for the block
	 * 
	 * @param block
	 * @param action
	 * @param playerName
	 */
	public static void storeBlockTags(Block block, String action, String playerName) {
		// The tags live in the chunk's container under keys built from a per-block key. Writing
		// again for the same block overwrites both values.
		PersistentDataContainer dataContainer = block.getChunk().getPersistentDataContainer();
		String key = PersistenceKeys.blockKey(block);
		// The script key holds the action text and the function key holds the player name, both in
		// this plugin's namespace.
		dataContainer.set(new NamespacedKey(VisualModderPlugin.getPlugin(), PersistenceKeys.SCRIPT_KEY_PREFIX + key), 
				PersistentDataType.STRING, action);
		dataContainer.set(new NamespacedKey(VisualModderPlugin.getPlugin(), PersistenceKeys.FUNCTION_KEY_PREFIX + key), 
				PersistentDataType.STRING, playerName);
	}

	/**
	 * @param blockDesc
	 * @param block
	 * @param creatingPlayer
	 */
	protected static void fillChest(BlockSpec blockDesc, Block block, Player creatingPlayer) {
		block.setType(Material.CHEST);
		BlockState blockState = block.getState();
		// The cast matches the block because it was just set to CHEST.
		Chest chest = (Chest) blockState;

		Inventory chestInventory = chest.getBlockInventory();
		BlockSpec[] chestInventoryContent = blockDesc.getChestContents();
		// Null or empty contents leave the chest empty; each spec adds one item of its material,
		// and each item is recorded for undo under the player's name.
		if (chestInventoryContent != null && chestInventoryContent.length > 0) {
			for (BlockSpec blockSpec : chestInventoryContent) {
				ItemStack item = new ItemStack(blockSpec.getMaterial());
				chestInventory.addItem(item);
				
				/*
				 * For Undo
				 */
				UndoHistory.recordItem(creatingPlayer.getName(), item);
			}
		}
		// A fresh state is read and force-updated with physics after filling.
		block.getState().update(true, true);
	}

	/**
	 * @param blockDesc
	 * @param block
	 * @param material
	 * @param playerName
	 */
	protected static BlockState placeSign(BlockSpec blockDesc, Block block, Material material, String playerName) {
		block.setType(material, false);
		BlockState blockState = block.getState();
		// If the material did not produce a sign state, the state is returned with no text set.
		if (Sign.class.isAssignableFrom(blockState.getClass())) {
			Sign signBlock = (Sign) blockState;
			String signLines = blockDesc.getSignText();
			if (signLines != null) {
				// Wrapping trace: "the quick brown fox jumps" gives "the quick brown " (10 + 5 =
				// 15 is not over the limit, so brown stays), then "fox jumps " because 16 + 3 = 19
				// exceeds 15. Each line keeps a trailing space, and a word longer than 15
				// characters is never split.
				String[] words = signLines.split(" ");
				ArrayList<String> concatWords = new ArrayList<String>();
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < words.length; i++) {
					buf.append(words[i]).append(" ");
					if (i < words.length - 1) {
						String nextWord = words[i + 1];
						if (buf.length() + nextWord.length() > SIGN_LINE_WIDTH) {
							concatWords.add(buf.toString());
							buf = new StringBuffer();
						}
					}
				}
				// The last line has to be added after the loop, because the check inside it runs
				// only when a next word exists.
				concatWords.add(buf.toString());
				for (int k = 0; k < concatWords.size(); k++) {
					// At most four lines are written; any further text is dropped.
					if (k < SIGN_LINE_COUNT) {
						signBlock.setLine(k, concatWords.get(k));
					} else {
						break;
					}
				}
			}
		}
		return blockState;
	}

	/**
	 * @param blockDesc
	 * @param block
	 * @param material
	 * @param playerName
	 */
	protected static BlockState placeSlab(BlockSpec blockDesc, Block block, Material material, String playerName) {

		// Placed with physics on.
		block.setType(material, true);
		BlockData blockData = block.getBlockData();
		if (blockData instanceof Slab) {
			Slab slab = (Slab) blockData;
			Slab.Type upperLower = blockDesc.getUpperLower();
			// A null upper/lower keeps the slab type that setType produced.
			if (upperLower != null) {
				slab.setType(upperLower);
				block.setBlockData(blockData, true);
			}
		}
		// A new state is read after setBlockData, so the returned state carries the chosen slab
		// type.
		return block.getState();
	}

	private static BlockState applyFacing(BlockState state, Location positionOnWorld, Direction direction) {
		BlockData blockData = state.getBlockData();
		// Only Directional block data is changed; any other state is returned as it is, without an
		// update.
		if (Directional.class.isAssignableFrom(blockData.getClass())) {
			Directional directional = (Directional) blockData;
			// UP and DOWN map straight to block faces; every other direction is resolved by
			// FacingUtil relative to the target position.
			if(direction == Direction.DOWN) {
				directional.setFacing(BlockFace.DOWN);
			}
			else if(direction == Direction.UP) {
				directional.setFacing(BlockFace.UP);
			}
			else {
				directional.setFacing(FacingUtil.toBlockFace(positionOnWorld, direction));
			}
			// setBlockData copies the changed facing back into the state, and update() writes the
			// state to the world.
			state.setBlockData(blockData);
			state.update();
		}
		return state;
	}

	/**
	 * Places the proper bed part according to the desirable state
	 * @param blockDesc
	 * @param block
	 * @return
	 */
	protected static BlockState applyBedPart(BlockSpec blockDesc, Block block) {
		BlockState blockState = block.getState();
		BlockData blockData = blockState.getBlockData();
		if (Bed.class.isAssignableFrom(blockData.getClass())) {
			Bed bed = (Bed) blockData;
			Type upperLower = blockDesc.getUpperLower();
			if (upperLower != null) {
				// TOP selects the head; BOTTOM, DOUBLE or any other type selects the foot. A null
				// type leaves the bed as placed.
				switch (upperLower) {
				case TOP:
					bed.setPart(Part.HEAD);
					break;
				default:
					bed.setPart(Part.FOOT);
					break;
				}
				// The part is written straight to the block with physics off, not through the
				// returned state.
				block.setBlockData(bed, false);
			}
		}
		return blockState;
	}

	/**
	 * Rotated blocks can be rotated according to the player orientation, when no
	 * direction desired, and can also ber forced to face a particular direction
	 * 
	 * @param blockState
	 * @param positionOnWorld
	 * @param direction
	 * @return
	 */
	private static BlockState applyRotation(BlockState blockState, Location positionOnWorld, Direction direction) {
		BlockData blockData = blockState.getBlockData();
		// Same mapping as applyFacing, but for Rotatable data: UP and DOWN are set directly, and
		// other directions go through FacingUtil.
		if (Rotatable.class.isAssignableFrom(blockData.getClass())) {
			Rotatable rotatable = (Rotatable) blockData;
			if(direction == Direction.DOWN) {
				rotatable.setRotation(BlockFace.DOWN);
			}
			else if(direction == Direction.UP) {
				rotatable.setRotation(BlockFace.UP);
			}
			else {
				rotatable.setRotation(FacingUtil.toBlockFace(positionOnWorld, direction));
			}
			blockState.setBlockData(blockData);
			blockState.update();
		}
		return blockState;
	}

	/**
	 * @param blockState
	 * @param blockDesc
	 * @return
	 */
	protected static BlockState applyHalf(BlockState blockState, BlockSpec blockDesc) {
		BlockData blockData = blockState.getBlockData();
		if (Bisected.class.isAssignableFrom(blockData.getClass())) {
			Bisected bisected = (Bisected) blockData;
			Type upperLower = blockDesc.getUpperLower();
			if (upperLower != null) {
				// Bisected data gets the top half only for Type.TOP and the bottom half otherwise;
				// the state is updated only when an upper/lower value is given.
				switch (upperLower) {
				case TOP:
					bisected.setHalf(Half.TOP);
					break;
				default:
					bisected.setHalf(Half.BOTTOM);
					break;
				}
				blockState.setBlockData(blockData);
				blockState.update();
			}
		}
		return blockState;
	}

	/**
	 * @param entityDesc
	 * @param positionOnWorld
	 * @param creatingPlayer
	 */
	protected static void spawnEntity(BlockSpec entityDesc, Location positionOnWorld, Player creatingPlayer) {
		Entity entity = null;
		String playerName = creatingPlayer.getName();
		try {
			EntityType entityType = entityDesc.getEntityType();
			// Creates the Entity
			
			entity = positionOnWorld.getWorld().spawnEntity(positionOnWorld, entityType);
			
		} catch (IllegalArgumentException except) {
			// A type the world cannot spawn throws IllegalArgumentException. It is logged, and
			// because entity stays null nothing below runs, so no tracking or undo entry is made.
			LOGGER.log(Level.WARNING, "Cannot spawn a " + entityDesc);
			LOGGER.log(Level.WARNING, except.getMessage());
		}
		if (entity != null) {
			Direction direction = entityDesc.getDirection();
			Float newYaw = FacingUtil.toYaw(direction);
			// Yaw comes from the direction and pitch is fixed at 0; a null yaw keeps the spawn
			// rotation.
			if (newYaw != null) {
				entity.setRotation(newYaw, 0);
			}

			// Making the picture face the direction chosen above (like it's
			// facing walls)
			if (entity instanceof Hanging) {
				Hanging hanging = (Hanging) entity;
				hanging.setFacingDirection(FacingUtil.toBlockFace(positionOnWorld, direction));
			}

			if (entity instanceof Ageable && entityDesc.isBaby()) {
				Ageable ageable = (Ageable) entity;
				ageable.setBaby();
			}

			if (entityDesc.isFriendly()) {
				if (entity instanceof LivingEntity) {
					String eName = "";
					if(entity.getCustomName() != null) {
						eName = entity.getCustomName();
					}

					// The friendly tag is appended to any existing custom name, so it ends up
					// after the talk prefix added further down.
					entity.setCustomName(eName + CombatRules.friendlyTag(playerName));
					entity.setCustomNameVisible(true);
					// Creatures also get a leather helmet as a visible marker.
					if (entity instanceof Creature) {
						Creature creature = (Creature) entity;

						// Make the player appear on the mob type
						creature.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
					}
				}
			}

			// Attach the mouth for talking text
			String text = entityDesc.getTalkText();
			if (text != null && entity instanceof LivingEntity) {
				// The tag stores the talk text, a comma, the gray color code and the creator's
				// name.
				String newText = entityDesc.getTalkText() + ("," + GRAY_COLOR_CODE + creatingPlayer.getName());
				// The talk task created below starts 10 ticks later and runs asynchronously.
				EntityTracker.addTag(((LivingEntity) entity), newText);

				String eName = "";
				if(entity.getCustomName() != null) {
					eName = entity.getCustomName();
				}
				// A fixed symbol is put in front of the name, which may already end with the
				// friendly tag.
				entity.setCustomName("\ud83d\udcac" + eName);
				entity.setCustomNameVisible(true);

				/*
				 * Delay the creation of the mouth
				 */
				new MobTalkTask((LivingEntity) entity)
						.runTaskLaterAsynchronously(VisualModderPlugin.getPlugin(), 10);
			}
			
			String action = entityDesc.getAction();
			if(action != null) {
				// The action and creator name go into the entity's own persistent container,
				// whereas blocks use the chunk's container.
				entity.getPersistentDataContainer().set(PersistenceKeys.SCRIPT_KEY,
						PersistentDataType.STRING, action);
				entity.getPersistentDataContainer().set(PersistenceKeys.FUNCTION_KEY,
						PersistentDataType.STRING, creatingPlayer.getName());
			}
			
			if (entity instanceof EnderDragon) {
				// Make it circle by default
				EnderDragon enderDragon = (EnderDragon) entity;
				enderDragon.setPhase(Phase.CIRCLING);
			}

			// Item frames with an image URL are hidden and show the image
			if(entity instanceof ItemFrame && entityDesc.getImageUrl() != null) {
				ItemFrame itemFrame = (ItemFrame)entity;
				itemFrame.setVisible(false);
				EntityManager.showImage(itemFrame, creatingPlayer.getWorld(), entityDesc.getImageUrl());
			}
			
			/*
			 * Spawns falling block for real
			 */
			if(entity instanceof FallingBlock) {
				Material material = entityDesc.getMaterial();
				BlockData blockData = material.createBlockData();
				FallingBlock fallingBlock = positionOnWorld.getWorld()
						.spawnFallingBlock(positionOnWorld, blockData);
				fallingBlock.setDropItem(true);
				// The spawned entity is removed and replaced by a falling block of the
				// description's material that drops as an item. From here on, leash, velocity,
				// tracking and undo all refer to the falling block.
				entity.remove();
				entity = fallingBlock;
			}
			
			/*
			 * Takes care of leashing the entity
			 */
			applyLeash(entityDesc.getLeashOwner(), creatingPlayer, entity);
			
			/*
			 * Impulse the entity if needed
			 */
			if(entityDesc.getVelocity() != null) {
				entity.setVelocity(entityDesc.getVelocity());
			}

			// Tracking uses the per-player entity limit from Config.
			EntityTracker.track(playerName, entity, Config.getMaxEntitiesFor(creatingPlayer));
			
			// Cache for undo action
			UndoHistory.recordEntity(playerName, entity);
		}
	}

	/**
	 * Mobs can be leashed to their creating mobs or creating player
	 * 
	 * @param leashOwner
	 * @param creatingPlayer
	 * @param entity
	 */
	protected static void applyLeash(LeashOwner leashOwner, Player creatingPlayer, Entity entity) {
		// Non-living entities are neither leashed nor remembered. A living entity is stored as the
		// player's latest after the switch in every case, including a null owner.
		if (entity instanceof LivingEntity) {
			LivingEntity livingEntity = (LivingEntity) entity;
			if(leashOwner != null) {
				switch(leashOwner) {
					case MYSELF:
						livingEntity.setLeashHolder(creatingPlayer);
						break;
					case CREATED_MOB:
						// CREATED_MOB leashes to the previous living entity this player spawned,
						// and OWNER_CREATED_MOB to whatever holds that entity. Example: A is
						// spawned plainly, then B with CREATED_MOB is leashed to A, then C with
						// OWNER_CREATED_MOB is leashed to A, the holder of B. If there is no
						// previous entity or holder, nothing is leashed.
						Entity holder = (Entity) leashHolders.get(creatingPlayer.getName());
						if(holder != null) {
							livingEntity.setLeashHolder(holder);
						}
						break;
					case OWNER_CREATED_MOB:
						// The map's values come only from the put at the end of this method, which
						// stores LivingEntity instances.
						LivingEntity otherHolder = (LivingEntity) leashHolders.get(creatingPlayer.getName());
						if(otherHolder != null) {
							Entity h = otherHolder.getLeashHolder();
							if(h != null) {
								livingEntity.setLeashHolder(h);
							}
						}
						break;
					default:
						break;
				}
			}

			// The last thing to be leashed, my friend!
			leashHolders.put(creatingPlayer.getName(), livingEntity);
		}


	}

}
