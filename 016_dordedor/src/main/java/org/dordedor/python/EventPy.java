/*
 * Mirrors each EventType constant as a public string field holding that constant's name, so code
 * reading an EventPy object can compare event kinds as plain strings.
 */
package org.dordedor.python;

@SuppressWarnings("unused")
public class EventPy {
    public static final String PYTHON_NAME = "Event";

    /**
     * EventType does not override toString, so each value equals the constant's name, e.g. "DIED".
     */
    public final String HITTING_ENTITY = EventType.HITTING_ENTITY.toString();
    public final String HIT_BY_ENTITY = EventType.HIT_BY_ENTITY.toString();
    public final String DIED = EventType.DIED.toString();
    public final String KILLED_ENTITY = EventType.KILLED_ENTITY.toString();
    public final String DAMAGING_BLOCK = EventType.DAMAGING_BLOCK.toString();
    public final String LEFT_CLICK = EventType.LEFT_CLICK.toString();
    public final String RIGHT_CLICK = EventType.RIGHT_CLICK.toString();
    public final String MOVED = EventType.MOVED.toString();
    public final String STARTED_FLYING = EventType.STARTED_FLYING.toString();
}
