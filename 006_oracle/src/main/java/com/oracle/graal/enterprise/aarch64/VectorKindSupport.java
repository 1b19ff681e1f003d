/*
 * Supplies AArch64's default vectorKind. The scalar LIRKind is repeated with the ASIMD platform
 * kind that getASIMDKind returns for the scalar's AArch64 kind and the requested lane count.
 */
package com.oracle.graal.enterprise.aarch64;

import com.oracle.graal.enterprise.lanes.VectorKindTool;

import jdk.vm.ci.aarch64.AArch64Kind;

import org.graalvm.compiler.asm.aarch64.ASIMDKind;
import org.graalvm.compiler.core.common.LIRKind;

public interface VectorKindSupport extends VectorKindTool {

    @Override
    default LIRKind vectorKind(int vectorLength, LIRKind scalarKind) {
        return scalarKind.repeat(ASIMDKind.getASIMDKind((AArch64Kind) scalarKind.getPlatformKind(), vectorLength));
    }
}
