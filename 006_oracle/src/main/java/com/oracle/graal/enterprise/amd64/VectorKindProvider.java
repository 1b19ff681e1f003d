package com.oracle.graal.enterprise.amd64;

import com.oracle.graal.enterprise.lanes.VectorKindTool;

import jdk.vm.ci.amd64.AMD64Kind;

import org.graalvm.compiler.asm.amd64.AVXKind;
import org.graalvm.compiler.core.common.LIRKind;

/**
 * Builds an AMD64 vector LIR kind by mapping the element's platform kind and the lane count to an
 * AVX kind, then repeating the element kind with it. The element kind must be an AMD64Kind, or the
 * cast fails.
 */
public interface VectorKindProvider extends VectorKindTool {
    @Override
    default public LIRKind vectorKind(int vectorLength, LIRKind elementKind) {
        return elementKind.repeat(AVXKind.getAVXKind((AMD64Kind) elementKind.getPlatformKind(), (vectorLength)));
    }
}
