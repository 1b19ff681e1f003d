/*
 * Joins the AArch64 LIR kind tool with the vector tool interface and adds no members.
 */
package com.oracle.graal.vector.lir.hotspot.aarch64;

import com.oracle.graal.vector.lir.aarch64.VectorAArch64LIRTool;

import org.graalvm.compiler.core.aarch64.AArch64LIRKindTool;

public class HotSpotAArch64LIRKindTool extends AArch64LIRKindTool implements VectorAArch64LIRTool {
}
