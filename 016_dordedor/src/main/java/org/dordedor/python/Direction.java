/*
 * Ten constants in a fixed order: four relative, two vertical, then four compass points.
 */
package org.dordedor.python;

/**
 * Where a script moves, builds or faces. FORWARD, BACK, LEFT and RIGHT are relative to the current
 * yaw; NORTH, SOUTH, EAST and WEST are fixed; UP and DOWN are vertical.
 */
public enum Direction {
    FORWARD, BACK, LEFT, RIGHT, UP, DOWN, NORTH, SOUTH, EAST, WEST
}
