/*
 * Joins the AArch64 LIR kind tool with the vector kind provider interface and adds no members of
 * its own.
 */
package com.oracle.graal.vector.lir.hotspot.aarch64;

import com.oracle.graal.vector.lir.aarch64.VectorLIRKindProvider;

import jdk.graal.compiler.core.aarch64.AArch64LIRKindTool;

public class HotSpotAArch64VectorKindTool extends AArch64LIRKindTool
    implements VectorLIRKindProvider {}
