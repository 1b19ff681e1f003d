/*
 * Keeps, per player name, three stacks of changes made on that player's behalf (spawned entities,
 * previous block states and used item stacks) and reverts them all on an undo command. Callers
 * must run initHistory for a name before any record call, because each record method pushes onto
 * the stack it fetches from the map. undo swaps each stack for a fresh empty one before draining
 * the old one, so records made afterwards start a new history. Entities are removed first, then
 * blocks are restored, then items are taken back from the inventory, and finally the player's
 * block queue is cleared.
 */
package org.dordedor.blocklyMc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.material.MaterialData;
import org.dordedor.blocklyMc.blockqueue.BlockQueue;

public class UndoHistory {
  /**
   * Each map goes from a player name to a raw Stack. The maps are static, so every player's
   * history lives in these same three maps.
   */
  private static HashMap spawnedEntities = new HashMap();
  private static HashMap blockStates = new HashMap();
  private static HashMap placedItems = new HashMap();
  private static final Logger logger = Logger.getLogger(UndoHistory.class.getName());

  public static void initHistory(String playerName) {
    initEntityStack(playerName);
    initBlockStack(playerName);
    initItemStack(playerName);
  }
  protected static void initItemStack(String playerName) {
    placedItems.put(playerName, new Stack());
  }
  protected static void initBlockStack(String playerName) {
    blockStates.put(playerName, new Stack());
  }
  protected static void initEntityStack(String playerName) {
    spawnedEntities.put(playerName, new Stack());
  }
  /**
   * Throws NullPointerException when initHistory was not called for this name, because the map
   * lookup then gives null; the two record methods below behave the same way.
   */
  public static void recordEntity(String playerName, Entity entity) {
    ((Stack)spawnedEntities.get(playerName)).push(entity);
  }
  public static void recordBlockState(String playerName, BlockState previousState) {
    ((Stack)blockStates.get(playerName)).push(previousState);
  }
  public static void recordItem(String playerName, ItemStack used) {
    ((Stack)placedItems.get(playerName)).push(used);
  }
  /**
   * Returns false and changes nothing when the sender does not resolve to a player; otherwise it
   * returns true after all three histories are reverted.
   */
  public static boolean undo(CommandSender command) {
    Player player = PlayerMessenger.getPlayer(command);
    if (player != null) {
        String playerName = player.getName();
        removeEntities(playerName);
        undoBlocks(playerName);
        undoItems(player, playerName);
        BlockQueue.clear(player);
        PlayerMessenger.sendMessage(player, "command undone");
    } else {
        return false; // Command not executed
    }
    return true;
  }
  protected static void undoItems(Player player, String playerName) {
	  Stack<ItemStack> used = (Stack)placedItems.get(playerName);
    initItemStack(playerName);
    if (used != null) {
      PlayerInventory playerInventory = player.getInventory();
      // Keyed by material. When the inventory holds several stacks of one type, a later stack in
      // iteration order replaces an earlier one, so only that stack is decremented.
      HashMap itemMap = new HashMap();
      Iterator iterator = playerInventory.iterator();
      while(iterator.hasNext()) {
        ItemStack playerItem = (ItemStack)iterator.next();
        if (playerItem != null) {
          itemMap.put(playerItem.getType(), playerItem);
        }
      }

      // Each recorded entry takes back exactly one unit, whatever its own amount. Two recorded
      // STONE entries against a stack of 5 STONE leave 3, and a stack already at 0 stays at 0.
      while(used.size() > 0) {
        ItemStack u = used.pop();
        ItemStack playerItem = (ItemStack)itemMap.get(u.getType());
        if (playerItem != null) {
          int q = playerItem.getAmount();
          if (q > 0) {
            playerItem.setAmount(q - 1);
          }
        }
      }

    }//if used!=null
  }

  protected static void undoBlocks(String playerName) {
	Stack<BlockState> previous = (Stack)blockStates.get(playerName);
    initBlockStack(playerName);
    if (previous != null) {
      // Popping restores the newest change first, so a block changed twice ends up with its oldest
      // saved state.
      while(previous.size() > 0) {
        try {
          BlockState s = previous.pop();
          Block target = s.getLocation().getBlock();
          restoreBlock(s, target);
        } catch (IllegalArgumentException ex) {
          // A failing restore is logged and skipped, so the remaining states are still restored.
          logger.log(Level.INFO, "undo: Ignored exception java.lang.IllegalArgumentException");
        }
      }

    }
  }

  /**
   * Sets the material first, then reads the block's fresh state, applies the saved material data
   * to it and writes it back with update. A null type or null data skips only that step.
   */
  protected static void restoreBlock(BlockState previousState, Block target) {
	Material material = previousState.getType();
    if (material != null) {
      target.setType(material);
    }
    BlockState s = target.getState();
    MaterialData data = previousState.getData();
    if (s != null && data != null) {
      s.setData(data);
      s.update();
    }
  }

  protected static void removeEntities(String playerName) {
	Stack<Entity> spawned = (Stack)spawnedEntities.get(playerName);
    initEntityStack(playerName);
    if (spawned != null) {
      while(spawned.size() > 0) {
        Entity e = spawned.pop();
        // Entities that are already dead or unloaded are skipped rather than removed.
        if (e.isValid()) {
          e.remove();
        }
      }

    }
  }
}
