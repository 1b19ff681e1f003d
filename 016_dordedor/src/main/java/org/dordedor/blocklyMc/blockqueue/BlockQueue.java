/*
 * Holds a first-in, first-out queue of pending actions per player, each stamped with the nanoTime
 * at which it may run. add chains each delay onto the previous item's due time, so delays
 * accumulate. process is driven every tick and drains each queue from the front until it reaches
 * an item not yet due or the player's per-run limit. flush runs everything at once and clear drops
 * it; a shared counter of executed actions feeds getMonitorReport.
 */
package org.dordedor.blocklyMc.blockqueue;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.bukkit.entity.Player;

/**
 * Creations waiting to be placed, one queue per player. Each run (LTask, once a tick) places up to
 * the player's blocks per run, in order; a creation with a delay waits for its time.
 */
public class BlockQueue {
	/**
	 * Actions per run at 100% speed; lower speeds scale this down in proportion.
	 */
	private static final int MAX_BLOCKS_PER_RUN = 100;
	private static final int DEFAULT_SPEED = 100;

	/**
	 * dueNanos is an absolute System.nanoTime value and is only ever compared with nanoTime.
	 */
	private record Creation(long dueNanos, Runnable action) {
	}

	private static final Map<String, Deque<Creation>> queues = new ConcurrentHashMap<>();
	private static final Map<String, Integer> speeds = new ConcurrentHashMap<>();
	private static final AtomicLong placed = new AtomicLong();

	private static String key(Player player) {
		return player.getName().toLowerCase();
	}

	/**
	 * Queues a creation; its delay counts from the creation queued before it.
	 */
	public static void add(Player player, long delayNanos, Runnable action) {
		Deque<Creation> queue = queues.computeIfAbsent(key(player), k -> new ArrayDeque<>());
		synchronized (queue) {
			// Example: if the last item is due 5 ms from now, a 2 ms delay makes the new one due 7
			// ms from now. On an empty queue, or when the last item is already overdue, the delay
			// counts from now.
			long after = queue.isEmpty() ? System.nanoTime() : Math.max(System.nanoTime(), queue.getLast().dueNanos());
			queue.add(new Creation(after + delayNanos, action));
		}
	}

	/**
	 * One run for every player.
	 */
	public static void process() {
		for (Map.Entry<String, Deque<Creation>> entry : queues.entrySet()) {
			int limit = blocksPerRun(entry.getKey());
			for (int i = 0; i < limit; i++) {
				Creation next;
				synchronized (entry.getValue()) {
					next = entry.getValue().peek();
					// Due times never decrease along the queue, so stopping at the first item not
					// yet due skips nothing that could run.
					if (next == null || next.dueNanos() > System.nanoTime()) {
						break;
					}
					// Peek and poll share one lock, so no other thread can take the item between
					// the check and the removal.
					entry.getValue().poll();
				}
				// Runs outside the lock, so the action may itself queue further items for the same
				// player.
				run(next);
			}
		}
	}

	/**
	 * Places everything the player has queued now, delays ignored.
	 */
	public static void flush(Player player) {
		Deque<Creation> queue = queues.get(key(player));
		// The loop ends only when poll finds the queue empty, so items added while flushing also
		// run.
		while (queue != null) {
			Creation next;
			synchronized (queue) {
				next = queue.poll();
			}
			if (next == null) {
				return;
			}
			run(next);
		}
	}

	private static void run(Creation creation) {
		creation.action().run();
		placed.incrementAndGet();
	}

	/**
	 * Drops what the player still has queued.
	 */
	public static void clear(Player player) {
		Deque<Creation> queue = queues.get(key(player));
		if (queue != null) {
			synchronized (queue) {
				queue.clear();
			}
		}
	}

	/**
	 * Forgets the player: the queue and the speed.
	 */
	public static void clearFor(Player player) {
		clear(player);
		queues.remove(key(player));
		speeds.remove(key(player));
	}

	/**
	 * Speed in percent, kept within 1-100.
	 */
	public static void setSpeed(Player player, int percent) {
		// Example: 250 becomes 100, and 0 or any negative becomes 1.
		speeds.put(key(player), Math.max(1, Math.min(100, percent)));
	}

	public static int getSpeedPercent(Player player) {
		return speeds.getOrDefault(key(player), DEFAULT_SPEED);
	}

	public static int getBlocksPerRun(Player player) {
		return blocksPerRun(key(player));
	}

	private static int blocksPerRun(String key) {
		// Example: 37% gives 37 * 100 / 100 = 37 actions per run, and 1% gives 1.
		return Math.max(1, speeds.getOrDefault(key, DEFAULT_SPEED) * MAX_BLOCKS_PER_RUN / 100);
	}

	public static String getMonitorReport() {
		// placed counts actions executed for all players together since the class was loaded.
		StringBuilder report = new StringBuilder("BlockQueue: " + placed.get() + " placed since start");
		for (Map.Entry<String, Deque<Creation>> entry : queues.entrySet()) {
			synchronized (entry.getValue()) {
				report.append("; ").append(entry.getKey()).append(": ").append(entry.getValue().size())
						.append(" queued at ").append(speeds.getOrDefault(entry.getKey(), DEFAULT_SPEED)).append("%");
			}
		}
		return report.toString();
	}
}
