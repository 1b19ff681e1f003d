package org.dordedor.python;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Per-session context for Python execution.
 * Holds the session's player, locations, last line and last event,
 * and buffers output written to it.
 */
public class SessionContext {
    private static final int MAX_OUTPUT_LENGTH = 50000;
    private static final int MAX_LINE_LENGTH = 10_000;

    private Player player;
    private Location startLocation;
    private Location nextLocation;
    private Location markLocation;
    /**
     * These are 0 and null until logLine and logLineText are first called.
     */
    private int lastLine;
    private String lastLineText;
    private final StringBuilder output = new StringBuilder();
    private Event lastEvent = null;

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(Location startLocation) {
        this.startLocation = startLocation;
    }

    public Location getNextLocation() {
        return nextLocation;
    }

    public void setNextLocation(Location nextLocation) {
        this.nextLocation = nextLocation;
    }

    public Location getMarkLocation() {
        return markLocation;
    }

    public void setMarkLocation(Location markLocation) {
        this.markLocation = markLocation;
    }

    public void logLine(int lastLine) {
        this.lastLine = lastLine;
    }

    public int getLastLine() {
        return lastLine;
    }

    public void logLineText(String lastLineText) {
        this.lastLineText = lastLineText;
    }

    public String getLastLineText() {
        return lastLineText;
    }

    /**
     * Writes output to the session buffer.
     * Overlong text is truncated; nothing is appended once the buffer is full.
     */
    public void write(String s) {
        // A single write keeps at most 10,000 characters plus "...", so up to 10,003. A null
        // string throws here.
        if(s.length() > MAX_LINE_LENGTH) {
            s = s.substring(0, MAX_LINE_LENGTH) + "...";
        }
        // The cap is checked before appending, so the buffer can overshoot: at 49,999 characters a
        // 10,003-character write still lands, giving 60,002.
        if(output.length() < MAX_OUTPUT_LENGTH) {
            output.append(s);
        }
    }

    /**
     * No-op - output is stored in buffer and retrieved via getCapturedOutput().
     */
    public void flush() {
    }

    /**
     * Gets the captured output from this session.
     */
    public String getCapturedOutput() {
        // The buffer is never cleared, so each call returns all output written so far.
        return output.toString();
    }

    public Event getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(Event lastEvent) {
        this.lastEvent = lastEvent;
    }
}
