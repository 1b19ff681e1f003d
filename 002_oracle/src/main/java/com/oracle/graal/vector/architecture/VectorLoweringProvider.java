/*
 * Lowering provider that also exposes vector architecture information and a default Java lowering
 * provider.
 */
package com.oracle.graal.vector.architecture;

import jdk.graal.compiler.nodes.spi.LoweringProvider;
import jdk.graal.compiler.replacements.DefaultJavaLoweringProvider;

public interface VectorLoweringProvider extends LoweringProvider {
    VectorArchitecture getVectorInfo();
    DefaultJavaLoweringProvider getDefaultLowering();
}
