package org.dordedor.blocklyMc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import javax.script.ScriptException;

import org.bukkit.Location;
import org.bukkit.Material;
import org.dordedor.blocklyMc.blockqueue.BlockQueue;
import org.dordedor.blocklyMc.storage.CommandStorage;
import org.dordedor.python.PythonEngine;
import org.junit.jupiter.api.Test;

class ScriptLibraryTest {
	private static final String PROGRAM = String.join("\n",
			"def tower(height):",
			"    for i in range(height):",
			"        mc.createBlock('b.stone')",
			"        mc.moveTo(1, 'UP')",
			"    mc.createRectangle(3.0, 2.0, True, {'item': 'b.oak_planks'})",
			"    print('built %d' % height)",
			"");

	private final TestWorld test = new TestWorld();
	private final TestWorld.RecordingPlayer alice = test.join("alice");

	private Material at(int x, int y, int z) {
		return test.world.getBlockAt(x, y, z).getType();
	}

	@Test
	void scriptBuildsThroughTheQueueAndIsUndone() throws Exception {
		CommandStorage.store("alice", PROGRAM);
		UndoHistory.initHistory("alice");
		PythonEngine.run(alice, new Location(test.world, 0.5, 64, 0.5), "tower", "2", null, null, false, null);
		assertEquals(Material.AIR, at(0, 64, 0));

		BlockQueue.flush(alice);
		assertEquals(Material.STONE, at(0, 64, 0));
		assertEquals(Material.STONE, at(0, 65, 0));
		// the rectangle: 3 forward (south, +z) and 2 to the right (west, -x) at y 66
		assertEquals(Material.OAK_PLANKS, at(0, 66, 2));
		assertEquals(Material.OAK_PLANKS, at(-1, 66, 0));
		assertEquals(Material.AIR, at(-2, 66, 0));
		assertTrue(CommandStorage.getLog("alice").endsWith("built 2\n"));

		UndoHistory.undo(alice);
		assertEquals(Material.AIR, at(0, 64, 0));
		assertEquals(Material.AIR, at(0, 66, 2));
	}

	@Test
	void filledStarLeavesTheGapsBetweenItsArms() throws Exception {
		CommandStorage.store("alice", "def star():\n    mc.createStar(5, 6.0, 2.0, True, {'item': 'b.stone'})\n");
		UndoHistory.initHistory("alice");
		PythonEngine.run(alice, new Location(test.world, 0.5, 64, 0.5), "star", "", null, null, false, null);
		BlockQueue.flush(alice);
		assertEquals(Material.STONE, at(0, 64, 0));
		// 4 back, between the two arms that point behind the builder
		assertEquals(Material.AIR, at(0, 64, -4));
	}

	@Test
	void unknownCommandsAndPythonErrorsAreScriptErrors() {
		CommandStorage.store("alice", "def broken():\n    mc.createBlock('b.no_such_block')\n");
		assertThrows(ScriptException.class,
				() -> PythonEngine.run(alice, alice.getLocation(), "missing", "", null, null, false, null));
		ScriptException error = assertThrows(ScriptException.class,
				() -> PythonEngine.run(alice, alice.getLocation(), "broken", "", "Alice", null, false, null));
		assertTrue(error.getMessage().contains("NO_SUCH_BLOCK"), error.getMessage());
	}

	@Test
	void aRunPastItsMaxTimeIsCancelled() {
		CommandStorage.store("alice", "def spin():\n    while True:\n        pass\n");
		ScriptException error = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertThrows(ScriptException.class,
				() -> PythonEngine.run(alice, alice.getLocation(), "spin", "", null, null, false, 200)));
		assertTrue(error.getMessage().contains("KeyboardInterrupt"), error.getMessage());
	}
}
