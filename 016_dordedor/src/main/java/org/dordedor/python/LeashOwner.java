/*
 * Three leash holders a spawn can name; declaration order fixes each ordinal.
 */
package org.dordedor.python;

/**
 * Who holds the leash of a spawned mob: the creating player, the player's previously spawned mob, or
 * whatever holds that mob.
 */
public enum LeashOwner {
    MYSELF, CREATED_MOB, OWNER_CREATED_MOB
}
