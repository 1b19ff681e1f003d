/*
 * Joins the HotSpot AMD64 kind tool with the vector kind-tool interface and adds nothing else.
 */
package com.oracle.graal.vector.lir.hotspot.amd64;

import com.oracle.graal.vector.lir.amd64.AMD64VectorLIRKindTool;

import jdk.graal.compiler.hotspot.amd64.AMD64HotSpotLIRKindTool;

public class AMD64VectorHotSpotLIRKindTool extends AMD64HotSpotLIRKindTool implements AMD64VectorLIRKindTool {
}
