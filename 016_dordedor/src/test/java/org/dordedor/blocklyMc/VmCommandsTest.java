/*
 * Calls VmCommandExecutor directly with the recording player and checks tab completion, the speed
 * setting and how the vm command fails.
 */
package org.dordedor.blocklyMc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.dordedor.blocklyMc.blockqueue.BlockQueue;
import org.junit.jupiter.api.Test;

class VmCommandsTest {
	private final TestWorld test = new TestWorld();
	private final TestWorld.RecordingPlayer alice = test.join("alice");
	private final VmCommandExecutor executor = new VmCommandExecutor();

	@Test
	void tabCompletionOffersTheMatchingScripts() {
		ScriptNameStore.storeList("Alice", List.of("tower", "house", "Hut"));
		// For prefix h, both Hut and house match, so matching ignores case, and they come back as
		// Hut before house, the reverse of the stored order.
		assertEquals(List.of("Hut", "house"), executor.onTabComplete(alice, null, "vmu", new String[] { "h" }));
		// vmspeed offers no completions for the same prefix.
		assertEquals(List.of(), executor.onTabComplete(alice, null, "vmspeed", new String[] { "h" }));
	}

	@Test
	void speedIsSetAndReported() {
		assertTrue(executor.onCommand(alice, null, "vmspeed", new String[] { "50" }));
		// 50 percent gives 50 blocks per run.
		assertEquals(50, BlockQueue.getBlocksPerRun(alice));
		assertEquals("[VM] Succesfully set speed at 50%  - Creating 50 block(s) per run", alice.messages.get(0));
		// A value that is not a number is refused with false and the range message as the second
		// message.
		assertFalse(executor.onCommand(alice, null, "vmspeed", new String[] { "fast" }));
		assertEquals("[VM] Invalid value: allowed range is 1-100", alice.messages.get(1));
	}

	/**
	 * The player-count check reads Config, whose emptied number cannot load: the run is refused with
	 * the error, and the printed trace shows the NumberFormatException from Config.
	 */
	@Test
	void vmStopsAtThePlayerLimitCheck() {
		// System.err is swapped for a buffer to capture the printed trace, and finally restores it
		// so later tests keep the real stream.
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		System.setErr(new PrintStream(trace, true));
		try {
			// The command returns false even though it started, as the first message shows.
			assertFalse(executor.onCommand(alice, null, "vm", new String[] { "tower", "3", "-p", "Bob" }));
		} finally {
			System.setErr(err);
		}
		assertTrue(alice.messages.get(0).startsWith("[VM] running command vm tower 3"));
		assertTrue(alice.messages.get(1).startsWith("[VM] GENERAL ERROR: java.lang."), alice.messages.get(1));
		assertTrue(trace.toString().contains("java.lang.NumberFormatException: For input string: \"\""), trace.toString());
		assertTrue(trace.toString().contains("at org.dordedor.blocklyMc.settings.Config.<clinit>"), trace.toString());
	}
}
