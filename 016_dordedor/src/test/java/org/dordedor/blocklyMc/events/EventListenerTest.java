package org.dordedor.blocklyMc.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.dordedor.blocklyMc.CombatRules;
import org.dordedor.blocklyMc.ScriptNameStore;
import org.dordedor.blocklyMc.TestWorld;
import org.junit.jupiter.api.Test;

class EventListenerTest {
	private final TestWorld test = new TestWorld();
	private final World world = test.world;
	private final TestWorld.RecordingPlayer alice = test.join("alice");
	private final EventListenerMC listener = new EventListenerMC();

	@Test
	void friendlyMobsDoNotHurtTheirPlayer() {
		Creature friend = (Creature) world.spawnEntity(new Location(world, 2, 64, 0), EntityType.ZOMBIE);
		friend.setCustomName("Zombie" + CombatRules.friendlyTag("alice"));
		Creature enemy = (Creature) world.spawnEntity(new Location(world, 3, 64, 0), EntityType.ZOMBIE);

		EntityDamageByEntityEvent byFriend = new EntityDamageByEntityEvent(friend, alice);
		listener.onEntityDamageByEntityDirect(byFriend);
		EntityDamageByEntityEvent byEnemy = new EntityDamageByEntityEvent(enemy, alice);
		listener.onEntityDamageByEntityDirect(byEnemy);
		assertTrue(byFriend.isCancelled());
		assertFalse(byEnemy.isCancelled());

		// when alice hits the enemy, her friend goes for it
		listener.onGetTheSoldiers(new EntityDamageByEntityEvent(alice, enemy));
		assertEquals(enemy, friend.getTarget());
	}

	@Test
	void bannerMenuRunsTheClickedScript() {
		ScriptNameStore.storeList("alice", List.of("tower", "bridge"));
		listener.onSwap(new PlayerSwapHandItemsEvent(alice));
		Inventory menu = alice.getOpenInventory().getTopInventory();
		assertEquals("bridge", menu.getItem(0).getItemMeta().getDisplayName());
		assertTrue(menu.getItem(0).getType().name().endsWith("_BANNER"));
		assertEquals(Material.MAP, menu.getItem(35).getType());

		InventoryClickEvent shift = new InventoryClickEvent(alice.getOpenInventory(), alice, alice.getInventory(), 0, true);
		listener.onMenuClick(shift);
		assertTrue(shift.isCancelled());

		InventoryClickEvent click = new InventoryClickEvent(alice.getOpenInventory(), alice, menu, 1);
		listener.onMenuClick(click);
		assertTrue(click.isCancelled());
		assertEquals(List.of("vm tower"), alice.commands);
		listener.onSwap(new PlayerSwapHandItemsEvent(alice));
		listener.onMenuClick(new InventoryClickEvent(alice.getOpenInventory(), alice,
				alice.getOpenInventory().getTopInventory(), 35));
		assertEquals(List.of("vm tower", "vmu"), alice.commands);
	}
}
