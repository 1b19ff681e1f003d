/*
 * Kinds of events; EventPy exposes a matching string field for each constant.
 */
package org.dordedor.python;

public enum EventType {
    HITTING_ENTITY,
    HIT_BY_ENTITY,
    DIED,
    KILLED_ENTITY,
    DAMAGING_BLOCK,
    LEFT_CLICK,
    RIGHT_CLICK,
    MOVED,
    STARTED_FLYING
}
