/*
 * Each constant names one limit whose value is looked up by a player's level index.
 */
package org.dordedor.blocklyMc.settings;

/**
 * The limits that Config keeps one value per player level for.
 */
public enum PlayerLimitsKeys {
	maxAllowedEntities, maxBlockCreationDistance, maxExecutionTimeMillisecs
}
