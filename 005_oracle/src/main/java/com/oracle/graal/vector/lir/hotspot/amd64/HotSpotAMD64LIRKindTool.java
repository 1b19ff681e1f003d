/*
 * Joins the HotSpot AMD64 LIR kind tool with the vector kind tool interface and adds no members.
 */
package com.oracle.graal.vector.lir.hotspot.amd64;

import com.oracle.graal.vector.lir.amd64.VectorAMD64LIRKindTool;

import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotLIRKindTool;

public class HotSpotAMD64LIRKindTool extends AMD64HotSpotLIRKindTool implements VectorAMD64LIRKindTool {
}
