/*
 * NOTHING is an instance field, so scripts reach it through a BlockList object.
 */
package org.dordedor.python;

/**
 * Block names offered to scripts. NOTHING is the empty placeholder: it keeps a place in a drawing or
 * shape without creating anything there.
 */
public class BlockList {
    public final String NOTHING = "b.nothing";
}
