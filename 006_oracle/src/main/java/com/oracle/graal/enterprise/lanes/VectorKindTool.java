/*
 * Extends LIR kind lookup with building a vector kind from a length and element kind.
 */
package com.oracle.graal.enterprise.lanes;

import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.core.common.spi.LIRKindTool;

public interface VectorKindTool extends LIRKindTool {
    LIRKind vectorKind(int length, LIRKind elementKind);
}
