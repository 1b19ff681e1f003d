/*
 * The four kinds that BlockSpec.parse can assign.
 */
package org.dordedor.blocklyMc;

public enum SpecKind {
	MATERIAL, ENTITY, PARTICLE, EMPTY_PLACE_HOLDER;
}
