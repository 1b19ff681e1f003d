/*
 * Supplies the AMD64 version of the codepoint-index-to-byte-index hook for any LIR generator that
 * mixes in this interface, replacing the inherited default that throws.
 */
package com.oracle.graal.compiler.enterprise.amd64;

import com.oracle.graal.nodes.enterprise.StringCodepointIndexToByteIndexNode;

import java.util.EnumSet;

import jdk.vm.ci.amd64.AMD64;
import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.lir.Variable;

import com.oracle.graal.compiler.enterprise.lir.CodepointIndexLIRGenerator;

/**
 * AMD64 mixin interface for LIRGenerators that generates the LIR converting a codepoint index
 * into a byte index.
 */
public interface EnterpriseAMD64Generator extends CodepointIndexLIRGenerator {

    @Override
    default Variable codepointIndexToByteIndex(Object encoding, EnumSet<?> runtimeCheckedCPUFeatures, Value arrayPointer, Value index, Value length, Value isLatin1) {
        // The encoding must be an InputEncoding, otherwise this cast throws ClassCastException.
        StringCodepointIndexToByteIndexNode.InputEncoding inputEncoding = (StringCodepointIndexToByteIndexNode.InputEncoding) encoding;
        // A fresh 32-bit (DWORD) variable receives the byte index that the appended op computes,
        // and it is returned to the caller.
        Variable result = newVariable(LIRKind.value(AMD64Kind.DWORD));
        // The runtime-checked feature set is treated as a set of AMD64 CPU features.
        append(AMD64CodepointIndexToByteIndexOp.create(this, inputEncoding, (EnumSet<AMD64.CPUFeature>) runtimeCheckedCPUFeatures, arrayPointer, index, length, isLatin1, result));
        return result;
    }

}
